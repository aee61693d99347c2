// Stand-in for the obfuscated chart library a.a.a.a.a (a fork of an open-source Android chart library):
// the x-axis renderer returned by the chart's x() (its name is not visible in the code): holds the axis.
package a.a.a.a.a.i;

public class XAxisHolder {

    private final a.a.a.a.a.d.f axis;

    public XAxisHolder(a.a.a.a.a.d.f axis) {
        this.axis = axis;
    }

    public a.a.a.a.a.d.f b() {
        return axis;
    }
}
