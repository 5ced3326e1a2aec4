/*
 * Immutable holder that wraps one ResultContent in a public final field.
 */
package app.ui;

public final class ContentHolder2 {
    public final ResultContent result;

    public ContentHolder2(ResultContent result) {
        this.result = result;
    }
}
