package app.ui;

public final class TextMessage extends MessageBase {
    public final String text;

    /**
     * text is kept exactly as given, null included.
     */
    public TextMessage(String text) {
        super();
        this.text = text;
    }
}
