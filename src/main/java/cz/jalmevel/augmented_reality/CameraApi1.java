/*
 * Shows the back camera's live image on a SurfaceView through the old Camera API. start and stop
 * set a flag, and the preview opens once both the flag is set and the surface is valid, whichever
 * comes first. openPreview takes the first back camera, turns its image to the display rotation,
 * picks a preview size shaped like the surface, turns on continuous focus where offered and starts
 * the preview. closePreview stops and releases the camera. A failure on the way releases the
 * camera again.
 */
package cz.jalmevel.augmented_reality;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

/**
 * Camera preview through android.hardware.Camera (before API 21) in a SurfaceView. The preview runs
 * between start() and stop() while the surface exists. A device without a usable back camera shows
 * no preview.
 */
@SuppressWarnings("deprecation")
public class CameraApi1 implements SurfaceHolder.Callback {

    private static final String TAG = CameraApi1.class.getSimpleName();

    private final Activity activity;
    private final SurfaceView surfaceView;
    private Camera camera;
    /**
     * Set by start and cleared by stop; surfaceCreated reads it, so a surface made after start()
     * still opens the preview.
     */
    private boolean started;

    public CameraApi1(Activity activity, SurfaceView surfaceView) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        surfaceView.getHolder().addCallback(this);
    }

    public void start() {
        started = true;
        // The surface may not exist yet when start runs; surfaceCreated then opens the preview
        // later.
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            openPreview();
        }
    }

    public void stop() {
        started = false;
        closePreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (started) {
            openPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A new size or rotation: the preview restarts with the matching settings.
        if (camera != null) {
            // Closing first is needed, since openPreview returns at once while camera is non-null.
            closePreview();
            openPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closePreview();
    }

    private void openPreview() {
        // Start and surfaceCreated can both call this; the guard opens the camera only once.
        if (camera != null) {
            return;
        }
        int cameraId = backCameraId();
        if (cameraId < 0) {
            Log.i(TAG, "No back camera");
            return;
        }
        try {
            camera = Camera.open(cameraId);
            // Leaving camera null means no preview, and closePreview has nothing to release.
            if (camera == null) {
                return;
            }
            int orientation = displayOrientation(cameraId);
            camera.setDisplayOrientation(orientation);
            Camera.Parameters parameters = camera.getParameters();
            // At 90 or 270 degrees the image lies sideways on the screen, so choosePreviewSize
            // compares sizes with the surface's width and height swapped.
            Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes(), orientation % 180 != 0);
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // camera in use by another app, or none to be had
            Log.w(TAG, "Camera preview failed", e);
            // Camera was already assigned before the failure, so without this the guard in
            // openPreview would block every later attempt and the camera would stay held.
            closePreview();
        }
    }

    private void closePreview() {
        if (camera != null) {
            camera.stopPreview();
            // Nulling after release lets a later openPreview open the camera afresh.
            camera.release();
            camera = null;
        }
    }

    private static int backCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The first back camera in index order wins; -1 means there is none.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Degrees to turn the camera image so that it stands upright on the screen as it is rotated.
     */
    private int displayOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        // Adding 360 keeps the result non-negative: sensor 90 at rotation 0 gives 90, at rotation
        // 90 gives 0, and sensor 0 at rotation 270 gives (0 - 270 + 360) % 360 = 90.
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * The size whose shape is nearest the surface's, the larger of equals.
     */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes, boolean rotated) {
        int width = rotated ? surfaceView.getHeight() : surfaceView.getWidth();
        int height = rotated ? surfaceView.getWidth() : surfaceView.getHeight();
        // A surface not yet laid out has size 0; null then keeps the camera's default preview
        // size.
        if (sizes == null || sizes.isEmpty() || width == 0 || height == 0) {
            return null;
        }
        double target = (double) width / height;
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            if (best == null) {
                best = size;
                continue;
            }
            double difference = Math.abs((double) size.width / size.height - target);
            double bestDifference = Math.abs((double) best.width / best.height - target);
            // Shapes within 0.01 count as equal. E.g. target 1920 / 1080 = 1.78: 1280x720 and
            // 1920x1080 both differ by 0, so the larger area, 1920x1080, wins; 640x480 (1.33) is
            // off by 0.44 and loses.
            if (difference < bestDifference - 0.01
                    || (Math.abs(difference - bestDifference) <= 0.01 && size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        return best;
    }
}
