/*
 * Opens the system screen that asks the user to make LockReceiver a device admin, showing a
 * lock-screen reason string. It then finishes itself as soon as it is paused.
 */
package com.fentenex.assistivetouch.ui.activitys;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fentenex.assistivetouch.receivers.LockReceiver;
import com.fentenex.quicktouch.easytouch.assistivetouch.R;

public class LockPermissionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentName name = new ComponentName(this, LockReceiver.class);
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, name);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getResources().getString(R.string.permisstion_reason_for_lockscreen));
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause removes this empty activity once the admin request screen covers it.
        finish();
    }
}
