package app.ui

/** The Remote Config keys (the backend stand-in serves them from stubs/data/remote-config.json). */
enum class RemoteConfigKey(val key: String) {
    APP_CONFIG("APP_CONFIG"),
    APP_VERSION("APP_VERSION"),
    REGULA_DB("REGULA_DB"),
    REGULA_CONFIG("REGULA_CONFIG"),
    AWARE_CONFIG("AWARE_CONFIG"),
    TRANSLATIONS("TRANSLATIONS"),
    FAQS("FAQS"),
    AGREEMENTS("AGREEMENTS"),
    SYSTEM_OUTAGE("SYSTEM_OUTAGE")
}
