// Stand-in for the obfuscated chart library a.a.a.a.a (a fork of an open-source Android chart library):
// OnChartGestureListener (with the fork's onScroll/onLongPress).
package a.a.a.a.a.h;

import android.view.MotionEvent;

public interface c {

    /** Long pressed. */
    void a(MotionEvent me);

    /** Double tapped. */
    void b(MotionEvent me);

    /** Single tapped. */
    void c(MotionEvent me);

    /** Fling. */
    void a(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);

    /** Scale. */
    void a(MotionEvent me, float scaleX, float scaleY);

    /** Translate. */
    void b(MotionEvent me, float dX, float dY);

    void onScroll(MotionEvent e1, float distanceX, float distanceY);

    void onLongPress(MotionEvent e);
}
