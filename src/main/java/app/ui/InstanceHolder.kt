package app.ui

/** The backend this build talks to; its URL is the string resource backend_base_url. */
object InstanceHolder {
    class Environment(val baseUrl: String)

    class Instance(val environment: Environment)

    @JvmStatic
    fun current(): Instance =
        Instance(Environment(ApplicationHolder.applicationContext.getString(R.string.backend_base_url)))
}
