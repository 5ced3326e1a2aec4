/*
 * Builds result bundles for a passport OCR scan and an NFC chip read, and passes each to the
 * settings callback as an ID_OCR or ID_NFC session. reportOcrResult maps the scan result code to a
 * status. On success it adds the extracted text and image-quality fields through putTextResults.
 * It can also add a hashed person id built by sha256Hex. reportNfcResult records the chip status
 * and then the per-protocol RFID checks from the shared results. Any exception is sent to the
 * settings error callback instead of a result.
 */
package app.ui

import android.os.Bundle
import com.ralnevio.documentreader.api.SIFAccessor
import com.ralnevio.documentreader.api.enums.eRFID_ErrorCodes
import com.ralnevio.documentreader.api.results.DocumentReaderResults
import java.security.MessageDigest

object ResultReporter {

    @JvmStatic
    fun reportOcrResult(
        resultCode: Int, results: DocumentReaderResults?,
        error: Throwable?, startTime: Long, documentType: DocumentType
    ) {
        // Any exception, including one from the onResult callback itself, goes to onError, so a
        // failed build reports an error rather than a partial result.
        try {
            val out = Bundle()
            when (documentType) {
                // Only passports are reported; any other document type or unknown result code
                // returns before onResult is called, so no session is recorded at all.
                DocumentType.PASSPORT -> when (resultCode) {
                    // cancelled
                    3 -> out.putString(
                        ResultKey.ID_OCR_RESULT.key, ResultStatus.CANCELLED.label
                    )
                    // failed
                    4 -> {
                        out.putString(ResultKey.ID_OCR_RESULT.key, ResultStatus.FAILED.label)
                        if (error != null) {
                            // The same error message fills both the code and the description; a
                            // null error leaves both absent.
                            out.putString(ResultKey.ID_OCR_RESULT_CODE.key, error.message)
                            out.putString(ResultKey.ID_OCR_RESULT_DESC.key, error.message)
                        }
                    }
                    // timed out: still passes when text was read
                    6 -> {
                        // A timeout is upgraded to a full text result only when field 51 has a
                        // non-empty value; a null results object falls through to TIMEOUT.
                        val text = results?.getTextFieldByType(51)
                        if (text?.value?.isNotEmpty() == true) {
                            putTextResults(out, results, documentType)
                        } else {
                            out.putString(ResultKey.ID_OCR_RESULT.key, ResultStatus.TIMEOUT.label)
                        }
                    }
                    // completed
                    0 -> putTextResults(out, results, documentType)
                    else -> return
                }
                else -> return
            }

            // Elapsed time since startTime; for example a start of 1000 and a current time of 4500
            // gives 3500.
            out.putLong(ResultKey.ID_OCR_ENGAGEMENT_TIME_MSEC.key, System.currentTimeMillis() - startTime)
            out.putInt(
                ResultKey.APP_INFO_DEVICE_CAPABILITY_NFC.key,
                (if (NfcUtils.isNfcAvailable) YesNo.YES else YesNo.NO).value
            )
            // The person id is added only when the current screen is a ScreenOptions with a
            // non-empty tag.
            val options = AppHolder.tracker.getScreenBase()

            if (options is ScreenOptions) {
                val tag = options.tag
                // The id and surname are uppercased, so case differences in the read text yield
                // the same hash.
                val idFields = results?.getTextFieldValueByType(2, 0, 3)?.uppercase()
                val surname = results?.getTextFieldValueByType(1, 0, 3)?.uppercase()
                val dob = results?.getTextFieldValueByType(5, 0, 3)
                if (!tag.isNullOrEmpty()) {
                    // Kotlin string templates render a null value as the text "null", so missing
                    // fields still produce a hash, e.g. "T#null#DOE#…".
                    val raw = "$tag#$idFields#$surname#$dob"
                    out.putString(ResultKey.ID_PERSON_ID.key, sha256Hex(raw))
                }
            }

            // The pending value is stored before onResult runs and is set to null when there are
            // no results.
            val taggedStruct = if (results != null) DocumentResultsUtils.getTextFieldValue(results, 5) else null
            PendingStore.setPending(taggedStruct)
            AppHolder.settings?.onResult(SessionType.ID_OCR, out)
        } catch (e: Exception) {
            AppHolder.settings?.onError(e)
        }
    }

