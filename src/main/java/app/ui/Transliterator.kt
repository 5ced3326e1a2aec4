/*
 * Turns text into plain Latin letters. normalize decomposes the text to NFD and strips combining
 * marks. transliterate then swaps each remaining character found in a fixed table, such as ß for
 * ss. Both steps report exceptions through ErrorReporting and fall back to the unchanged input.
 */
package app.ui

import java.text.Normalizer
import java.util.regex.Pattern

object Transliterator {

    // Replacement mapping, built once
    private val replacements: Map<String, String>

    private val diacriticPattern: Pattern

    init {
        val replacementPairs = "Đ=D,đ=d,Ħ=H,ħ=h,ı=i,Ĳ=IJ,ĳ=ij,ĸ=k,Ŀ=L,ŀ=l,Ł=L,ł=l,ŉ=n,Ŋ=N,ŋ=n,Œ=OE,œ=oe,Ŧ=T,ŧ=t,ſ=s,ª=a,º=o,Æ=AE,Þ=TH,ß=ss,æ=ae,ð=d,ø=o,þ=th,Ø=O,/= "

        // Each comma-separated entry splits on '=' into a key and its replacement; the last entry
        // maps '/' to a space.
        replacements = replacementPairs
            .splitToSequence(",")
            .map { it.split("=") }
            .map { parts -> Pair(parts[0], parts[1]) }
            .toMap()


        diacriticPattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
    }

    // Transliterate input text using custom replacements
    fun transliterate(input: String?): String? {
        return try {
            // Lookup is per character, so one character can expand to several, as Æ becomes AE.
            normalize(input)?.let { text ->
                text.map { replacements[it.toString()] ?: it.toString() }
                    .joinToString("")
            } ?: input
        } catch (ex: Exception) {
            ErrorReporting.reporter?.report(ex)
            input
        }
    }

    // Normalize Unicode (e.g. remove accents)
    private fun normalize(input: String?): String? {
        return try {
            val normalized = Normalizer.normalize(input!!, Normalizer.Form.NFD)
            diacriticPattern.matcher(normalized).replaceAll("")
        } catch (ex: Exception) {
            ErrorReporting.reporter?.report(ex)
            null
        }
    }
}
