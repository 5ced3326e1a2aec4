package app.ui

object EntryPointLookup {
    /** The component of owner (a GeneratedComponentManager), as the entry point type. */
    @JvmStatic
    fun <T> get(owner: Any, entryPoint: Class<T>): T =
        entryPoint.cast((owner as GeneratedComponentManager).generatedComponent())
}
