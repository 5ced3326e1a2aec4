package app.ui

/**
 * Thrown by a failed validation in STRICT mode.
 */
class ValidationException(message: String) : IllegalStateException(message)
