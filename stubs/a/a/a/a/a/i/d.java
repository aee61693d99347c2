// Stand-in for the obfuscated chart library a.a.a.a.a (a fork of an open-source Android chart library):
// DataRenderer.
package a.a.a.a.a.i;

import android.graphics.Canvas;

public abstract class d extends e_r {

    protected final a.a.a.a.a.a.a_2 animator;

    public d(a.a.a.a.a.a.a_2 animator, a.a.a.a.a.j.k viewPortHandler) {
        super(viewPortHandler);
        this.animator = animator;
    }

    /** Init buffers. */
    public abstract void a();

    /** Draw data. */
    public abstract void a(Canvas c);

    /** Draw highlighted values. */
    public abstract void a(Canvas c, a.a.a.a.a.j.d[] indices);

    /** Draw values. */
    public abstract void b(Canvas c);

    /** Draw extras. */
    public abstract void c(Canvas c);
}
