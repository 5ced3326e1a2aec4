/*
 * Maps compare responses through AiaClient and builds the lists that describe stored agreements,
 * thresholds, device details, scanned documents, live-face captures and comparison outcomes. Each
 * builder reads its own inputs, such as stored agreements, ScanState and SubmissionStore values,
 * device helpers or the lists it is given, and returns a new list; the object itself has no
 * fields. Most images are recompressed with a quality looked up from RemoteOverrides and have
 * newlines removed. Embedded JSON strings are parsed so that bad input yields a holder with no
 * element, or null, instead of an exception.
 */
package app.ui

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.util.Date

/**
 * As a function type, the object is passed directly as the mapper to AuthManager.callSafely, and
 * invoke hands each response to AiaClient.parseResponse.
 */
object ResultMapper : (VerificationResult) -> Result2<VerificationResult> {

    override fun invoke(
        response: VerificationResult
    ): Result2<VerificationResult> {
        return AiaClient.parseResponse(response)
    }

    /**
     * Adds one entry for each agreement type that has both a stored agreement and a timestamp, and
     * skips types missing either one. isAccepted is always true, and a null version becomes an
     * empty string.
     */
    fun buildVersionEntries(): List<AppVersion> {
        val entries = mutableListOf<AppVersion>()
        for (type in AgreementType.entries) {
            val stored = AgreementStorage.loadAgreement(type) ?: continue
            val timestamp = stored.durationMillis ?: continue
            entries.add(
                AppVersion(
                    type = stored.code.toString(),
                    version = stored.version ?: "",
                    isAccepted = true,
                    agreedOn = DeviceHelper.formatDate(timestamp.toLong()),
                ),
            )
        }
        return entries
    }

    /**
     * The three base entries are always present. The DG2 and VIZ threshold entries, taken from
     * thresholdX and thresholdY, are added only when ScanState.isSkipEnabled is set.
     */
    fun buildThresholdEntries(): MutableList<KeyValuePair> {
        val result = mutableListOf(
            KeyValuePair("SCORE_FRR_THRESHOLD", ScanState.progress.toString()),
            KeyValuePair("VLN", SubmissionStore.getSecureValue(EventType.VLN)),
            KeyValuePair("DETECTED_COUNTRY", SubmissionStore.getSecureValue(EventType.DETECTED_COUNTRY)),
        )
        if (ScanState.isSkipEnabled) {
            result.addAll(
                listOf(
                    KeyValuePair("VERIFY_THRESHOLD_DG2", ScanState.thresholdX.toString()),
                    KeyValuePair("VERIFY_THRESHOLD_VIZ", ScanState.thresholdY.toString()),
                ),
            )
        }
        return result
    }

    /**
     * IPADDR is added only for an address that is neither null nor empty; the other five entries
     * are always added in this fixed order.
     */
    fun buildDeviceEntries(ipAddress: String?): List<DeviceInfoEntry> {
        val list = mutableListOf<DeviceInfoEntry>()
        list.add(DeviceInfoEntry("MAKE", DeviceHelper.getManufacturer()))
        list.add(DeviceInfoEntry("MODEL", DeviceHelper.getModel()))
        list.add(DeviceInfoEntry("OS", DeviceHelper.getOsVersion()))
        list.add(DeviceInfoEntry("FIREBASEID", AnalyticsTracker.getUserId()))
        list.add(DeviceInfoEntry("ANDROIDID", DeviceHelper.getAndroidId()))
        if (!ipAddress.isNullOrEmpty()) {
            list.add(DeviceInfoEntry("IPADDR", ipAddress))
        }
        return list
    }

