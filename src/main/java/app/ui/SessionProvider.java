/*
 * Supplies a session token as a String to holders of an implementation.
 */
package app.ui;

public interface SessionProvider {
    String getSessionToken();
}
