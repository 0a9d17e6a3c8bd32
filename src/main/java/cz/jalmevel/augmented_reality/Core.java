package cz.jalmevel.augmented_reality;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Turns accelerometer and magnetometer readings into a heading and inclination, and every 50 ms
 * projects annotations into screen coordinates for the delegate. The annotations list is the lock
 * shared by all of this.
 */
public class Core implements SensorEventListener {

    private List<Annotation> annotations;

    /**
     * These are 25° and 155°. Beyond them the screen faces nearly straight up or down, and the
     * heading is dropped.
     */
    private static final float ONE_FIFTY_FIVE_DEGREE_IN_RADIAN = 2.7052603f;
    private static final float TWENTY_FIVE_DEGREE_IN_RADIAN = 0.43633232f;
    /**
     * Inclination averages only 2 matrices against 10 for azimuth, so vertical movement follows
     * the device faster.
     */
    private static final int INCLINATION_HISTORY = 2;
    private static final String TAG = Core.class.getSimpleName();

    /** The view's rotation matrix history. */
    private List<float[]> rotHist = new ArrayList<float[]>();
    /** The index of the current history matrix being filled. */
    private int rotHistIndex;
    /** The maximum number of matrices that can be stored at any given time. */
    private static final int HISTORY_MAX_LENGTH = 10;

    private Location centerLocation; // poloha uzivatele

    /** The magnetometer vector. */
    private float[] geomagnetic = null;

    /** The accelerometer vector. */
    private float[] gravity = null;

    /** The real world azimuth in radians. */
    private Float azimut; // horizontalni uhel uzivatele
    /** The real world inclination in radians. */
    private Float inclination; // vertikalní uhel uzivatele

    private CoreDelegateInterface coreDelegateInterface;

    /** The distance that represents the radar's center to outer ring. */
    private float radarDistance;

    /** The radar distance's relative position between the minimum and maximum annotation distance. */
    private float radarDistanceCoef;

    /**
     * Timer that is used to trigger re-aligning the AR view with the device's
     * real world heading.
     */
    private Timer timer;

