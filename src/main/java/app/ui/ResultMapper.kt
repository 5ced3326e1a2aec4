package app.ui

/**
 * Passed as the mapper to AuthManager.callSafely; every response goes through
 * AiaClient.parseResponse.
 */
object ResultMapper : (VerificationResult) -> Result2<VerificationResult> {

    override fun invoke(
        response: VerificationResult
    ): Result2<VerificationResult> {
        return AiaClient.parseResponse(response)
    }
}
