package app.ui

enum class BuildType {
    QA,
    PRODUCTION
}
