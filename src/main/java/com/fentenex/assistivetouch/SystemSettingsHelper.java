/*
 * Static helpers that read or flip device settings used by the menu actions: Wi-Fi, Bluetooth,
 * ringer mode and auto-rotation. They also open the screens where the user grants overlay or
 * auto-start permission. The Wi-Fi and Bluetooth toggles start a new background thread on each
 * call, while ringer and rotation work on the calling thread. openOverlaySettings falls back to
 * openAutoStartSettings, which in turn falls back to the main Settings screen.
 */
package com.fentenex.assistivetouch;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Field;

public class SystemSettingsHelper {

    /**
     * Created during class initialization with no Looper argument, so this class must first be
     * used on a thread that has a Looper, or the Handler constructor throws.
     */
    private static Handler handler = new Handler();
    /**
     * Created on the first isRingerSilent call and reused afterwards.
     */
    private static AudioManager audioManager;

    private static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    private static void openAutoStartSettings(Context context) {

        // Builds one intent whose target depends on Build.MANUFACTURER; any exception while
        // building or starting it, such as no matching activity, falls back to the general
        // Settings screen.
        Intent intent = new Intent();
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //根据不同的OEM 开启不同的特殊权限界面
            Log.e("demo_user", "******************当前手机型号为：" + getManufacturer());
            // comp stays null unless a manufacturer branch names a component; manufacturers are
            // matched with exact, case-sensitive equals.
            ComponentName comp = null;
            if (getManufacturer().equals("Xiaomi")) {
                comp = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
            } else if (getManufacturer().equals("Letv")) {
                intent.setAction("com.letv.android.permissionautoboot");
            } else if (getManufacturer().equals("samsung")) {
                comp = new ComponentName("com.samsung.android.sm_cn", "com.samsung.android.sm.ui.ram.AutoRunActivity");
            } else if (getManufacturer().equals("HUAWEI")) {
                comp = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
            } else if (getManufacturer().equals("vivo")) {
                comp = ComponentName.unflattenFromString("com.iqoo.secure/.safeguard.PurviewTabActivity");
            } else if (getManufacturer().equals("Meizu")) {
                comp = ComponentName.unflattenFromString("com.meizu.safe/.permission.PermissionMainActivity");
            } else if (getManufacturer().equals("OPPO")) {
                comp = ComponentName.unflattenFromString("com.coloros.safecenter/.sysfloatwindow.FloatWindowListActivity");
            } else if (getManufacturer().equals("ulong")) {
                comp = new ComponentName("com.yulong.android.coolsafe", ".ui.activity.autorun.AutoRunListActivity");
            } else {
                // For unlisted manufacturers the app's own details page is targeted: the public
                // action on Gingerbread and later, the settings class name on Froyo or earlier.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
                }
            }

            // When comp is null this clears any explicit component, so the intent resolves from
            // its action and data.
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (Exception e) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
    public static void openOverlaySettings(Context context) {
        try {
            final String ACTION_MANAGE_OVERLAY_PERMISSION = "ACTION_MANAGE_OVERLAY_PERMISSION";
            // Reads the overlay-permission action constant by reflection. Where Settings has no
            // such field, getDeclaredField throws, and the catch opens the auto-start screen and
            // shows a long toast.
            Field field = Settings.class.getDeclaredField(ACTION_MANAGE_OVERLAY_PERMISSION);
            Intent intent = new Intent(field.get(null).toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The package URI points the settings screen at this app's own entry.
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        } catch (Exception e) {
            openAutoStartSettings(context);
            Toast.makeText(context, "进入设置页面失败，请手动设置", Toast.LENGTH_LONG).show();
        }
    }

    public static void toggleWifi() {
        // Runs on a new thread for each call; the current state is read and inverted there, and
        // the result of setWifiEnabled is ignored.
        new Thread() {
            @Override
            public void run() {
                super.run();
                WifiManager wifiManager = (WifiManager) AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                wifiManager.setWifiEnabled(!wifiManager.isWifiEnabled());
            }
        }.start();
    }


    public static boolean isWifiEnabled() {
        return ((WifiManager) AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    }

    public static int getAutoRotation() {
        // Stays 0 when the setting is missing, so a missing value reads as auto-rotate off.
        int result = 0;
        try {
            result = Settings.System.getInt(AppContext.getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void setAutoRotation(int value) {
        ContentResolver contentResolver = AppContext.getContext().getContentResolver();
        Uri mode = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
        // Writing Settings.System needs the WRITE_SETTINGS grant; notifyChange then tells
        // observers of the rotation URI that the value changed.
        Settings.System.putInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION,value);
        contentResolver.notifyChange(mode, null);

    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public static void toggleBluetooth() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter == null) {
                    return;
                }
                if (!isBluetoothEnabled()) {
                    bluetoothAdapter.enable();
                } else {
                    bluetoothAdapter.disable();
                }
            }
        }.start();
    }

    public static boolean isRingerSilent() {
        if (audioManager == null) {
            Context context = AppContext.getContext();
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        // A missing AudioManager counts as silent, and so does vibrate, since only
        // RINGER_MODE_NORMAL returns false.
        int mode = audioManager != null ? audioManager.getRingerMode() : AudioManager.RINGER_MODE_SILENT;
        return mode != AudioManager.RINGER_MODE_NORMAL;
    }

    public static void toggleRinger() {
        // isRingerSilent must run first because it creates audioManager; normal mode goes to
        // vibrate, and vibrate or silent goes back to normal.
        if(isRingerSilent()){
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }else{
            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        }

    }


    public static void doNothing(){

    }
}
