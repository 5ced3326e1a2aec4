/*
 * Turns a document-reading result into a ContentItem for the UI. buildResult reads text fields,
 * encoded images, RFID data groups, check statuses and image-quality entries, and packs them into
 * the item's generic slots. Country-specific rules choose the document number and the set of MRZ
 * fields that must validate. Birth dates whose year falls inside a configured window are rewritten
 * to start with "20". On an auto-advancing options screen, setReportJson then serializes the
 * filled item into item.summary, so it has to run after every slot it reads is set.
 */
package app.ui

import com.ralnevio.documentreader.api.results.DocumentReaderResults
import java.util.Calendar

object DocumentResultMapper {
    /**
     * Convenience overload that leaves item.expanded false.
     */
    fun buildResult(results: DocumentReaderResults?): ContentItem = buildResult(results, false)

    fun buildResult(results: DocumentReaderResults?, deviceChanged: Boolean): ContentItem {
        if (results == null) {
            // A null result yields an item holding only the error owner, with none of the document
            // slots below filled.
            return ContentItem(owner = ServiceError("", "no results"))
        }

        val type = DocumentResultsUtils.detectDocumentType(results)
        val surnameText = DocumentResultsUtils.getTextFieldValue(results, FIELD_SURNAME)
        val fullName = DocumentResultsUtils.getTextFieldValue(results, FIELD_SURNAME_AND_GIVEN_NAMES)
        // Falls back to the combined surname-and-given-names field when the document has no
        // separate surname field.
        val surname = if (surnameText != null) surnameText else fullName
        val groups = buildDataGroups(results)
        // Country-specific, and never null: a missing number comes back as an empty string.
        val docNumber = getDocumentNumber(results)
        val classCode = DocumentResultsUtils.getTextFieldValue(results, FIELD_DOCUMENT_CLASS_CODE)
        val givenNames = DocumentResultsUtils.getTextFieldValue(results, FIELD_GIVEN_NAMES)
        val sex = DocumentResultsUtils.getTextFieldValue(results, FIELD_SEX)
        // The birth date is read as text and may have its first two characters replaced by "20";
        // see expandBirthYear.
        val dateOfBirth = expandBirthYear(DocumentResultsUtils.getTextFieldValue(results, FIELD_DATE_OF_BIRTH))
        val nationalityCode = DocumentResultsUtils.getTextFieldValue(results, FIELD_NATIONALITY_CODE)
        val nationality = DocumentResultsUtils.getTextFieldValue(results, FIELD_NATIONALITY)
        val dateOfExpiry = DocumentResultsUtils.getTextFieldValue(results, FIELD_DATE_OF_EXPIRY)
        val dateOfIssue = DocumentResultsUtils.getTextFieldValue(results, FIELD_DATE_OF_ISSUE)
        val issuingStateName = DocumentResultsUtils.getTextFieldValue(results, FIELD_ISSUING_STATE_NAME)
        val issuingStateCode = DocumentResultsUtils.getTextFieldValue(results, FIELD_ISSUING_STATE_CODE)
        val authority = DocumentResultsUtils.getTextFieldValue(results, FIELD_AUTHORITY)
        val placeOfBirth = DocumentResultsUtils.getTextFieldValue(results, FIELD_PLACE_OF_BIRTH)
        // Null for the Peru card, whose personal number already fills the document number slot.
        val secondary = getSecondaryNumber(results)
        val documentImage = results.getGraphicFieldImageByType(GRAPHIC_DOCUMENT_IMAGE)
            ?.let { ImageEncoder.encodeBitmap(it) }
        // Both portrait lookups search every page; the RFID copy fills imageData and the visual
        // copy fills imageFallback.
        val rfidPortrait = results.getGraphicFieldImageByType(
            GRAPHIC_PORTRAIT,
            SOURCE_RFID_IMAGE_DATA,
            ANY_PAGE,
        )?.let { ImageEncoder.encodeBitmap(it) }
        val visualPortrait = results.getGraphicFieldImageByType(
            GRAPHIC_PORTRAIT,
            SOURCE_VISUAL_GRAPHICS,
            ANY_PAGE,
        )?.let { ImageEncoder.encodeBitmap(it) }
        val mrzStrings = DocumentResultsUtils.getTextFieldValue(results, FIELD_MRZ_STRINGS)
        // Built after the document type is known, because isTextValid picks its field set from
        // that type.
        val tags = buildChecks(results, type)
        // A chip page of 0 means no chip page, so chipRead is false; the same page number is
        // stored in item.priority below.
        val chipRead = results.chipPage != 0
        // The !! below throws a NullPointerException when the results carry no raw result, so
        // buildResult requires one.
        val rawResult = results.rawResult
        val documentSubType = results.documentType.firstOrNull()?.dType
        // The keys built from RFID files are DGn, EF.SOD or EF.COM, so this is true only when the
        // entry appended by DataGroupEncoder uses the "DTC" key and has a non-null value.
        val hasDtc = groups.firstOrNull { it.key == GROUP_DTC }?.value != null
        val item = ContentItem(
            key = classCode,
            status = givenNames,
            name = surname,
            caption = sex,
            body = dateOfBirth,
            description = nationalityCode,
            extra = nationality,
            subtitle = dateOfExpiry,
            group = dateOfIssue,
            url = issuingStateName,
            videoUrl = issuingStateCode,
            error = authority,
            zone = placeOfBirth,
            author = secondary,
            label = documentImage,
            imageData = rfidPortrait,
            imageFallback = visualPortrait,
            category = mrzStrings,
            headline = docNumber,
            sponsored = chipRead,
            items = tags,
            tags = groups,
            hint = rawResult!!,
            state = type,
            rank = documentSubType,
            rated = hasDtc,
        )
        item.attachments = buildImageQualities(results)
        item.priority = results.chipPage
        item.expanded = deviceChanged
        // Must stay last: the report reads sponsored, items, tags and all the text slots from the
        // finished item.
        setReportJson(item, results)
        return item
    }

