package app.ui

/**
 * A value under validation: refine checks it against a named condition, resolve gives it back,
 * or null once a check has failed (what a failure does besides depends on its Mode).
 */
abstract class ValidationResult<T : Any> {
    enum class Mode { STRICT, LOG, QUIET }

    abstract fun resolve(): T?

    abstract fun refine(name: String, predicate: (T) -> Boolean): ValidationResult<T>

    protected fun createMessage(value: Any, message: String): String = "$message value: $value"
}
