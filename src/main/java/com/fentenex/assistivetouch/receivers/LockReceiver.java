package com.fentenex.assistivetouch.receivers;

import android.app.admin.DeviceAdminReceiver;

/**
 * 锁屏的广播
 */

public class LockReceiver extends DeviceAdminReceiver {
}
