// Stand-in for the obfuscated chart library a.a.a.a.a (a fork of an open-source Android chart library):
// a y-axis renderer returned by the chart's y()/z() (its name is not visible in the code): holds the axis.
package a.a.a.a.a.i;

public class YAxisHolder {

    private final a.a.a.a.a.d.g axis;

    public YAxisHolder(a.a.a.a.a.d.g axis) {
        this.axis = axis;
    }

    public a.a.a.a.a.d.g b() {
        return axis;
    }
}