    /**
     * Marks the scan PASSED and adds the checksum, cross-verification, document, chip and
     * image-quality fields, or writes TIMEOUT when there is no text result. Its own catch means a
     * failure partway keeps the fields already written, and the caller still reports the bundle.
     */
    @JvmStatic
    private fun putTextResults(out: Bundle, results: DocumentReaderResults?, documentType: DocumentType) {
        val textResult = results?.textResult
        if (results == null || textResult == null) {
            out.putString(ResultKey.ID_OCR_RESULT.key, ResultStatus.TIMEOUT.label)
            return
        }
        try {
            out.putString(ResultKey.ID_OCR_RESULT.key, ResultStatus.PASSED.label)
            out.putString(
                ResultKey.ID_OCR_RESULT_CHECKSUM.key,
                with(DocumentResultMapper) { DocumentResultMapper.isTextValid(results, documentType).booleanToStatus() }
            )
            out.putString(
                ResultKey.ID_OCR_RESULT_CROSS_VERIFICATION.key,
                with(DocumentResultMapper) { textResult.status.statusToString() }
            )
            out.putString(ResultKey.ID_OCR_RESULT_PASSPORT_TYPE.key, DocumentResultMapper.getDocumentTypeName(results))
            out.putString(
                ResultKey.ID_OCR_RESULT_PASSPORT_NATIONALITY.key,
                DocumentResultsUtils.getTextFieldValue(results, 26)
            )
            out.putString(
                ResultKey.ID_OCR_RESULT_PASSPORT_ISSUING_STATE.key,
                DocumentResultsUtils.getTextFieldValue(results, 1)
            )
            // A chipPage of 0 is read as no chip; any other value is YES and is also stored as the
            // chip location.
            out.putInt(
                ResultKey.ID_OCR_RESULT_PASSPORT_HAS_CHIP.key,
                (if (results.chipPage == 0) YesNo.NO else YesNo.YES).value
            )
            out.putInt(ResultKey.ID_OCR_RESULT_PASSPORT_CHIP_LOCATION.key, results.chipPage)
            out.putInt(ResultKey.ID_OCR_RESULT_VIZ_BOUNDS.key, results.getQualityResult(5))
            out.putInt(
                ResultKey.ID_OCR_RESULT_VIZ_HANDWRITTEN.key,
                results.getQualityResult(8)
            )
            out.putInt(
                ResultKey.ID_OCR_RESULT_VIZ_IMAGE_COLORNESS.key,
                results.getQualityResult(3)
            )
            out.putInt(
                ResultKey.ID_OCR_RESULT_VIZ_IMAGE_FOCUS.key,
                results.getQualityResult(1)
            )
            out.putInt(
                ResultKey.ID_OCR_RESULT_VIZ_IMAGE_GLARES.key,
                results.getQualityResult(0)
            )
            out.putInt(
                ResultKey.ID_OCR_RESULT_VIZ_IMAGE_RESOLUTION.key,
                results.getQualityResult(2)
            )
            out.putInt(ResultKey.ID_OCR_RESULT_VIZ_PERSPECTIVE.key, results.getQualityResult(4))
            out.putInt(ResultKey.ID_OCR_RESULT_VIZ_PORTRAIT.key, results.getQualityResult(7))
            out.putInt(
                ResultKey.ID_OCR_RESULT_VIZ_SCREEN_CAPTURE.key,
                results.getQualityResult(6)
            )
        } catch (e: Exception) {
            AppHolder.settings?.onError(e)
        }
    }

    /**
     * Hashes the UTF-8 bytes of the string with SHA-256. Each byte becomes two lowercase hex
     * digits, giving 64 characters. If the digest fails, it reports the error and returns an empty
     * string.
     */
    @JvmStatic
    private fun sha256Hex(s: String): String {
        var digest = ""
        try {
            val md = MessageDigest.getInstance("SHA-256")
            val raw = md.digest(s.toByteArray(Charsets.UTF8))
            digest = raw.joinToString("") { String.format("%02x", it) }
        } catch (e: Exception) {
            AppHolder.settings?.onError(e)
        }
        return digest
    }

    /**
     * Records the NFC outcome, the per-protocol RFID statuses and the attempt number and elapsed
     * time, then reports them as an ID_NFC session.
     */
    @JvmStatic
    fun reportNfcResult(nfcResult: ResultStatus?, errorCode: Int, attempt: Int, startTime: Long) {
        try {
            val out = Bundle()
            when (nfcResult) {
                ResultStatus.PASSED ->
                    out.putString(ResultKey.ID_NFC_RESULT.key, nfcResult.label)

                // Only FAILED adds the numeric code and a translated description taken from the
                // application context.
                ResultStatus.FAILED -> {
                    out.putString(ResultKey.ID_NFC_RESULT.key, nfcResult.label)
                    out.putString(ResultKey.ID_NFC_RESULT_CODE.key, errorCode.toString())
                    out.putString(
                        ResultKey.ID_NFC_RESULT_DESC.key,
                        eRFID_ErrorCodes.getTranslation(AppHolder.applicationContext, errorCode)
                    )
                }

                // A null status or any other status adds no ID_NFC_RESULT key, but the bundle is
                // still reported.
                ResultStatus.TIMEOUT, ResultStatus.CANCELLED ->
                    out.putString(ResultKey.ID_NFC_RESULT.key, nfcResult.label)
                else -> {}
            }

            // The shared results are read whatever the status passed in, so chip checks appear
            // whenever results exist.
            val results = SIFAccessor.getResults()
            if (results != null) {
                val rfidStatus = results.status.getDetailsRFID()
                out.putString(
                    ResultKey.ID_NFC_RESULT_PACE.key,
                    with(DocumentResultMapper) { rfidStatus.getPACE().statusToString() }
                )
                out.putString(
                    ResultKey.ID_NFC_RESULT_BAC.key,
                    with(DocumentResultMapper) { rfidStatus.getBAC().statusToString() }
                )
                out.putString(
                    ResultKey.ID_NFC_RESULT_AA.key,
                    with(DocumentResultMapper) { rfidStatus.getAA().statusToString() }
                )
                out.putString(
                    ResultKey.ID_NFC_RESULT_PA.key,
                    with(DocumentResultMapper) { rfidStatus.getPA().statusToString() }
                )
                val textResult = results.textResult
                // Cross-verification is added only when a text result is present.
                if (textResult != null)
                    out.putString(
                        ResultKey.ID_NFC_RESULT_CROSS_VERIFICATION.key,
                        with(DocumentResultMapper) { textResult.status.statusToString() }
                    )
            }
            // The attempt number and elapsed time are written on every path that reaches here.
            out.putInt(ResultKey.ID_NFC_ATTEMPT_NO.key, attempt)
            out.putLong(ResultKey.ID_NFC_ENGAGEMENT_TIME_MSEC.key, System.currentTimeMillis() - startTime)
            AppHolder.settings?.onResult(SessionType.ID_NFC, out)
        } catch (e: Exception) {
            AppHolder.settings?.onError(e)
        }
    }
}
