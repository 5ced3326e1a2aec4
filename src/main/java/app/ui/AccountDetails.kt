package app.ui

/**
 * The address of the first reverse-geocoding result, in the order LocationPermissionActivity
 * builds it: formatted address (code), street (title), town (subtitle), country (imageUrl),
 * country code (linkUrl), state (label) and postal code (note).
 */
class AccountDetails(
    val code: String?,
    val title: String?,
    val subtitle: String?,
    val imageUrl: String?,
    val linkUrl: String?,
    val label: String?,
    val note: String?,
)
