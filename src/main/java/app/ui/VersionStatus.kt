/*
 * The possible results of an app version check.
 */
package app.ui

enum class VersionStatus {
    UNSUPPORTED_OS_VERSION,
    FORCE_UPDATE,
    RECOMMENDED_UPDATE,
    NO_ACTION
}
