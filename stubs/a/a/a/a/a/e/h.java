// Stand-in for the obfuscated chart library a.a.a.a.a (a fork of an open-source Android chart library):
// CandleEntry, one candle with its moving averages and labels. Real value class.
package a.a.a.a.a.e;

public class h extends k {

    private float low;
    private float high;
    private float open;
    private float close;
    /** Fork: moving averages MA5, MA10, MA20. */
    public float a;
    public float b;
    public float c;
    private Object dateLabel;
    private Object typeLabel;

    /** Prices in the order the callers pass them: low, high, open, close. The entry value is the mid price. */
    public h(int xIndex, float low, float high, float open, float close) {
        super((high + low) / 2f, xIndex);
        this.low = low;
        this.high = high;
        this.open = open;
        this.close = close;
    }

    public void a(String date) {
        this.dateLabel = date;
    }

    public void b(String type) {
        this.typeLabel = type;
    }

    /** High. */
    public float b() {
        return high;
    }

    /** Low. */
    public float c() {
        return low;
    }

    /** Close. */
    public float d() {
        return close;
    }

    /** Open. */
    public float e() {
        return open;
    }

    public Object g() {
        return dateLabel;
    }

    public Object h() {
        return typeLabel;
    }
}
