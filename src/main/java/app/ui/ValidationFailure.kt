/*
 * A failed validation result that holds the value and message; resolve acts according to the mode
 * and yields null, and further refinement is skipped.
 */
package app.ui

private class ValidationFailure<T : Any>(
    private val value: T,
    private val tag: String,
    private val message: String,
    private val logger: ValidationLogger,
    private val mode: ValidationResult.Mode,
) : ValidationResult<T>() {

    /**
     * Drops the first two frames: 5 frames keep the last 3, and fewer than 2 keep none.
     */
    private val exception = ValidationException(createMessage(value, message)).apply {
        // Remove stack trace of thrower to just point to `throw`.
        stackTrace = stackTrace.takeLast((stackTrace.size - 2).coerceAtLeast(0)).toTypedArray()
    }

    override fun resolve(): T? {
        when (mode) {
            ValidationResult.Mode.STRICT -> throw exception
            ValidationResult.Mode.LOG -> logger.log(tag, createMessage(value, message))
            ValidationResult.Mode.QUIET -> {
                // No-op.
            }
        }
        return null
    }

    /**
     * Returns this unchanged, so the predicate never runs and the failure carries through chained
     * checks.
     */
    override fun refine(
        name: String,
        predicate: (T) -> Boolean
    ): ValidationResult<T> {
        return this
    }
}
