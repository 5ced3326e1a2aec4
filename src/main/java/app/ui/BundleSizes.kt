/*
 * Stores Size and SizeF values in a Bundle under a given key, handing each straight to the
 * Bundle's own setter.
 */
package app.ui

import android.os.Bundle
import android.util.Size
import android.util.SizeF

internal object BundleSizes {
    fun putSize(bundle: Bundle, key: String, size: Size) {
        bundle.putSize(key, size)
    }

    fun putSizeF(bundle: Bundle, key: String, size: SizeF) {
        bundle.putSizeF(key, size)
    }
}