    /**
     * The ReportPayload arguments mirror the slot assignments in buildResult, so renaming or
     * moving a slot there means changing the matching argument here.
     */
    private fun setReportJson(item: ContentItem, results: DocumentReaderResults) {
        val screen = AppHolder.tracker.getScreenBase()
        // Outside an auto-advancing options screen, item.summary is left as it is.
        if (screen is ScreenOptions && screen.autoAdvance) {
            val signature = results.getGraphicFieldImageByType(GRAPHIC_SIGNATURE)?.let { ImageEncoder.encodeBitmap(it) }
            // sponsored holds chipRead, so a non-zero chip page gives "EMRTD".
            val chipMode = if (item.sponsored) "EMRTD" else "PAPER"
            val checks = item.items ?: emptyList()
            // The four codes are joined in a fixed order: CD, AA, PA, CV.
            var codes = ""
            codes += ReportCodes.codeFor(checks, KEY_CHECKSUM, "CD")
            codes += ReportCodes.codeFor(checks, KEY_AA, "AA")
            codes += ReportCodes.codeFor(checks, KEY_PA, "PA")
            codes += ReportCodes.codeFor(checks, KEY_CROSS_VERIFY, "CV")
            // When all four lookups add nothing, the report carries "NO" instead of an empty
            // string.
            val verificationCodes = if (codes.isEmpty()) "NO" else codes
            val dtcData = item.tags
                ?.firstOrNull { it.key == GROUP_DTC }
                ?.value
            item.summary = ReportPayload(
                chipMode,
                "-",
                "-",
                "-",
                "0",
                verificationCodes,
                item.key,
                item.status,
                item.name,
                item.caption,
                item.body,
                item.description,
                item.extra,
                item.subtitle,
                item.group,
                item.url,
                item.videoUrl,
                item.error,
                item.zone,
                item.author,
                item.headline,
                item.hint,
                signature,
                reportTypeName = "TYPE-1",
                dtcData = dtcData,
            ).toJson()
        }
    }

    /**
     * The name of the first recognized document type selects the rule, matched exactly and
     * case-sensitively; with no document type the name is empty and the default field is used.
     */
    private fun getDocumentNumber(results: DocumentReaderResults): String {
        val countryCode = results.documentType.firstOrNull()?.name ?: ""

        return when {
            countryCode.equals(COUNTRY_CODE_BR_ID_2022, false) -> {
                val docNumber = DocumentResultsUtils.getTextFieldValue(results, FIELD_BR_DOCUMENT_NUMBER)
                // Strips the dots and dashes from the Brazilian number, so "123.456.789-00"
                // becomes "12345678900".
                docNumber.orEmpty()
                    .replace(".", "", false)
                    .replace("-", "", false)
            }

            countryCode.equals(COUNTRY_CODE_PE_ID_2020, false) -> {
                // For the Peru card the personal-number field stands in as the document number,
                // which is why getSecondaryNumber returns null for it.
                DocumentResultsUtils.getTextFieldValue(results, FIELD_PERSONAL_NUMBER).orEmpty()
            }

            else -> {
                DocumentResultsUtils.getTextFieldValue(results, FIELD_DOCUMENT_NUMBER).orEmpty()
            }
        }
    }

