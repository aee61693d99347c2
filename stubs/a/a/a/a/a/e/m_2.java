// Stand-in for the obfuscated chart library a.a.a.a.a (a fork of an open-source Android chart library):
// LineDataSet: a line through entries. Style setters keep what ChartDataDecoder sets.
package a.a.a.a.a.e;

import java.util.List;

public class m_2 extends e<k> {

    private float lineWidth = 1f;
    private boolean drawCircles = true;
    private boolean drawValues = true;
    private boolean drawFilled = false;
    private boolean drawCubic = false;
    private boolean highlightEnabled = true;

    public m_2(List<k> entries, String label) {
        super(entries, label);
    }

    public void a(float width) {
        this.lineWidth = width;
    }

    public void a(boolean draw) {
        this.drawCircles = draw;
    }

    public void b(boolean draw) {
        this.drawValues = draw;
    }

    public void c(boolean filled) {
        this.drawFilled = filled;
    }

    public void d(boolean cubic) {
        this.drawCubic = cubic;
    }

    public void e(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public boolean isDrawFilled() {
        return drawFilled;
    }
}
