package app.ui

/** How the applicant is to be contacted. */
enum class ContactType {
    Email
}
