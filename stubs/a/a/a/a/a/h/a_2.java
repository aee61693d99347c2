// Stand-in for the obfuscated chart library a.a.a.a.a (a fork of an open-source Android chart library):
// BarLineChartTouchListener with the fork's public flags.
package a.a.a.a.a.h;

public class a_2 extends b {

    /** Fork flag (CandleChart sets it false). */
    public boolean a_5 = true;
    /** Fork flag: a long press has been marked. */
    public boolean b = false;
    /** Fork flag: touch locked. */
    public boolean c = false;

    public a_2(a.a.a.a.a.c.b<?> chart) {
        super(chart);
    }
}
