/*
 * Holds one shared string constant, the suffix "_COROUTINE".
 */
package app.ui;

public final class CoroutineConstants {
    public static final String COROUTINE_SUFFIX = "_COROUTINE";
}
