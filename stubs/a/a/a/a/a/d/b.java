// Stand-in for the obfuscated chart library a.a.a.a.a (a fork of an open-source Android chart library):
// ComponentBase: a chart component that can be switched off.
package a.a.a.a.a.d;

public abstract class b {

    protected boolean enabled = true;

    /** Enables or disables the component. */
    public void c(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
