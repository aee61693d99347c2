package com.lanvelix.newmobilebank.scanner;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The back camera of the scanner screen: opens it on the preview surface, hands single preview
 * frames to the decoder, keeps it focusing and switches the torch. One instance serves the app;
 * init must run before get.
 */
@SuppressWarnings("deprecation")
public final class CameraManager {

    /**
     * Time between two focus requests while scanning.
     */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    private static CameraManager cameraManager;

    private Camera camera;
    private boolean previewing;

    /**
     * Creates the one instance on the first call; later calls keep it.
     */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    /**
     * Returns null until init has run.
     */
    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * Opens the camera, if it is not open yet, and shows its preview on the given surface. The
     * preview turns by 90 degrees for the portrait screen.
     *
     * @throws IOException when there is no camera or the surface cannot take the preview
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            Camera opened;
            try {
                opened = Camera.open();
            } catch (RuntimeException e) {
                throw new IOException("camera in use or not available", e);
            }
            if (opened == null) {
                throw new IOException("no back-facing camera");
            }
            camera = opened;
            camera.setDisplayOrientation(90);
        }
        camera.setPreviewDisplay(holder);
    }

    /**
     * Stops the preview and gives the camera back to the system.
     */
    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Sends the next preview frame to the handler as message what: the NV21 bytes in obj, the
     * frame width in arg1 and its height in arg2.
     */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new FrameCallback(handler, what));
        }
    }

    /**
     * Focuses once and, when done, sends message what to the handler after a pause, so the
     * handler can ask again.
     */
    public synchronized void requestAutoFocus(Handler handler, int what) {
        if (camera != null && previewing) {
            try {
                camera.autoFocus(new FocusCallback(handler, what));
            } catch (RuntimeException e) {
                // A camera without focus support refuses; frames are still decoded as they come.
            }
        }
    }

    public synchronized void openFlashLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public synchronized void closeFlashLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
    }

    private static final class FrameCallback implements Camera.PreviewCallback {
        private final Handler handler;
        private final int what;

        FrameCallback(Handler handler, int what) {
            this.handler = handler;
            this.what = what;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
        }
    }

    private static final class FocusCallback implements Camera.AutoFocusCallback {
        private final Handler handler;
        private final int what;

        FocusCallback(Handler handler, int what) {
            this.handler = handler;
            this.what = what;
        }

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            handler.sendMessageDelayed(handler.obtainMessage(what), AUTO_FOCUS_INTERVAL_MS);
        }
    }
}
