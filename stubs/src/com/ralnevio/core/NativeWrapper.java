// Stand-in for the document-reader SDK's native core bridge: only its class is named (by the
// app's NativeBinder); the native engine is not rebuilt.
package com.ralnevio.core;

public final class NativeWrapper {
    private NativeWrapper() {
    }
}
