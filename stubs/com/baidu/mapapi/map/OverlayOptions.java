// Stand-in for the Baidu Map SDK (map.OverlayOptions): options an overlay is built from.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class OverlayOptions {

    Bundle extraInfo;

    abstract Overlay newOverlay();
}
