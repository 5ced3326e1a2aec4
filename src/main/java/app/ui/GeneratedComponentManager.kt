package app.ui

/** An owner of a component, the object that hands out the owner's dependencies. */
interface GeneratedComponentManager {
    fun generatedComponent(): Any
}
