package app.ui;

/**
 * The token String arrives through the Continuation; the declared return type is only Object.
 */
public interface TokenProvider {
    Object fetchToken(boolean flag, Continuation<? super String> continuation) throws Throwable;
}
