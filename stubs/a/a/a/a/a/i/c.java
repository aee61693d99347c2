// Stand-in for the obfuscated chart library a.a.a.a.a (a fork of an open-source Android chart library):
// CandleStickChartRenderer: plain, it draws nothing here; it keeps the highlighted x index (fork b()).
package a.a.a.a.a.i;

import android.graphics.Canvas;

public class c extends d {

    protected final a.a.a.a.a.f.c provider;
    private int highlightIndex = 0;

    public c(a.a.a.a.a.f.c provider, a.a.a.a.a.a.a_2 animator, a.a.a.a.a.j.k viewPortHandler) {
        super(animator, viewPortHandler);
        this.provider = provider;
    }

    /** The x index last highlighted. */
    public int b() {
        return highlightIndex;
    }

    @Override
    public void a() {
        // no buffers: nothing is drawn
    }

    @Override
    public void a(Canvas c) {
        // no drawing here
    }

    @Override
    public void a(Canvas c, a.a.a.a.a.j.d[] indices) {
        if (indices != null && indices.length > 0 && indices[0] != null) {
            highlightIndex = indices[0].getXIndex();
        }
    }

    @Override
    public void b(Canvas c) {
        // no drawing here
    }

    @Override
    public void c(Canvas c) {
        // no drawing here
    }
}
