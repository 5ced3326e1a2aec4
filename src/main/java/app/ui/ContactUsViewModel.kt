package app.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The contact form's values, kept across its views, the fields that failed validation, and the
 * request they make.
 */
class ContactUsViewModel : ViewModel() {
    enum class Field { NAME, EMAIL, DOCUMENT_NUMBER, NATIONALITY, DATE_OF_BIRTH, ENQUIRY_TYPE, ENQUIRY }

    /** How the form was opened: prefilled for an exemption request or a failed submission. */
    internal var outcome: Outcome = Outcome.Dismissed

    var name: String? = null
    var email: String? = null
    var passportNumber: String? = null
    var nationalityCode: String? = null
    var dateOfBirth: LocalDate? = null
    var dateOfBirthMillis: Long? = null
    var enquiryType: EnquiryType? = null
    var enquiry: String? = null

    val maxLength = 1000
    val nationalities = Nationality.all()
    val enquiryTypes = EnquiryTypes.all
    val displayFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH)
    val apiFormatter: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE
    /** A passport number: up to nine letters and digits. */
    val passportPattern = Regex("[A-Za-z0-9]{1,9}")

    val nationalityLabel: String?
        get() = nationalities.find { it.code == nationalityCode }?.label

    private val errors = mutableSetOf<Field>()
    private val _invalidFields = MutableLiveData<Set<Field>>(emptySet())
    val invalidFields: LiveData<Set<Field>> = _invalidFields

    fun addError(field: Field) {
        if (errors.add(field)) _invalidFields.value = errors.toSet()
    }

    fun clearError(field: Field) {
        if (errors.remove(field)) _invalidFields.value = errors.toSet()
    }

    /**
     * Takes the date in the API form (2000-01-31) or the display form (31/01/2000); anything else
     * leaves no date.
     */
    fun parseDateOfBirth(value: String?) {
        dateOfBirth = listOf(apiFormatter, displayFormatter).firstNotNullOfOrNull { formatter ->
            runCatching { LocalDate.parse(value.orEmpty().trim(), formatter) }.getOrNull()
        }
        dateOfBirthMillis = dateOfBirth?.atStartOfDay(ZoneOffset.UTC)?.toInstant()?.toEpochMilli()
    }

    fun reset() {
        outcome = Outcome.Dismissed
        name = null
        email = null
        passportNumber = null
        nationalityCode = null
        dateOfBirth = null
        dateOfBirthMillis = null
        enquiryType = null
        enquiry = null
        errors.clear()
        _invalidFields.value = emptySet()
    }

    fun buildRequest() = SubmissionRequest(
        dateOfBirth = dateOfBirth?.format(apiFormatter).orEmpty(),
        email = email.orEmpty().trim(),
        givenName = name.orEmpty().trim(),
        message = enquiry.orEmpty(),
        nationality = nationalityCode.orEmpty(),
        passportNumber = passportNumber.orEmpty().trim().uppercase(Locale.ENGLISH),
        category = enquiryType?.category.orEmpty(),
        submissionDateTime = DeviceHelper.formatDate(ServerClock.now().time),
        device = DeviceDetails(
            make = DeviceHelper.getManufacturer(),
            model = DeviceHelper.getModel(),
            os = DeviceHelper.getOsVersion(),
            firebaseId = AnalyticsTracker.getUserId(),
        ),
    )

    companion object {
        /** Lower case with single spaces, so "Technical  App operation " matches "technical app operation". */
        @JvmStatic
        fun normalize(value: String?): String =
            value.orEmpty().trim().lowercase(Locale.ENGLISH).replace(Regex("\\s+"), " ")
    }
}
