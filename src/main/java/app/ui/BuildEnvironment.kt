package app.ui

/** The build's environment; this build is the QA one (test options, VLN deletion, no root check). */
object BuildEnvironment {
    val current: BuildType = BuildType.QA

    @JvmStatic
    fun getInstance(): BuildEnvironment = this

    fun isRelease(): Boolean = current == BuildType.PRODUCTION
}
