// Stand-in for the obfuscated chart library a.a.a.a.a (a fork of an open-source Android chart library):
// Entry, one value at an x index. Real value class.
package a.a.a.a.a.e;

public class k {

    private float val;
    private int xIndex;
    /** Fork flag: a padding point added before/after the real values. */
    public boolean d = false;

    public k(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