    /**
     * Handler that is associated with the timer's set callback trigger, which
     * is used to call the updateAnnotationPosition method.
     */
    public Handler handler          = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Ignores ticks before start, after stop, and while no heading is known.
            if (timer != null && azimut != null && inclination != null)
                updateAnnotationPosition();
        }
    };

    /** The maximum distance between any given annotation and the center location. */
    private float maximumDistance;

    /** The minimum distance between any given annotation and the center location. */
    private float minimumDistance;

    private double viewportHeightRadians;
    private double viewportWidthRadians;

    private SensorManager sensorManager;
    private Sensor magnetometer;
    private Sensor accelerometer;

    private Point screenSize;

    private Annotation centerAnnotation;

    /** The minimum scale factor of the annotation views. */
    private float minimumScaleFactor;

    Core(Context applicationContext, Location centerLocation, Point screenSize, double viewportWidthRadians, double viewportHeightRadians) {
        this.centerLocation = centerLocation;

        this.maximumDistance = 0.0f;
        // These start inverted, so the first annotation sets both. They only ever widen and are
        // never reset.
        this.minimumDistance = Float.MAX_VALUE;

        this.screenSize = screenSize;
        this.annotations = new ArrayList<Annotation>();
        this.minimumScaleFactor = 0.5f;
        this.radarDistance = 2000.0f;

        // Not a target. Its azimuth and inclination hold the device's current orientation, which
        // pointInView reads. Only those angles are used, so its location may lag behind
        // centerLocation.
        this.centerAnnotation = new Annotation(centerLocation, -1);

        this.viewportWidthRadians = viewportWidthRadians;
        this.viewportHeightRadians = viewportHeightRadians;

        this.sensorManager = (SensorManager) applicationContext
                .getSystemService(Context.SENSOR_SERVICE);
        this.accelerometer = this.sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.magnetometer = this.sensorManager
                .getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

    }

    /**
     * A setter for the annotations. This method will go through and calibrate
     * each individual annotation to the center location. Then it will store
     * the annotations in a local list.
     *
     * @param annotations that will be displayed in the radar and AR view
     */
    public void setAnnotations(List<Annotation> annotations) {
        // A null or empty list leaves all state unchanged.
        if (annotations == null || annotations.size() == 0)
            return;

        for (Annotation annotation : annotations) {
            annotation.calibrateUsingOrigin(centerLocation);
            if (maximumDistance < annotation.getDistance())
                maximumDistance = annotation.getDistance();
            if (minimumDistance > annotation.getDistance())
                minimumDistance = annotation.getDistance();
        }

        boolean resetRadar = false;

        // figure out radar distance
        if (radarDistance < minimumDistance || radarDistance > maximumDistance)
            resetRadar = true;
        else {
            for (Annotation annotation : annotations) {
                // Only the newly passed annotations are calibrated here. Earlier ones already use
                // the same radarDistance.
                annotation.calibrateUsingRadarDistance(radarDistance);
            }
            radarDistanceCoef = (radarDistance - minimumDistance)
                    / (maximumDistance - minimumDistance);
        }

        synchronized (this.annotations) {
            this.annotations.addAll(annotations);

            if (resetRadar) {
                radarDistance = maximumDistance;
                radarDistanceCoef = 1.0f;
                for (Annotation annotation : this.annotations) {
                    annotation.calibrateUsingRadarDistance(radarDistance);
                }
            }
        }
    }

    public void setRadarDistanceCoef(float radarDistanceCoef) {
        synchronized (annotations) {
            if (annotations.size() == 0)
                return;

            this.radarDistanceCoef = radarDistanceCoef;
            // Coef 0 maps to minimumDistance and 1 to maximumDistance, with no clamping. Example:
            // min 1000, max 3000 and coef 0.25 give 1500.
            this.radarDistance = minimumDistance
                    + ((maximumDistance - minimumDistance) * this.radarDistanceCoef);

            for (Annotation annotation : annotations) {
                annotation.calibrateUsingRadarDistance(this.radarDistance);
            }

            // A delegate must be set before calling this, because there is no null check.
            this.getCoreDelegateInterface().updatePositions(annotations);
        }
    }

    public float getRadarDistanceCoef() {
        return radarDistanceCoef;
    }

    public float getRadarDistance() {
        return radarDistance;
    }

    /**
     * Sets the center location and calibrates all of the annotations to that
     * location.
     *
     * @param centerLocation
     */
    public void setCenterLocation(Location centerLocation) {
        synchronized (annotations) {
            for (Annotation annotation : annotations) {
                annotation.calibrateUsingOrigin(centerLocation);
                annotation.calibrateUsingRadarDistance(this.radarDistance);
            }
        }
        // Annotations are recalibrated before the new center is stored. minimumDistance and
        // maximumDistance are not recomputed.
        this.centerLocation = centerLocation;
    }

    /**
     * Starts the AR radar. Starting the motion sensor updates and the timer that
     * updates the heading periodically.
     */
    public void start() {
        this.sensorManager.registerListener(this, this.accelerometer,
                SensorManager.SENSOR_DELAY_NORMAL);
        this.sensorManager.registerListener(this, this.magnetometer,
                SensorManager.SENSOR_DELAY_NORMAL);
        // The timer thread only posts a message, so updateAnnotationPosition runs on the handler's
        // thread.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.obtainMessage(1).sendToTarget();
            }
        };
        this.timer = new Timer();
        // Fires immediately, then every 50 ms, about 20 updates a second.
        this.timer.scheduleAtFixedRate(timerTask, 0, 50);
    }

    /**
     * Stops the AR radar. Stopping the sensor updates as well as the
     * timer task that updates the heading.
     */
    public void stop() {
        // Call only after start, and only once: timer is null otherwise and cancel would throw.
        this.sensorManager.unregisterListener(this);
        this.timer.cancel();
        this.timer = null;
    }

    /**
     * Given an annotation it will find the annotations translated AR
     * parameters to where it should be displayed in screen space on the
     * live camera view.
     *
     * @param annotation
     * @return
     */
    private PointF pointInView(Annotation annotation) {
        PointF result = new PointF();

        double centerAzimuth = this.centerAnnotation.azimuth;
        // Wraps the viewport's left edge into [0, 2π). Example: center 0.1 and width 1.0 give
        // -0.4, which becomes about 5.88.
        double leftAzimuth = centerAzimuth - this.viewportWidthRadians / 2;
        if (leftAzimuth < 0.0f)
            leftAzimuth = 2 * Math.PI + leftAzimuth;

        // An azimuth below the left edge lies past the 0/2π wrap. Example: left 5.88, azimuth 0.3
        // and width 1.0 give x = (0.4 + 0.3) / 1.0 = 0.7 of the screen width.
        if (annotation.azimuth < leftAzimuth) {
            result.x = (float) (((2 * Math.PI - leftAzimuth) + annotation.azimuth) / this.viewportWidthRadians * this.screenSize.x);
        }
        else {
            result.x = (float) ((annotation.azimuth - leftAzimuth) / this.viewportWidthRadians * this.screenSize.x);
        }

        double centerInclination = this.centerAnnotation.inclination;
        double bottomInclination = centerInclination - this.viewportHeightRadians / 2;
        // Screen y grows downward, hence 1 minus the fraction. A target at the center inclination
        // lands at half the screen height. Results are not clipped, so off-view targets get
        // coordinates outside the screen.
        result.y = (float) ((1 - ((annotation.inclination - bottomInclination) / this.viewportHeightRadians)) * this.screenSize.y);

        return result;
    }

    /**
     * Moves the annotations to random positions on the screen.
     */
    private void updateAnnotationPositionRandom() {

        synchronized (annotations) {
            Random generator = new Random();
            for (Annotation annotation : annotations) {
                if (annotation.getX() < 1 || annotation.getX() > this.screenSize.x) {
                    annotation
                            .setX(generator.nextFloat() * this.screenSize.x);
                }
                if (annotation.getY() < 1 || annotation.getY() > this.screenSize.y) {
                    annotation
                            .setY(generator.nextFloat() * this.screenSize.y);
                }
                annotation.setX(annotation.getX()+(generator.nextFloat()*4.0f));
                annotation.setY(annotation.getY()+(generator.nextFloat()*4.0f));
            }
            this.getCoreDelegateInterface().updatePositions(annotations);
        }
        return;
    }

    private void updateAnnotationPosition() {
        // check whether there are annotations else return
        synchronized (annotations) {
            if (annotations == null || annotations.size() == 0)
                return;
            // check whether a delegate is set
            if (this.getCoreDelegateInterface() == null) {
                Log.d(TAG, "No delegate to update markers position!");
                // With no delegate the timer is cancelled, so updates stop until start runs again.
                this.timer.cancel();
                return;
            }

            // check whether the center location of the device is known
            if (centerLocation == null) {
                Log.d(TAG, "Unknow center location!");
                return;
            }

            List<Annotation> annotationsToUpdate = new ArrayList<Annotation>();
            for (Annotation annotation : annotations) {
                // check whether the annotation should be hidden
                if (annotation.getDistance() > this.radarDistance) {
                    continue;
                }

                PointF loc = pointInView(annotation);

                // Nearest annotation scales to 1 and farthest to minimumScaleFactor. Example:
                // halfway with minimum 0.5 gives 0.75. With equal min and max distances (a single
                // annotation) all are nearest.
                float percentage = maximumDistance > minimumDistance
                        ? ((annotation.getDistance() - minimumDistance) / (maximumDistance - minimumDistance)) : 0;
                float scaleFactor = this.minimumScaleFactor
                        + ((1 - this.minimumScaleFactor) * (1 - percentage));

                annotation.setX(loc.x);
                annotation.setY(loc.y);
                annotation.setScaleFactor(scaleFactor);
                annotationsToUpdate.add(annotation);
            }
            this.getCoreDelegateInterface().updatePositions(annotationsToUpdate);
        }
    }

    /**
     * Clears the rotation matrix history.
     */
    private void clearRotHist() {
        this.rotHist.clear();
        this.rotHistIndex = 0;
    }

    /**
     * Sets the rotation matrix in the history.
     *
     * @param rotMat the vector matrix
     */
    private void setRotHist(float[] rotMat) {
        float[] hist = rotMat.clone();

        // Ring buffer of HISTORY_MAX_LENGTH entries. When full, the slot at the index is replaced,
        // and the index wraps from 9 back to 0.
        if (this.rotHist.size() == Core.HISTORY_MAX_LENGTH) {
            this.rotHist.remove(this.rotHistIndex);
        }
        this.rotHist.add(this.rotHistIndex++, hist);
        this.rotHistIndex = this.rotHistIndex % Core.HISTORY_MAX_LENGTH;
    }

    /**
     * Gets the azimuth rotation that is further averaged out using the azimuth
     * rotation history.
     *
     * @return the azimuth rotation that is further averaged out using the
     *         azimuth rotation history
     */
    private float getAzimut() {
        float[] averageRotHist = average(this.rotHist,
                Core.HISTORY_MAX_LENGTH);
        // Elements 2 and 5 are the east and north components of the device's z axis. Negating them
        // gives where the back camera points, and atan2(east, north) is clockwise from north, the
        // same convention as Annotation.azimuth. The result is wrapped into [0, 2π).
        float newAzimut = (float) Math.atan2(-averageRotHist[2], -averageRotHist[5]);
        if (newAzimut < 0.0f) {
            newAzimut = (float) (2 * Math.PI + newAzimut);
        }
        return newAzimut;

    }

    /**
     * Gets the inclination rotation that is further averaged using the
     * rotation history.
     *
     * @return the inclination rotation
     */
    private float getInclination() {
        // The newest matrices: setRotHist put the last one just before rotHistIndex, wrapping.
        List<float[]> recent = new ArrayList<float[]>();
        for (int i = 1; i <= Core.INCLINATION_HISTORY && i <= this.rotHist.size(); i++) {
            recent.add(this.rotHist.get((this.rotHistIndex - i + this.rotHist.size()) % this.rotHist.size()));
        }
        // Element 8 is the vertical component of the device's z axis, so acos gives the screen
        // normal's angle from straight up.
        float newInclination = (float) Math.acos(average(recent, Core.INCLINATION_HISTORY)[8]);
        return (float) (newInclination - Math.PI/2); // zero is towards horizon
        // increasing for 90 degree rotation to zenit
    }

    /**
     * Gets the average of matrixes stored within a set history.
     *
     * @param values a list of matrices
     * @param max how many matrices to evaluate in the averaging
     * @return the new matrix that represents the list of input matrices
     */
    private float[] average(List<float[]> values, int max) {
        float[] result = new float[9];
        // Uses at most the stored count. An empty history would divide by zero, but callers only
        // average after setRotHist.
        int realMax = max < values.size() ? max : values.size();
        int valueIndex = 0;
        for (float[] value : values) {
            for (int i = 0; i < 9; i++) {
                result[i] += value[i];
            }
            if (++valueIndex >= realMax) {
                break;
            }
        }

        for (int i = 0; i < 9; i++) {
            result[i] /= realMax;
        }

        return result;
    }

    private float[] filter(float[] input, float[] prev) {
        if (prev != null) {
            for (int i=0; i<input.length; i++) {
                prev[i] = prev[i] + 0.03f * (input[i] - prev[i]);
            }
            return prev;
        }
        return input;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
            this.gravity = event.values;
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
            this.geomagnetic = event.values;
        // A rotation matrix needs both readings, so nothing happens until each sensor has reported
        // once.
        if (this.gravity == null || this.geomagnetic == null)
            return;
        float[] rotMat = new float[9];
        float[] incMat = new float[9];
        boolean success = SensorManager.getRotationMatrix(rotMat, incMat,
                this.gravity, this.geomagnetic);
        // If getRotationMatrix fails, the previous orientation is kept.
        if (success) {
            float newInclination = (float) Math.acos(rotMat[8]);
            // Outside 25°–155° the history is cleared and azimut set to null, which stops position
            // updates. centerAnnotation keeps its last heading.
            if (newInclination < TWENTY_FIVE_DEGREE_IN_RADIAN
                    || newInclination > ONE_FIFTY_FIVE_DEGREE_IN_RADIAN) {
                this.clearRotHist();
                this.azimut = null;
                this.inclination = (float) (newInclination - Math.PI/2);
            } else {
                this.setRotHist(rotMat);
                this.azimut = this.getAzimut();
                this.inclination = this.getInclination();
            }
            if (this.azimut != null) {
                this.centerAnnotation.inclination = this.inclination;
                this.centerAnnotation.azimuth = this.azimut;
            }
            // The annotation count is read here without holding the lock.
            if (this.getCoreDelegateInterface() != null
                    && this.annotations.size() > 0) {
                this.getCoreDelegateInterface().updateRadarHeading(this.centerAnnotation.azimuth);
            }
        }
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Gets the AR radar's delegate.
     * @return the AR radar's delegate.
     */
    public CoreDelegateInterface getCoreDelegateInterface() {
        return this.coreDelegateInterface;
    }

    /**
     * Sets the AR radar's delegate.
     * @param coreDelegateInterface the delegate to set for the AR radar
     */
    public void setCoreDelegateInterface(
            CoreDelegateInterface coreDelegateInterface) {
        this.coreDelegateInterface = coreDelegateInterface;
    }

    public Location getCenterLocation() {
        return this.centerLocation;
    }

}
