// Stand-in for the document-reader SDK's native device check: only its class is named (by the
// app's NativeBinder); the native code is not rebuilt.
package com.ralnevio.common.utils.rcheck;

public final class YpplNative {
    private YpplNative() {
    }
}
