/*
 * Maps a MenuItem's numeric action code to its effect, acting through AppContext.getContext().
 * Depending on the code it launches an app, locks the screen, opens the screenshot screen or
 * starts the flash service. Other codes toggle Wi-Fi, Bluetooth, ringer or auto-rotation, or post
 * an EventMsg for a global action onto the default EventBus. A code with no matching case does
 * nothing.
 */
package com.fentenex.assistivetouch;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.fentenex.assistivetouch.model.EventMsg;
import com.fentenex.assistivetouch.model.MenuItem;
import com.fentenex.assistivetouch.receivers.LockReceiver;
import com.fentenex.assistivetouch.services.FlashService;
import com.fentenex.assistivetouch.ui.activitys.LockPermissionActivity;
import com.fentenex.assistivetouch.ui.activitys.ScreenShotActivity;
import com.fentenex.quicktouch.easytouch.assistivetouch.R;

public class MenuActionHandler {

    public static void performAction(MenuItem item) {
        switch (item.getAction()) {
            case 12:
                // The intent declared here is in scope for the whole switch block, so later cases
                // assign it without declaring it again.
                String packageName = item.getPkgName();
                Intent intent = AppInfoLoader.getLaunchIntent(AppContext.getContext(), packageName);
                // A package with no launchable activity yields null and the tap is ignored.
                // NEW_TASK lets the activity start from a context that is not an Activity, and
                // CLEAR_TOP clears activities above the app's activity if it is already running.
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    AppContext.getContext().startActivity(intent);
                }
                break;
            case 2:

                DevicePolicyManager policyManager = (DevicePolicyManager) AppContext.getContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
                //判断是否有权限（激活了设备管理器）
                if (policyManager.isAdminActive(new ComponentName(AppContext.getContext(), LockReceiver.class))) {
                    policyManager.lockNow();
                } else {
                    // Without active device-admin rights for LockReceiver, the user is sent to
                    // LockPermissionActivity instead of the screen being locked.
                    intent = new Intent(AppContext.getContext(), LockPermissionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.getContext().startActivity(intent);
                }
                break;
            case 3:
                // Below Lollipop a toast is shown instead of opening the screenshot activity.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    Toast.makeText(AppContext.getContext(), AppContext.getContext().getResources().getString(R.string.toast_screenshort), Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(AppContext.getContext(), ScreenShotActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.getContext().startActivity(intent);
                }
                break;
            case 0:
                // Global actions are only posted as EventMsg events and take effect only if a
                // registered subscriber handles that type.
                EventBusHelper.post(new EventMsg(EventMsg.Type.GLOBAL_ACTION_HOME));

                break;
            case 4:
                EventBusHelper.post(new EventMsg(EventMsg.Type.GLOBAL_ACTION_BACK));
                break;
            case 1:
                EventBusHelper.post(new EventMsg(EventMsg.Type.GLOBAL_ACTION_RECENTS));
                break;
            case 6:
                EventBusHelper.post(new EventMsg(EventMsg.Type.GLOBAL_ACTION_POWER_DIALOG));
                break;
            case 13:
                EventBusHelper.post(new EventMsg(EventMsg.Type.GLOBAL_ACTION_NOTIFICATIONS));
                break;
            case 5:
                intent = new Intent(AppContext.getContext(), FlashService.class);
                intent.setAction("app.Action.FLASH_ENABELD");
                AppContext.getContext().startService(intent);
                break;
            case 7:
                SystemSettingsHelper.toggleWifi();
                break;
            case 9:
                SystemSettingsHelper.toggleBluetooth();
                break;
            case 10:
                SystemSettingsHelper.toggleRinger();
                break;
            case 11:
                // Flips the system auto-rotate setting: 0 becomes 1, and any other value becomes
                // 0.
                if(SystemSettingsHelper.getAutoRotation() == 0)
                    SystemSettingsHelper.setAutoRotation(1);
                else
                    SystemSettingsHelper.setAutoRotation(0);
                break;
        }
    }
}
