package app.ui

import android.os.Build
import java.io.File

enum class IntegrityResult {
    NO_ISSUES,
    ISSUES_FOUND
}

/** Root and tamper signs: a test-keys build or an su binary on the usual paths. */
object IntegrityChecker {
    private val suPaths = listOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
        "/data/local/xbin/su", "/data/local/bin/su", "/su/bin/su"
    )

    fun check(): IntegrityResult {
        val testKeys = Build.TAGS?.contains("test-keys") == true
        return if (testKeys || suPaths.any { File(it).exists() }) IntegrityResult.ISSUES_FOUND
        else IntegrityResult.NO_ISSUES
    }
}
