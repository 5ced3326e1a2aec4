package app.ui

/** The verification codes of the document report: a check's code when the check passed. */
object ReportCodes {
    fun codeFor(checks: List<KeyValueScore>, key: String, code: String): String =
        if (checks.firstOrNull { it.key == key }?.value == "Passed") code else ""
}
