/*
 * Declares one check, isAvailable, which implementations answer with a boolean.
 */
package app.ui;

public interface Dismissable {
    boolean isAvailable();
}