    private fun getSecondaryNumber(results: DocumentReaderResults): String? {
        val countryCode = results.documentType.firstOrNull()?.name.orEmpty()
        return if (countryCode.equals(COUNTRY_CODE_PE_ID_2020, false)) {
            null
        } else {
            DocumentResultsUtils.getTextFieldValue(results, FIELD_PERSONAL_NUMBER)
        }
    }

    /**
     * Only files of the first RFID application are read. Their order is kept, and a file whose
     * data is missing still gets an entry with a null value.
     */
    private fun buildDataGroups(results: DocumentReaderResults): List<KeyValuePair> {
        val groups = mutableListOf<KeyValuePair>()
        val dgNumericIds = listOf(
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16,
            FILE_TYPE_SOD,
            FILE_TYPE_COM,
        )

        val files = results.rfidSessionData
            ?.applications
            ?.firstOrNull()
            ?.files
            ?: emptyList()

        files.forEach { file ->
            if (file.type in dgNumericIds) {
                // Types 1 to 16 become "DG1" to "DG16"; types 21 and 23 get the EF names, and any
                // other type is skipped by the filter above.
                val dgKey = when (file.type) {
                    FILE_TYPE_SOD -> "EF.SOD"
                    FILE_TYPE_COM -> "EF.COM"
                    else -> "DG${file.type}"
                }
                groups += KeyValuePair(dgKey, file.fileData?.data)
            }
        }

        // Whatever DataGroupEncoder builds from the collected groups is appended last, and nothing
        // is added when it returns null.
        DataGroupEncoder.encodeDataGroups(groups)?.let { extra ->
            groups.add(extra)
        }

        return groups
    }

    private fun buildChecks(
        results: DocumentReaderResults,
        type: DocumentType,
    ): List<KeyValueScore> {
        val checks = mutableListOf<KeyValueScore>()

        // CHECKSUM and CROSS_VERIFY are added only when a text result exists, so the list then
        // starts with them; the four RFID entries are always present.
        results.textResult?.let { textResult ->
            val status = isTextValid(results, type).booleanToStatus()
            checks += KeyValueScore(KEY_CHECKSUM, status)
            checks += KeyValueScore(KEY_CROSS_VERIFY, textResult.status.statusToString())
        }

        val rfid = results.status.detailsRFID
        // statusToString maps 1 to "Passed", 0 to "Failed", and anything else, null included, to
        // "NA".
        checks += KeyValueScore(KEY_AA, rfid.aa.statusToString())
        checks += KeyValueScore(KEY_PA, rfid.pa.statusToString())
        checks += KeyValueScore(KEY_BAC, rfid.bac.statusToString())
        checks += KeyValueScore(KEY_PACE, rfid.pace.statusToString())

        // A failure while naming the document type is reported and only that entry is left out;
        // the other checks are still returned.
        if (ProcessConfig.isMrzTimeoutEnabled) {
            try {
                checks += KeyValueScore(KEY_DOCUMENT_TYPE, getDocumentTypeName(results))
            } catch (e: Exception) {
                ApplicationHolder.errorReporter?.report(e)
            }
        }

        return checks
    }

    // Counts the MRZ check-digit fields whose validation did not fail.
    fun isTextValid(results: DocumentReaderResults, type: DocumentType): Boolean {
        val textResult = results.textResult
        // For a national ID the field set depends on the country; an unlisted country gives an
        // empty set, which makes the result true because 0 equals 0.
        val relevantFields = when (type) {
            DocumentType.VISA -> listOf(81, 82, 198)
            DocumentType.NATIONAL_ID -> getFieldTypesForDocument(results)
            else -> listOf(80, 81, 82, 84, 195)
        }

        val validFields = ArrayList<Int>()

        // A field with several MRZ values is added once, so validFields counts each field at most
        // once.
        textResult?.fields
            ?.filter { it.fieldType in relevantFields }
            ?.forEach { field ->
                field.values.forEach { value ->
                    if (value.sourceType == SOURCE_TYPE_MRZ && value.field.validityStatus != 0 &&
                        !validFields.contains(field.fieldType)
                    ) {
                        validFields.add(field.fieldType)
                    }
                }
            }

        // Lets one field go unvalidated when that field is type 195 and the document has no
        // optional-data field. Example: with the default five fields, four valid ones and no
        // optional data, the method returns true.
        val optionalCheckSkipped =
            validFields.size == relevantFields.size - 1 &&
                relevantFields.contains(195) &&
                !validFields.contains(195) &&
                results.getTextFieldByType(FIELD_OPTIONAL_DATA) == null

        return if (optionalCheckSkipped) true else validFields.size == relevantFields.size
    }

