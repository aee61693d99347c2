// Stand-in for the obfuscated chart library a.a.a.a.a (a fork of an open-source Android chart library):
// ChartAnimator: animation phases (no animation here: both stay at 1, everything fully shown).
package a.a.a.a.a.a;

public class a_2 {

    protected float phaseX = 1f;
    protected float phaseY = 1f;

    public float getPhaseX() {
        return phaseX;
    }

    public float getPhaseY() {
        return phaseY;
    }
}
