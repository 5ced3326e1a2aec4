package app.ui

typealias ReflectionCache = RuntimeLoader

/**
 * Holder for the helper methods that hidden-string decoders look up by reflection. Its class names
 * are hidden strings themselves, which this build does not decode: loadClass throws.
 */
object RuntimeLoader {
    @JvmField
    val methods = HashMap<Int, Any>()

    @JvmStatic
    fun loadClass(key: Char, length: Int, offset: Int): Any =
        throw UnsupportedOperationException("hidden string")
}
