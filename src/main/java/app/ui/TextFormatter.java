/*
 * Single-method contract that builds a String from a text value and an int precision.
 */
package app.ui;

public interface TextFormatter {
    String format(String textValue, int precision);
}
