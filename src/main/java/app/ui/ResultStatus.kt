package app.ui

/** The outcome of a reading step: [label] for the analytics reports, [value] as the checks write it. */
enum class ResultStatus(val label: String, val value: String) {
    PASSED("passed", "Passed"),
    FAILED("failed", "Failed"),
    CANCELLED("cancelled", "Cancelled"),
    TIMEOUT("timeout", "Timeout"),
}
