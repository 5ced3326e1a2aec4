/*
 * Single-method contract that exposes a count as a boxed Integer.
 */
package app.ui;

public interface CountSource {
    public Integer getCount();
}
