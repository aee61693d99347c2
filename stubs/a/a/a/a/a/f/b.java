// Stand-in for the obfuscated chart library a.a.a.a.a (a fork of an open-source Android chart library):
// BarLineScatterCandleDataProvider: what a renderer asks the chart about.
package a.a.a.a.a.f;

public interface b {

    int getLowestVisibleXIndex();

    int getHighestVisibleXIndex();
}
