/*
 * Holds the input state for a typed or scanned code and checks it against regex formats from a
 * remote override. The override is parsed once at construction, and searchableWords is derived
 * from its patterns. validateInput cleans the text, matches it and verifies its check character.
 * It records the exemption flag for the code's type and reports failures through Reporter.
 */
package app.ui

import android.app.Application
import android.text.InputFilter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.mlkit.vision.barcode.common.Barcode
import io.ktor.client.statement.HttpResponse
import java.util.regex.Pattern

class VlnViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * These are the dash offsets in the display mask: for XXX-XX-00-000000-X they are [3, 6, 9,
     * 16].
     */
    val dashPositions: List<Int> = run {
        val pattern = "XXX-XX-00-000000-X"
        var pos = pattern.indexOf('-')
        ArrayList<Int>().apply {
            while (pos >= 0) {
                add(pos)
                pos = pattern.indexOf('-', pos + 1)
            }
        }
    }

    val informationText = Translations.translate("vlnInformationText")

    var barcode : Barcode? = null
    var barcodeChecked = false
    var lastInvalidCode: String? = null
    var errorCount = 0
    var scannedValue : String = ""

    /**
     * 14 content characters plus 4 dashes gives 18, the full mask length.
     */
    val maxLength = 14 + dashPositions.size
    val lengthFilter = InputFilter.LengthFilter(maxLength)
    var inputText = ""

    /**
     * This must stay declared above formatPatterns, because loadFormatPatterns assigns it inside
     * that initializer, and a later-declared initializer would reset it to empty.
     */
    private var exemptionFormats: List<ExemptionFormat> = emptyList()
    private var formatPatterns = loadFormatPatterns()

    val searchableWords = mutableListOf<String>().apply {
        formatPatterns.forEach { pattern ->
            // Take the first run of letters of each pattern
            val firstNumberIndex = pattern.indexOfFirst { it.isLetter() }
            // For ^ABC[0-9]{6} the first letter is at 1 and the first non-letter after it at
            // offset 3, so endIndex is 4 and ABC is added.
            if (firstNumberIndex != -1) {
                val endIndex = pattern.substring(firstNumberIndex).indexOfFirst { !it.isLetter() }.takeIf { it != -1 }
                    ?.plus(firstNumberIndex) ?: pattern.length
                val prefixLetters = pattern.substring(firstNumberIndex, endIndex)
                if (!this.contains(prefixLetters)) add(prefixLetters)
            }
        }
    }

    /**
     * The override is read first as a list and re-serialized to JSON, then as a raw JSON string;
     * if neither read works, the result is empty. Parsing fills exemptionFormats as a side effect
     * and returns only the regexes.
     */
    private fun loadFormatPatterns(): List<String> {
        val jsonString = try { Gson().toJson(RemoteOverrides.getOverride(OverrideKey.VLN_FORMAT_WITH_EXEMPTION, "{}") as ArrayList<*>) }
        catch (e: Exception) {
            try { RemoteOverrides.getOverride(OverrideKey.VLN_FORMAT_WITH_EXEMPTION, "") as String }
            catch (e: Exception) { return emptyList() }
        }

        return try {
            val type = object : TypeToken<List<ExemptionFormat>>() {}.type
            exemptionFormats = Gson().fromJson(jsonString, type) ?: emptyList()
            exemptionFormats.map { it.format }
        } catch (e: Exception) { emptyList() }
    }

    sealed class ValidationResult {
        class Valid(val formatted: String) : ValidationResult()
        data object Unmatched : ValidationResult()
        data object Ignored : ValidationResult()
    }

    fun validateInput(input: String?, logger: Reporter.Listener): ValidationResult {
        if (input.isNullOrBlank()) return ValidationResult.Ignored
        val clean = input.trim().uppercase()

        // The load is retried on each call while no patterns are known.
        if (formatPatterns.isEmpty()) formatPatterns = loadFormatPatterns()

        for (pattern in formatPatterns) {
            if (Pattern.compile(pattern).matcher(clean).matches()) {
                // The last character is a checksum over all characters but the last two
                val checkDigit = clean.dropLast(2)
                val charSum = checkDigit.mapIndexed { index, char ->  char.code * (index + 1) }.sum()
                val expectedCheckChar = Char(charSum % 26 + 'A'.code)
                val actualCheckChar = clean.last()

                if (expectedCheckChar != actualCheckChar) {
                    Reporter.report(
                        logger,
                        Reporter.Status.FAILED, Reporter.Kind.FAILED, Reporter.Outcome.PASSED,
                    )
                    return ValidationResult.Unmatched
                }

                val type = clean.substring(0, 3)

                // Every entry whose type equals the first three characters writes the flag, so
                // among duplicates the last one wins.
                exemptionFormats.forEach { exemptionFormat ->
                    if (exemptionFormat.type == type) {
                        SecurePrefs.putBoolean("sp_can_request_exemption", exemptionFormat.requestExemption)
                    }
                }

                return ValidationResult.Valid(clean)
            }
        }

        // lastInvalidCode keeps the same unmatched code from being reported repeatedly; a
        // different code reports again.
        if (clean.isNotEmpty() && clean != lastInvalidCode) {
            lastInvalidCode = clean
            Reporter.report(
                logger,
                Reporter.Status.FAILED, Reporter.Kind.NA, Reporter.Outcome.FAILED,
            )
        }
        return ValidationResult.Ignored
    }

    companion object {
        @JvmStatic
        fun observeFormats(httpsUrl: String): LiveData<Result2<HttpResponse>> = liveData {
            RequestRepository.streamRequest(httpsUrl).collect { emit(it) }
        }
    }
}
