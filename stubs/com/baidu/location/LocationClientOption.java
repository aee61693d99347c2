// Stand-in for the Baidu Location SDK (com.baidu.location.LocationClientOption): coordinate type and scan interval. Real value class.
package com.baidu.location;

public class LocationClientOption {

    private String coorType = "gcj02";
    private int scanSpan = 0;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getCoorType() {
        return coorType;
    }

    /** Interval between fixes in ms; below 1000 means a single fix. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }
}
