package app.ui;

public final class TextMessage extends MessageBase {
    public final String text;

    /**
     * Passes null to MessageBase. text is kept exactly as given, null included.
     */
    public TextMessage(String text) {
        super(null);
        this.text = text;
    }
}
