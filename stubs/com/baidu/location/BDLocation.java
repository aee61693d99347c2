// Stand-in for the Baidu Location SDK (com.baidu.location.BDLocation): one position fix. Real value class.
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String coorType;

    public BDLocation(double latitude, double longitude, float radius, String coorType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.coorType = coorType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    public String getCoorType() {
        return coorType;
    }
}
