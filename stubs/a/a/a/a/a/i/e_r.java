// Stand-in for the obfuscated chart library a.a.a.a.a (a fork of an open-source Android chart library):
// Renderer base (its obfuscated name is not visible in the code): visible x range to draw.
package a.a.a.a.a.i;

public abstract class e_r {

    protected final a.a.a.a.a.j.k viewPortHandler;
    protected int minX = 0;
    protected int maxX = 0;

    public e_r(a.a.a.a.a.j.k viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    /** Visible x range of the provider, widened to whole steps of the axis modulus. */
    public void a(a.a.a.a.a.f.b provider, int xAxisModulus) {
        int modulus = Math.max(1, xAxisModulus);
        int low = provider.getLowestVisibleXIndex();
        int high = provider.getHighestVisibleXIndex();
        minX = Math.max((low / modulus) * modulus, 0);
        maxX = (high / modulus) * modulus + modulus;
    }
}
