package app.ui

/** Holder of the hidden-string decoder that NativeBinder calls; the strings stay hidden. */
object StringDecoder {
    @JvmStatic
    fun decode(encoded: String): String = throw UnsupportedOperationException("hidden string")
}
