package app.ui

/**
 * The enquiry types the contact form offers; the live photo exemption request is fixed when the
 * form is opened from the face capture.
 */
object EnquiryTypes {
    val exemptEnquiryType = EnquiryType("live photo exemption", "Request an exemption from the live photo")

    val all = listOf(
        EnquiryType("general enquiry", "General enquiry"),
        EnquiryType("technical app operation", "Problem using the app"),
        exemptEnquiryType,
    )
}