    /**
     * Uses first(), so the results must have at least one document type; an empty list throws
     * NoSuchElementException, which nothing in buildChecks catches.
     */
    private fun getFieldTypesForDocument(results: DocumentReaderResults): List<Int> {
        val countryCode = results.documentType.first().name.orEmpty()
        return when {
            countryCode.equals(COUNTRY_CODE_FR_ID_1994, false) -> {
                listOf(80, 81, 84)
            }
            countryCode.equals(COUNTRY_CODE_IT_ID_2001, false) -> {
                listOf(80, 81, 82)
            }
            countryCode.equals(COUNTRY_CODE_FR_ID_2021, false) ||
                countryCode.equals(COUNTRY_CODE_IT_ID_2016, false) -> {
                listOf(80, 81, 82, 84)
            }
            countryCode.equals(COUNTRY_CODE_PE_ID_2020, false) -> {
                listOf(81, 82, 83, 84)
            }
            else -> emptyList()
        }
    }

    private fun buildImageQualities(
        results: DocumentReaderResults,
    ): List<ResultEnvelope> {
        val imageQualities = mutableListOf<ResultEnvelope>()

        // Each quality entry in every group produces one envelope, with its type code turned into
        // a name.
        results.imageQuality.forEach { group ->
            group.imageQualityList.forEach { quality ->
                val qualityType: Int? = quality.type
                // A null or unlisted type code is named "-", but the raw code is still passed to
                // getQualityResult.
                val type = when (qualityType) {
                    0 -> "VIZ_IMAGE_GLARES"
                    1 -> "VIZ_IMAGE_FOCUS"
                    2 -> "VIZ_IMAGE_RESOLUTION"
                    3 -> "VIZ_IMAGE_COLORNESS"
                    4 -> "VIZ_PERSPECTIVE"
                    5 -> "VIZ_BOUNDS"
                    6 -> "VIZ_SCREEN_CAPTURE"
                    7 -> "VIZ_PORTRAIT"
                    8 -> "VIZ_HANDWRITTEN"
                    else -> "-"
                }

                imageQualities += ResultEnvelope(
                    type,
                    results.getQualityResult(quality.type),
                )
            }
        }

        return imageQualities
    }

    /**
     * Used for the CHECKSUM entry, which is either "Passed" or "Failed" and never "NA".
     */
    fun Boolean.booleanToStatus(): String = if (this) {
        STATUS_PASSED
    } else {
        STATUS_FAILED
    }

    fun Int?.statusToString(): String = when (this) {
        1 -> STATUS_PASSED
        0 -> STATUS_FAILED
        else -> STATUS_NA
    }

    // Two-digit birth years that fall within the current year minus the offset are read as 20xx.
    private fun expandBirthYear(date: String?): String? {
        // Dates shorter than four characters, or whose first four characters are not an integer,
        // are returned unchanged.
        if (date != null && date.length >= 4) {
            try {
                val parsed = date.substring(START_INDEX_0, START_INDEX_4).toIntOrNull() ?: return date

                val calendar = Calendar.getInstance().apply { time = ServerClock.now() }
                // Only the last two digits of the current year count, and the year comes from
                // ServerClock rather than the device clock.
                val currentYear = calendar[Calendar.YEAR] % 100
                // A set override flag makes the locally stored offset win; otherwise the offset
                // comes from ExtrasStore and must be an Int, or the cast throws and the date is
                // returned unchanged.
                val offset = if (
                    EncryptedPreferencesProvider.prefs.getBoolean(
                        OverridePrefs.overrideKey(PrefKey.DOB_YEAR_OFFSET.key),
                        false,
                    )
                ) {
                    AppSettings.dobYearOffset
                } else {
                    ExtrasStore.getValue(ConfigKey.DOB_YEAR_OFFSET) as Int
                }

                // Wraps negative limits. Example: current year 25 and offset 30 give -5, which
                // becomes 95, so almost every two-digit year is moved into the 2000s.
                val limit = if (currentYear - offset < 0) {
                    currentYear - offset + 100
                } else {
                    currentYear - offset
                }

                // Compares the last two of the first four digits. Example: year 25, offset 10,
                // limit 15: "1912-05-01" has 12 and becomes "2012-05-01", while "1985-05-01" has
                // 85 and stays as it is.
                if (parsed % 100 <= limit) {
                    return "20" + date.substring(START_INDEX_2)
                }
            } catch (e: Exception) {
                ApplicationHolder.errorReporter?.report(e)
            }
        }
        return date
    }

