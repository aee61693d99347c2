// Stand-in for the obfuscated chart library a.a.a.a.a (a fork of an open-source Android chart library):
// Highlight: a highlighted x index in a data set. Real value class.
package a.a.a.a.a.j;

public class d {

    private final int xIndex;
    private final int dataSetIndex;

    public d(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return xIndex;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
