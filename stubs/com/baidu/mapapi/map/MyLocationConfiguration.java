// Stand-in for the Baidu Map SDK (map.MyLocationConfiguration): how the own position is shown.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL, FOLLOWING, COMPASS
    }
}
