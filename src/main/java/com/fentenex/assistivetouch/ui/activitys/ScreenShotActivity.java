package com.fentenex.assistivetouch.ui.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.fentenex.quicktouch.easytouch.assistivetouch.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Asks for screen capture, takes one frame of the screen, saves it as a PNG in the app's pictures
 * folder and closes.
 */
public class ScreenShotActivity extends Activity implements ImageReader.OnImageAvailableListener {

    private static final int REQUEST_CAPTURE = 1;

    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    private ImageReader reader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // The answer arrives in onActivityResult, which does not check the request code.
        startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refused or cancelled request closes the screen with no capture.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        mediaProjection = manager.getMediaProjection(resultCode, data);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Holds one frame at most; acquireLatestImage drops older ones.
        reader = ImageReader.newInstance(metrics.widthPixels, metrics.heightPixels, PixelFormat.RGBA_8888, 1);
        // A Handler made here on the main thread delivers onImageAvailable on the main thread.
        reader.setOnImageAvailableListener(this, new Handler());
        virtualDisplay = mediaProjection.createVirtualDisplay("screenshot", metrics.widthPixels, metrics.heightPixels,
                metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.getSurface(), null, null);
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        Image image = reader.acquireLatestImage();
        if (image == null) {
            return;
        }
        Image.Plane plane = image.getPlanes()[0];
        // Rows may be padded past the image width.
        int rowWidth = plane.getRowStride() / plane.getPixelStride();
        Bitmap frame = Bitmap.createBitmap(rowWidth, image.getHeight(), Bitmap.Config.ARGB_8888);
        // The bitmap is as wide as a padded row, so its byte size matches the buffer's layout.
        frame.copyPixelsFromBuffer(plane.getBuffer());
        Bitmap screen = Bitmap.createBitmap(frame, 0, 0, image.getWidth(), image.getHeight());
        // Closed only after both bitmaps are made, since the plane buffer is not valid after
        // close. Releasing the display and projection ends the capture after this one frame.
        image.close();
        virtualDisplay.release();
        mediaProjection.stop();
        reader.close();
        // The millisecond time keeps each shot in its own file.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "screenshot_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            Toast.makeText(this, getString(R.string.toast_screenshot_saved, file.getPath()), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, R.string.toast_screenshot_failed, Toast.LENGTH_SHORT).show();
        }
        // Closes whether or not the save worked.
        finish();
    }
}
