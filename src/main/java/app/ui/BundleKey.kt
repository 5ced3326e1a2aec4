package app.ui

typealias ResultKey = BundleKey

/** Keys of the result extras that the steps hand to AnalyticsTracker.onResult. */
enum class BundleKey {
    ID_PERSON_ID;

    val key: String
        get() = name.lowercase()
}
