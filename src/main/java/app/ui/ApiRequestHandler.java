/*
 * Abstract contract for asynchronous requests: fetchJson delivers a JsonObject and fetchPair a
 * RatingEntry through the supplied callback instead of returning them.
 */
package app.ui;

import com.google.gson.JsonObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class ApiRequestHandler {
    /**
     * Only checks that hostContext is non-null; the constructor does not store it.
     */
    public ApiRequestHandler(HostContext hostContext) {
        Intrinsics.checkNotNullParameter(hostContext, "");
    }

    public abstract void fetchJson(String str, Function1<? super JsonObject, Unit> function1);

    public abstract void fetchPair(MessageBase messageBase, MessageBase messageBase2, Function1<? super RatingEntry, Unit> function1);
}
