package cz.jalmevel.augmented_reality;

import android.location.Location;

/**
 * A target location plus the values derived from one origin. calibrateUsingOrigin must run before
 * calibrateUsingRadarDistance, which reads distance and azimuth.
 */
public class Annotation {

    /** The original location of the annotation (not updated). */
    private Location   location;
    /** Object containing custom info. */
    private Object     userInfo;
    /** The scaling factor of the annotation. */
    private float      scaleFactor;
    /** The cartesian distance of the object from the origin location. */
    private float      distance;
    /** The radial distance of the object from the origin location. */
    private float      radialDistance;
    /** The position on the radar's X axis  */
    private float      radarX;
    /** The position on the radar's Y axis  */
    private float      radarY;
    /** The android specified compass inclination. */
    double   inclination;
    /** The android specified viewing direction towards location (radians). */
    double   azimuth;
    /** The position of the annotation on the screen (x). */
    private float      x;
    /** The position of the annotation on the screen (y). */
    private float      y;
    /**
     * Stays 0 until setColor is called.
     */
    int      color;

    /**
     * Initializes a new AR annotation with the specified GPS coordinates
     *
     * @param latitude  the location latitude
     * @param longitude the location longitude
     * @param altitude  the location altitude
     */
    public Annotation(float latitude, float longitude, float altitude, Object userInfo) {
        location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(altitude);
        this.userInfo = userInfo;
    }

    /**
     * Initializes a new AR annotation with the specified location object
     *
     * @param location a location object
     */
    Annotation(Location location, Object userInfo) {
        this.location = location;
        this.userInfo = userInfo;
    }

    /**
     * Returns the angle (radians) between the two specified coordinates
     * (clockwise where zero is to the north).
     */
    private double angleFromCoordinate(double lat1, double long1,
                                       double lat2, double long2) {
        double dLon = long2 - long1;
        double dLat = lat2 - lat1;
        // When dLon is zero this divides by zero; the branches below then replace the result.
        double angleFromEast = Math.atan(dLat/dLon);
        // Converts an angle measured from east into one measured clockwise from north. Example:
        // dLat 1, dLon 1 gives atan π/4, so azimuth π/4 (north-east); dLat 1, dLon -1 gives 3π/4 +
        // π = 7π/4 (north-west).
        double azimuth = (Math.PI/2) - angleFromEast;
        if (!(dLon > 0)) {
            if (dLon < 0) {
                azimuth += (Math.PI);
            } else if (dLat < 0) {
                // Same longitude with the target to the south: azimuth π.
                azimuth = Math.PI ;
            } else {
                // Same longitude, target to the north or at the same spot: azimuth 0.
                azimuth = 0.0f;
            }
        }
        return azimuth;
    }

    public void calibrateUsingOrigin(Location center) {
        distance = center.distanceTo(location);
        // Combines ground distance and height difference. Example: 300 m ground and 400 m height
        // give 500, and an inclination of asin(400 / 500). When origin and target coincide this
        // is 0, and the inclination is 0 too.
        radialDistance = (float)Math.sqrt((Math.pow(distance, 2) + (Math.pow(center.getAltitude()-location.getAltitude(),2))));
        inclination = radialDistance > 0 ? Math.asin(Math.abs(center.getAltitude()-location.getAltitude())/radialDistance) : 0;
        // Negative when the target lies below the origin.
        if(center.getAltitude() > location.getAltitude())
            inclination*=-1;
        azimuth = angleFromCoordinate(center.getLatitude(), center.getLongitude(), location.getLatitude(), location.getLongitude());
    }

    public void calibrateUsingRadarDistance(float radarDistance) {
        // Targets beyond radarDistance keep their previous radar coordinates.
        if (!(distance > radarDistance)) {
            double percentage = distance / radarDistance;
            // Scaling by 0.85 keeps points inside 85% of the radar radius. Example: distance 1000,
            // radarDistance 2000 and azimuth π/2 give radarX 0.425 and radarY about 0; x follows
            // east and y follows south, as the screen's y grows downward.
            double radius = percentage * 0.85;
            radarX = (float) (radius * Math.sin(azimuth));
            radarY = (float) (-radius * Math.cos(azimuth));
        }
    }

    float getX() {
        return x;
    }

    void setX(float x) {
        this.x = x;
    }

    float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getRadarX() {
        return radarX;
    }

    public float getRadarY() {
        return radarY;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public double getInclination() {
        return inclination;
    }

    public void setInclination(double inclination) {
        this.inclination = inclination;
    }

    public double getAzimuth() {
        return azimuth;
    }

    public void setAzimuth(double azimuth) {
        this.azimuth = azimuth;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getRadialDistance() {
        return radialDistance;
    }

    public void setRadialDistance(float radialDistance) {
        this.radialDistance = radialDistance;
    }

    public Object getUserInfo() {
        return userInfo;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }
}
