/*
 * Reads the default display's width and height once, when built, and returns that same Point
 * afterwards, so a later rotation or resize does not change it.
 */
package com.lanvelix.cbframework.barcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

final class ScreenResolution {

  private final Context context;
  private Point resolution;

  ScreenResolution(Context context) {
    this.context = context;
    
    WindowManager manager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    Display display = manager.getDefaultDisplay();
    resolution = new Point(display.getWidth(),display.getHeight());
  }

  final Point getResolution() {
    return resolution;
  }

}
