/*
 * Started service that toggles the torch of the first listed camera through CameraManager (API 23
 * and later) on each start carrying the FLASH_ENABELD action. After every start, whether it
 * toggled or not, it posts the current flashOn state on EventBus wrapped in a FloatInfo.
 */
package com.fentenex.assistivetouch.services;

import android.app.Service;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.IBinder;

import com.fentenex.assistivetouch.EventBusHelper;
import com.fentenex.assistivetouch.model.EventMsg;
import com.fentenex.assistivetouch.model.FloatInfo;

public class FlashService extends Service {

    /**
     * Last torch state set here; it flips only after setTorchMode returns without throwing.
     */
    private boolean flashOn = false;

    private CameraManager cameraManager;

    private Camera camera = null;



    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && cameraManager == null)
            cameraManager = getSystemService(CameraManager.class);

        // Switches the torch of the first camera and posts the state it is now in.
        if (intent != null && "app.Action.FLASH_ENABELD".equals(intent.getAction()) && cameraManager != null) {
            try {
                String[] cameraIds = cameraManager.getCameraIdList();
                // With no cameras, the state stays as it was and is still posted below.
                if (cameraIds.length > 0) {
                    cameraManager.setTorchMode(cameraIds[0], !flashOn);
                    flashOn = !flashOn;
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
        EventBusHelper.post(new EventMsg(EventMsg.Type.FLOATBALL_ACTION_FLASH_STATE_CHANGED, new FloatInfo(flashOn)));
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (camera != null) {
            camera.release();
            cameraManager = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
