package app.ui

/**
 * The place the device is in, as reported to LocationPermissionHelper.
 */
data class ContactDetails(
    val placeId: String?,
    val formattedAddress: String?,
    val street: String?,
    val town: String?,
    val country: String?,
    val countryCode: String?,
    val region: String?,
    val postalCode: String?,
)
