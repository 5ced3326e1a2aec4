package app.ui

/**
 * The result values of a face comparison.
 */
enum class ComparisonStatus(val value: String) {
    PASSED("PASSED"),
    FAILED("FAILED")
}
