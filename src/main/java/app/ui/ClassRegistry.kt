package app.ui

/** Holder of NativeBinder's hidden class lookup and its method cache; the class names stay hidden. */
object ClassRegistry {
    @JvmField
    val methodCache = HashMap<Int, Any>()

    @JvmStatic
    fun lookup(key: Char, a: Int, b: Int): Any = throw UnsupportedOperationException("hidden string")
}
