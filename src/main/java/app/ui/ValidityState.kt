package app.ui

/** Whether AppHolder.initialize has set the holder up. */
enum class ValidityState { INVALID, VALID }
