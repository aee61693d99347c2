/*
 * Decides whether a longitude/latitude pair falls inside a fixed closed polygon. A single lazily
 * created instance scales each vertex by 100000 and stores consecutive vertex pairs as edge
 * objects. for_ scales the query point the same way and returns true at once if the point lies on
 * any edge. Otherwise it adds up signed edge crossings into a winding count. The inner helpers
 * compute cross products, and all sign tests allow a 1e-8 tolerance.
 */
package com.baidu.location.b;

import java.util.Iterator;
import java.util.LinkedList;

public class h implements f {

    /**
     * Created on the first call to W and returned on every later call.
     */
    private static h bD = null;
    /**
     * Closed ring of (longitude, latitude) vertices whose last entry repeats the first, so the
     * constructor closes the polygon from consecutive pairs alone, with no wrap-around edge.
     */
    private static final double[][] bC = {{120.0618433387417, 52.99310228080341},
            {114.4030602114635, 47.79652316426919}, {119.3643163114595, 47.0727538006688},
            {111.7970645774334, 45.24511711870672}, {104.9683464256928, 41.86250415619769},
            {97.59908065334047, 43.22977087596662}, {90.17261155579693, 47.84045461669},
            {87.0887631003547, 49.35214107249469}, {83.03712288618132, 47.19159646925913},
            {72.99264485060895, 39.20573694893438}, {78.45303593116243, 31.72421462055291},
            {85.9177987174293, 27.93063907621388}, {92.09912961486889, 27.71669293109786},
            {95.27333193620382, 28.98784762533811}, {98.44114544032976, 27.28076394915907},
            {97.50681546607404, 24.71427385929992}, {97.52260341956044, 23.71326829445317},
            {100.0708944887605, 21.1767365339876}, {101.9206763604854, 21.13303015980818},
            {105.2746400703396, 23.11902125989214}, {107.2643282303716, 21.45413888071461},
            {108.3761342632019, 17.31459516935326}, {113.0483020881062, 16.81442875978696},
            {122.2284167146931, 21.66374045582697}, {123.9556508773411, 35.66412873804383},
            {124.2746994608336, 39.77355430531934}, {130.842836734007, 42.33514430285174},
            {132.9368688827846, 44.59499883995769}, {135.3461562047301, 48.60080399436555},
            {131.7265723825281, 48.00330291274656}, {124.4850194031389, 54.244770450984},
            {120.0618433387417, 52.99310228080341}};

    private LinkedList bB = null;

    public static h W() {
        if (bD == null) {
            bD = new h();
        }

        return bD;
    }

    private h() {
        int pointCount = bC.length;
        this.bB = new LinkedList();

        // Stops at pointCount - 1 because each edge joins vertex i to vertex i + 1, so n vertices
        // give n - 1 edges.
        for (int i = 0; i < pointCount - 1; ++i) {
            this.bB.add(new b(new a_2(bC[i][0] * 100000.0D, bC[i][1] * 100000.0D), new a_2(bC[i + 1][0] * 100000.0D, bC[i + 1][1] * 100000.0D)));
        }

    }

    // winding number test against the border polygon; points on an edge count as inside
    public boolean for_(double longitude,
                        double latitude) {
        // Any exception thrown while testing makes the method answer true, the same as a point on
        // an edge.
        try {
            // Scaled like the vertices, so the 1e-8 tolerance in if__2 is measured in scaled
            // units.
            a_2 point = new a_2(longitude * 100000.0D, latitude * 100000.0D);
            int counter = 0;
            Iterator it = this.bB.iterator();

            while (it.hasNext()) {
                b edge = (b) it.next();
                if (edge.b(point)) {
                    return true;
                }

                int direction = this.if__2(edge.a(point));
                int yDifStart = this.if__2(edge.a.b - point.b);
                int yDifEnd = this.if__2(edge.b.b - point.b);
                // Upward crossing: the edge rises from at-or-below the point to above it, with the
                // point to its left (positive cross product). Treating the start as inclusive and
                // the end as exclusive stops a vertex at the point's height from being counted by
                // both edges that share it.
                if (direction > 0 && yDifStart <= 0 && yDifEnd > 0) {
                    ++counter;
                }

                // Downward crossing with the point to the right of the edge, the mirror case,
                // which subtracts one.
                if (direction < 0 && yDifEnd <= 0 && yDifStart > 0) {
                    --counter;
                }
            }

            // A nonzero winding means inside; for example, one qualifying upward crossing and no
            // downward crossing gives 1, so true.
            return counter != 0;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Sign of x as -1, 0 or 1, treating values within 1e-8 of zero as zero; for example 5e-9 gives
     * 0 and 2e-8 gives 1.
     */
    int if__2(double x) {
        return x < -1.0E-8D ? -1 : (x > 1.0E-8D ? 1 : 0);
    }


    /**
     * Directed edge from point a to point b in scaled coordinates.
     */
    class b {
        a_2 a;
        a_2 b;

        b(a_2 start,
          a_2 end) {
            this.a = start;
            this.b = end;
        }

        // cross product of the edge vector and the vector from the edge start to the point
        double a(a_2 point) {
            a_2 v1 = new a_2(this.b.a - this.a.a, this.b.b - this.a.b);
            a_2 v2 = new a_2(point.a - this.a.a, point.b - this.a.b);
            return v1.a * v2.b - v2.a * v1.b;
        }

        // whether the point lies on this edge
        boolean b(a_2 point) {
            // On the edge means collinear (cross product sign 0) and inside the edge's bounding
            // box widened by 1e-8 on every side.
            return if__2(this.a(point)) != 0 ? false : point.a < Math.max(this.a.a, this.b.a) + 1.0E-8D && point.a > Math.min(this.a.a, this.b.a) - 1.0E-8D && point.b < Math.max(this.a.b, this.b.b) + 1.0E-8D && point.b > Math.min(this.a.b, this.b.b) - 1.0E-8D;
        }
    }

    /**
     * Point or vector with a as the scaled longitude (x) and b as the scaled latitude (y).
     */
    class a_2 {
        double a;
        double b;

        a_2(double x,
            double y) {
            this.a = x;
            this.b = y;
        }
    }
}
