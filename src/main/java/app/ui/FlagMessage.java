/*
 * IntroBase subclass whose only addition is a private enabled flag set to true.
 */
package app.ui;

public final class FlagMessage extends IntroBase {
    private final boolean enabled;

    public FlagMessage() {
        super();
        this.enabled = true;
    }
}
