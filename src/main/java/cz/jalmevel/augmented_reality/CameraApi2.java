/*
 * Shows the back camera's live image in an AutoFitTextureView through camera2. start() makes a
 * background HandlerThread that takes the camera and session callbacks, then opens the camera at
 * once or when the texture becomes available. openCamera picks the first back camera and a preview
 * size, gives the view its aspect ratio and rotation matrix and asks the CameraManager to open the
 * device; onOpened then builds a capture session with a repeating preview request. device and
 * session are read and written under lock by both the camera thread and stop(), and stop() closes
 * them and ends the thread.
 */
package cz.jalmevel.augmented_reality;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import java.util.Collections;

/**
 * Camera preview through android.hardware.camera2 (API 21 and later) in an AutoFitTextureView.
 * The camera works on its own thread between start() and stop(). A device without a back camera,
 * or an app without the camera permission, shows no preview.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CameraApi2 {

    private static final String TAG = CameraApi2.class.getSimpleName();

    private final Activity activity;
    private final AutoFitTextureView textureView;
    /**
     * Guards device and session, which callbacks on the camera thread and stop() on the caller's
     * thread both change.
     */
    private final Object lock = new Object();

    /**
     * Thread and handler exist only between start and stop; every camera callback is posted to
     * handler.
     */
    private HandlerThread thread;
    private Handler handler;
    private boolean started;
    private CameraDevice device;
    private CameraCaptureSession session;
    /**
     * Set by openCamera before it opens the device, so startPreview and configureTransform read a
     * non-null size once a camera is open.
     */
    private Size previewSize;

    private final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (started) {
                openCamera(width, height);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            // Only the matrix changes for the new view size; previewSize stays as chosen.
            configureTransform(width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // True lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            synchronized (lock) {
                device = camera;
                // Stop may run while the open is still pending; the device that arrives afterwards
                // is closed at once rather than left open.
                if (!started) {
                    closeCamera();
                    return;
                }
            }
            // Outside the lock, since startPreview takes it itself.
            startPreview();
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            synchronized (lock) {
                camera.close();
                // The field is cleared only when it still holds this device, so a newer one is not
                // lost.
                if (device == camera) device = null;
            }
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            Log.w(TAG, "Camera error " + error);
            synchronized (lock) {
                camera.close();
                if (device == camera) device = null;
            }
        }
    };

    public CameraApi2(Activity activity, AutoFitTextureView textureView) {
        this.activity = activity;
        this.textureView = textureView;
        textureView.setSurfaceTextureListener(surfaceTextureListener);
    }

    public void start() {
        started = true;
        thread = new HandlerThread("CameraApi2");
        thread.start();
        handler = new Handler(thread.getLooper());
        // Otherwise the camera opens once the surface becomes available.
        if (textureView.isAvailable()) {
            // The texture already exists, so no onSurfaceTextureAvailable will come to open the
            // camera.
            openCamera(textureView.getWidth(), textureView.getHeight());
        }
    }

    public void stop() {
        // Cleared before closing, so an onOpened arriving later closes its device.
        started = false;
        synchronized (lock) {
            closeCamera();
        }
        if (thread != null) {
            // quitSafely lets callbacks already posted finish before the looper ends.
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }

    /**
     * Callers hold lock. The session is closed before the device it belongs to.
     */
    private void closeCamera() {
        if (session != null) {
            session.close();
            session = null;
        }
        if (device != null) {
            device.close();
            device = null;
        }
    }

    private void openCamera(int width, int height) {
        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            String cameraId = null;
            CameraCharacteristics characteristics = null;
            // The first back camera in list order wins.
            for (String id : manager.getCameraIdList()) {
                CameraCharacteristics c = manager.getCameraCharacteristics(id);
                Integer facing = c.get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    cameraId = id;
                    characteristics = c;
                    break;
                }
            }
            if (cameraId == null) {
                Log.i(TAG, "No back camera");
                return;
            }
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Integer sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            if (map == null) {
                Log.i(TAG, "Camera " + cameraId + " has no preview sizes");
                return;
            }
            // The sensor is usually mounted in landscape; on a portrait screen width and height
            // of its image swap.
            boolean swapped = isSwapped(sensorOrientation != null ? sensorOrientation : 90);
            // The view's sides are swapped here so the wanted shape is in sensor orientation, like
            // the sizes offered.
            previewSize = choosePreviewSize(map.getOutputSizes(SurfaceTexture.class),
                    swapped ? height : width, swapped ? width : height);
            if (previewSize == null) {
                return;
            }
            if (swapped) {
                // The ratio is given in screen orientation: a 1920x1080 preview on a portrait
                // screen becomes 1080 x 1920, so the view measures tall.
                textureView.setAspectRatio(previewSize.getHeight(), previewSize.getWidth());
            } else {
                textureView.setAspectRatio(previewSize.getWidth(), previewSize.getHeight());
            }
            configureTransform(width, height);
            // The state callbacks run on the camera thread through handler.
            manager.openCamera(cameraId, stateCallback, handler);
        } catch (CameraAccessException | RuntimeException e) {
            // includes SecurityException when the camera permission is missing
            Log.w(TAG, "Cannot open the camera", e);
        }
    }

    private boolean isSwapped(int sensorOrientation) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        boolean screenUpright = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;
        boolean sensorSideways = sensorOrientation == 90 || sensorOrientation == 270;
        // Portrait (ROTATION_0) with sensor 90: true == true, swapped; landscape (ROTATION_90)
        // with sensor 90: false == true, not swapped; portrait with sensor 0: true == false, not
        // swapped.
        return screenUpright == sensorSideways;
    }

    /**
     * The size whose shape is nearest the view's (in sensor orientation), the larger of equals.
     */
    private static Size choosePreviewSize(Size[] sizes, int width, int height) {
        if (sizes == null || sizes.length == 0) {
            return null;
        }
        // A view with no size yet aims at 4:3.
        double target = (width > 0 && height > 0) ? (double) width / height : 4.0 / 3.0;
        Size best = null;
        for (Size size : sizes) {
            if (best == null) {
                best = size;
                continue;
            }
            double difference = Math.abs((double) size.getWidth() / size.getHeight() - target);
            double bestDifference = Math.abs((double) best.getWidth() / best.getHeight() - target);
            // Shapes within 0.01 count as equal and then the larger area wins, its product taken
            // as long. E.g. target 1.33: 640x480 and 1440x1080 tie, so 1440x1080 is chosen;
            // 1920x1080 (1.78) is off by 0.44.
            if (difference < bestDifference - 0.01
                    || (Math.abs(difference - bestDifference) <= 0.01
                    && (long) size.getWidth() * size.getHeight() > (long) best.getWidth() * best.getHeight())) {
                best = size;
            }
        }
        return best;
    }

    /**
     * Turns the preview upright when the screen is rotated to landscape or upside down.
     */
    private void configureTransform(int viewWidth, int viewHeight) {
        if (previewSize == null || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            // The buffer's sides are swapped for landscape and the rect is centred on the view
            // before the view is mapped onto it.
            RectF bufferRect = new RectF(0, 0, previewSize.getHeight(), previewSize.getWidth());
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            // The larger ratio makes the preview cover the view, so the overflow is cropped
            // instead of leaving bars.
            float scale = Math.max((float) viewHeight / previewSize.getHeight(), (float) viewWidth / previewSize.getWidth());
            matrix.postScale(scale, scale, centerX, centerY);
            // ROTATION_90 is 1 and ROTATION_270 is 3, so the turn is -90 or +90 degrees.
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        } else if (rotation == Surface.ROTATION_180) {
            // Upside down needs only a half turn, with no rescaling.
            matrix.postRotate(180, centerX, centerY);
        }
        textureView.setTransform(matrix);
    }

    private void startPreview() {
        SurfaceTexture texture = textureView.getSurfaceTexture();
        if (texture == null) {
            return;
        }
        // The buffer must have the chosen preview size, which the aspect ratio and the transform
        // were computed from.
        texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
        Surface surface = new Surface(texture);
        try {
            final CaptureRequest.Builder builder;
            synchronized (lock) {
                // Stop or onDisconnected may have closed the device between onOpened and here.
                if (device == null) return;
                builder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                builder.addTarget(surface);
                device.createCaptureSession(Collections.singletonList(surface), new CameraCaptureSession.StateCallback() {
                    @Override
                    public void onConfigured(CameraCaptureSession captureSession) {
                        synchronized (lock) {
                            // The session may finish configuring after stop closed the device; it
                            // is then closed rather than kept.
                            if (device == null) {
                                captureSession.close();
                                return;
                            }
                            session = captureSession;
                            // The repeating request keeps frames coming with continuous autofocus
                            // until the session closes; the null listener takes no per-frame
                            // results.
                            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                            try {
                                session.setRepeatingRequest(builder.build(), null, handler);
                            } catch (CameraAccessException | RuntimeException e) {
                                Log.w(TAG, "Cannot start the preview", e);
                            }
                        }
                    }

                    @Override
                    public void onConfigureFailed(CameraCaptureSession captureSession) {
                        // Nothing retries, so the view stays without a preview.
                        Log.w(TAG, "Preview session configuration failed");
                    }
                }, handler);
            }
        } catch (CameraAccessException | RuntimeException e) {
            Log.w(TAG, "Cannot start the preview", e);
        }
    }
}