    /**
     * Skips items that are not installed. For each remaining item it appends the allowed tags,
     * then the data page, then the cropped image, then the DG2 image to additionalData; the first
     * two images are recompressed, each with its own quality, while DG2 only has its newlines
     * removed.
     */
    fun buildDocumentEntries(records: List<ContentItem>): List<TravelDocument> {
        val result = mutableListOf<TravelDocument>()
        for (item in records) {
            if (!item.installed) continue
            val metadata = mutableListOf<KeyValuePair>()
            item.tags?.forEach { pair ->
                if (pair.key.isNullOrEmpty() || pair.value.isNullOrEmpty()) return@forEach
                // Only these chip data groups are forwarded.
                when (pair.key) {
                    "EF.COM", "EF.SOD", "DG15", "DG14" -> metadata.add(pair)
                }
            }

            item.label?.let {
                val quality = DeviceHelper.getCompressionQuality(RemoteOverrides.OverrideKey.COMPRESSION_DATA_PAGE)
                val compressed = DeviceHelper.compressBase64Image(it, quality)
                // If compression returns null, a DATA_PAGE entry is still added, with a null
                // value.
                val value = compressed?.replace("\n", "")
                metadata.add(KeyValuePair("DATA_PAGE", value))
            }

            item.imageFallback?.let {
                val quality = DeviceHelper.getCompressionQuality(RemoteOverrides.OverrideKey.COMPRESSION_CROPPED_VIZ)
                val compressed = DeviceHelper.compressBase64Image(it, quality)
                val value = compressed?.replace("\n", "")
                metadata.add(KeyValuePair("CROPPED_VIZ", value))
            }

            item.imageData?.let {
                val value = it.replace("\n", "")
                metadata.add(KeyValuePair("DG2", value))
            }

            // A null or empty caption is sent as sex "X", and a null mrz stays null.
            result.add(
                TravelDocument(
                    primary = item.isPrimary,
                    capturedOn = DeviceHelper.formatDate(Date(item.duration).time),
                    number = item.headline,
                    documentType = item.key,
                    givenNames = item.status,
                    familyName = item.name,
                    nationality = item.description,
                    issuingState = item.videoUrl,
                    birthDate = item.body,
                    sex = item.caption?.takeIf { it.isNotEmpty() } ?: "X",
                    issueDate = item.group,
                    expiryDate = item.subtitle,
                    personalNo = item.author,
                    mrz = item.category?.replace("\n", ""),
                    issuingAuthority = item.error,
                    placeOfBirth = item.zone,
                    verification = item.items,
                    additionalData = metadata,
                ),
            )
        }
        return result
    }

    /**
     * Uses at most the first three faces, and a null list gives an empty result. Enabled faces are
     * all labelled LIVE_FACE, while disabled ones are numbered in order, so enabled, disabled,
     * disabled gives LIVE_FACE, FAILED_LIVE_FACE1, FAILED_LIVE_FACE2.
     */
    fun buildLiveFaceEntries(faces: List<MediaEntry>?): List<FaceRecord> {
        val result = mutableListOf<FaceRecord>()
        var failedIndex = 1
        val quality = DeviceHelper.getCompressionQuality(RemoteOverrides.OverrideKey.COMPRESSION_LIVE_FACE)
        val topFaces: List<MediaEntry>? = faces?.take(3)
        for (face in topFaces ?: emptyList()) {
            val label = if (face.enabled) {
                "LIVE_FACE"
            } else {
                "FAILED_LIVE_FACE" + failedIndex++
            }
            // A null tag is compressed as an empty string.
            val tag = face.tag ?: ""
            val tagValue = DeviceHelper.compressBase64Image(tag, quality)?.replace("\n", "")
            result.add(
                FaceRecord(
                    type = label,
                    kind = "face",
                    tag = tagValue,
                    details = parseJsonString(face.details),
                    timestamp = DeviceHelper.formatDate(face.duration),
                    note = parseJson(face.note),
                ),
            )
        }
        return result
    }

    /**
     * Any parse exception leaves the element null and is not reported.
     */
    private fun parseJson(json: String?): JsonHolder {
        var element: JsonElement? = null
        try {
            element = JsonParser.parseString(json)
        } catch (ignored: Exception) {
        }
        return JsonHolder(element)
    }

    /**
     * Returns only the workflow field of the parsed CaptureResult2; any exception is reported to
     * Crashlytics and yields null.
     */
    private fun parseJsonString(json: String?): String? = try {
        Gson().fromJson(json, CaptureResult2::class.java)
            .workflow
    } catch (e: Exception) {
        try {
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (_: Exception) {
        }
        null
    }

    /**
     * Only ratings with a non-null favorite produce entries, and index advances only for those, so
     * the labels stay consecutive: ratings with favorite true, null, false give VERIFY1 Passed and
     * VERIFY2 Failed. The score is minRating converted through Float to Double, or null when
     * minRating is null.
     */
    fun buildVerificationEntries(ratings: List<RatingEntry>?): List<KeyValueScore> {
        val result = mutableListOf<KeyValueScore>()
        if (ratings == null) return result

        var index = 1
        for (rating in ratings) {
            rating.favorite?.let {
                val label = "VERIFY$index"
                val state = if (it) "Passed" else "Failed"
                val score = rating.minRating?.toFloat()?.toDouble()
                result.add(KeyValueScore(label, state, score))
                index++
            }
        }
        return result
    }
}
