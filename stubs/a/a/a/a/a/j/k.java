// Stand-in for the obfuscated chart library a.a.a.a.a (a fork of an open-source Android chart library):
// ViewPortHandler: the content rectangle and the touch matrix (scale/translate), with its limits. Real.
package a.a.a.a.a.j;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

public class k {

    protected final Matrix matrix = new Matrix();
    protected final RectF content = new RectF();
    protected float chartWidth = 0f;
    protected float chartHeight = 0f;
    private float minScaleX = 1f;
    private float minScaleY = 1f;
    private float scaleX = 1f;
    private float scaleY = 1f;
    private float transX = 0f;
    private float transY = 0f;

    /** The chart's size; the content rectangle follows at the next restrainViewPort (the chart's m()). */
    public void setChartDimens(float width, float height) {
        chartWidth = width;
        chartHeight = height;
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        content.set(offsetLeft, offsetTop, chartWidth - offsetRight, chartHeight - offsetBottom);
    }

    public RectF getContentRect() {
        return content;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getTransX() {
        return transX;
    }

    public float getTransY() {
        return transY;
    }

    /** The current matrix scaled by (scaleX, scaleY) around (x, y); not applied until a(...). */
    public Matrix b(float scaleX, float scaleY, float x, float y) {
        Matrix save = new Matrix();
        save.set(matrix);
        save.postScale(scaleX, scaleY, x, y);
        return save;
    }

    /** Takes newMatrix as the touch matrix, kept inside the limits; newMatrix is set to the result. */
    public Matrix a(Matrix newMatrix, View chart, boolean invalidate) {
        matrix.set(newMatrix);
        limitTransAndScale(matrix);
        if (invalidate) {
            chart.invalidate();
        }
        newMatrix.set(matrix);
        return newMatrix;
    }

    /** No zooming out past the whole chart and no panning past its edges. */
    private void limitTransAndScale(Matrix m) {
        float[] vals = new float[9];
        m.getValues(vals);
        scaleX = Math.max(minScaleX, vals[Matrix.MSCALE_X]);
        scaleY = Math.max(minScaleY, vals[Matrix.MSCALE_Y]);
        float width = content.width();
        float height = content.height();
        float maxTransX = -width * (scaleX - 1f);
        transX = Math.min(Math.max(vals[Matrix.MTRANS_X], maxTransX), 0f);
        float maxTransY = height * (scaleY - 1f);
        transY = Math.max(Math.min(vals[Matrix.MTRANS_Y], maxTransY), 0f);
        vals[Matrix.MTRANS_X] = transX;
        vals[Matrix.MSCALE_X] = scaleX;
        vals[Matrix.MTRANS_Y] = transY;
        vals[Matrix.MSCALE_Y] = scaleY;
        m.setValues(vals);
    }
}
