/*
 * Wraps a single ResultContent in a public final field set at construction.
 */
package app.ui;

public final class ViewContentHolder {
    public final ResultContent result;

    public ViewContentHolder(ResultContent result) {
        this.result = result;
    }
}
