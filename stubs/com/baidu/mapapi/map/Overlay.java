// Stand-in for the Baidu Map SDK (map.Overlay): something added to the map, with its extra info.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {

    Bundle extraInfo;

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
