package app.ui

/** value is the agreement's type code in the remote AGREEMENTS list and in stored agreements. */
enum class AgreementType(val value: Int) {
    APP_USE_CONDITION(1),
    INFORMATION_AGREEMENT(2)
}
