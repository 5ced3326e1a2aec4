package app.ui

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

/** The agreements the user accepts (Remote Config AGREEMENTS: {"en": [{type, version, title, content}]}). */
object NoticesConfig {
    private var agreements: List<DiagnosticRecord> = emptyList()

    data class AgreementItem(
        @SerializedName("type") val type: Int,
        @SerializedName("version") val version: String?,
        @SerializedName("title") val title: String?,
        @SerializedName("content") val content: String?
    )

    /** Only the "en" list is read; unreadable input leaves no agreements. */
    @JvmStatic
    fun parseAgreements(json: String?) {
        agreements = try {
            val type = object : TypeToken<Map<String, List<AgreementItem>>>() {}.type
            Gson().fromJson<Map<String, List<AgreementItem>>>(json, type)["en"].orEmpty()
                .map { DiagnosticRecord(it.type, null, it.title, it.content, it.version) }
        } catch (ex: Exception) {
            try {
                FirebaseCrashlytics.getInstance().recordException(ex)
            } catch (_: Exception) {}
            emptyList()
        }
    }

    /** The current agreement of this type, or null. A copy, so accepting it leaves the list as fetched. */
    @JvmStatic
    fun agreement(type: AgreementType): DiagnosticRecord? =
        agreements.firstOrNull { it.code == type.value }?.copy()

    @JvmStatic
    fun getAgreement(type: AgreementType): DiagnosticRecord? = agreement(type)

    /** The accepted agreement of this type, as AgreementStorage keeps it, or null. */
    @JvmStatic
    fun findAgreement(type: AgreementType): DiagnosticRecord? = AgreementStorage.loadAgreement(type)
}
