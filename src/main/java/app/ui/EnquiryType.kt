package app.ui

/**
 * A kind of enquiry on the contact form: category is what the backend receives, description
 * what the form shows.
 */
data class EnquiryType(val category: String, val description: String)
