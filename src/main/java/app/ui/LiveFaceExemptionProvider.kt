package app.ui

/** A confirm screen that tells whether the traveller is exempt from the live face capture. */
interface LiveFaceExemptionProvider {
    fun isLiveFaceExempt(): Boolean
}