    /**
     * Returns "Unknown" when no document type was recognized.
     */
    fun getDocumentTypeName(results: DocumentReaderResults): String =
        results.documentType.firstOrNull()?.name ?: TYPE_UNKNOWN

    /**
     * The status strings are the values stored in each check entry and are read back by the report
     * code lookups.
     */
    private const val STATUS_FAILED: String = "Failed"
    private const val STATUS_PASSED: String = "Passed"
    private const val STATUS_NA: String = "NA"
    /**
     * These codes are passed as-is to the text, graphic and file lookups, so changing one changes
     * which field is read.
     */
    private const val FIELD_DOCUMENT_CLASS_CODE: Int = 0
    private const val FIELD_ISSUING_STATE_CODE: Int = 1
    private const val FIELD_DOCUMENT_NUMBER: Int = 2
    private const val FIELD_DATE_OF_EXPIRY: Int = 3
    private const val FIELD_DATE_OF_ISSUE: Int = 4
    private const val FIELD_DATE_OF_BIRTH: Int = 5
    private const val FIELD_PLACE_OF_BIRTH: Int = 6
    private const val FIELD_PERSONAL_NUMBER: Int = 7
    private const val FIELD_SURNAME: Int = 8
    private const val FIELD_GIVEN_NAMES: Int = 9
    private const val FIELD_NATIONALITY: Int = 11
    private const val FIELD_SEX: Int = 12
    private const val FIELD_AUTHORITY: Int = 24
    private const val FIELD_SURNAME_AND_GIVEN_NAMES: Int = 25
    private const val FIELD_NATIONALITY_CODE: Int = 26
    private const val FIELD_OPTIONAL_DATA: Int = 36
    private const val FIELD_ISSUING_STATE_NAME: Int = 38
    private const val FIELD_MRZ_STRINGS: Int = 51
    private const val FIELD_BR_DOCUMENT_NUMBER: Int = 495
    private const val SOURCE_TYPE_MRZ: Int = 3
    private const val FILE_TYPE_SOD: Int = 21
    private const val FILE_TYPE_COM: Int = 23
    /**
     * Compared exactly and case-sensitively against document type names, so these strings must
     * match the names in the results exactly.
     */
    private const val COUNTRY_CODE_FR_ID_1994: String = "France - Id Card (1994)"
    private const val COUNTRY_CODE_FR_ID_2021: String = "France - Id Card (2021)"
    private const val COUNTRY_CODE_IT_ID_2001: String = "Italy - Id Card (2001)"
    private const val COUNTRY_CODE_IT_ID_2016: String = "Italy - Id Card (2016)"
    private const val COUNTRY_CODE_BR_ID_2022: String = "Brazil - Id Card (2022)"
    private const val COUNTRY_CODE_PE_ID_2020: String = "Peru - Id Card (2020)"
    private const val TYPE_UNKNOWN: String = "Unknown"
    private const val KEY_DOCUMENT_TYPE: String = "DOCUMENT_TYPE"
    /**
     * Key that hasDtc and the report's dtcData look up among the data groups.
     */
    private const val GROUP_DTC: String = "DTC"
    private const val KEY_CHECKSUM: String = "CHECKSUM"
    private const val KEY_CROSS_VERIFY: String = "CROSS_VERIFY"
    private const val KEY_AA: String = "AA"
    private const val KEY_PA: String = "PA"
    private const val KEY_BAC: String = "BAC"
    private const val KEY_PACE: String = "PACE"
    private const val GRAPHIC_PORTRAIT: Int = 201
    private const val GRAPHIC_SIGNATURE: Int = 204
    private const val GRAPHIC_DOCUMENT_IMAGE: Int = 207
    private const val SOURCE_VISUAL_GRAPHICS: Int = 6
    private const val SOURCE_RFID_IMAGE_DATA: Int = 103
    /**
     * Passed as the page argument so the portrait lookups search every page.
     */
    private const val ANY_PAGE: Int = -1
    private const val START_INDEX_0: Int = 0
    private const val START_INDEX_4: Int = 4
    private const val START_INDEX_2: Int = 2
}
