// Stand-in for the obfuscated chart library a.a.a.a.a (a fork of an open-source Android chart library):
// LineChartRenderer for one line data set of the provider (fork ctor): plain, it draws nothing here.
package a.a.a.a.a.i;

import android.graphics.Canvas;

public class g extends d {

    protected final a.a.a.a.a.f.e provider;
    protected final int dataSetIndex;

    public g(a.a.a.a.a.f.e provider, int dataSetIndex, a.a.a.a.a.a.a_2 animator, a.a.a.a.a.j.k viewPortHandler) {
        super(animator, viewPortHandler);
        this.provider = provider;
        this.dataSetIndex = dataSetIndex;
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
        // no drawing here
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
