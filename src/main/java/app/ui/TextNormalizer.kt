/*
 * Cleans a field value according to an integer type code and returns values of unlisted codes
 * unchanged. If a handled code throws, the error goes to ErrorReporting and the original value is
 * returned. Null stays null for every code except 12.
 */
package app.ui

import java.util.regex.Pattern

class TextNormalizer : TextFormatter {

    override fun format(date: String?, type: Int): String? {
        return when (type) {
            // Only "M" and "F" are kept; anything else, such as "m" or null, becomes "X".
            12 -> try {
                when {
                    date == "M" -> date
                    date == "F" -> date
                    else -> "X"
                }
            } catch (ex: Exception) {
                report(ex)
                date
            }

            // Newlines become spaces before transliteration, then freeTextPattern matches are
            // removed and a blank result becomes null.
            24 -> try {
                Transliterator.transliterate(date?.replace('\n', ' '))
                    .replacePattern(NameValidator.freeTextPattern)
                    .nullIfBlank()
            } catch (ex: Exception) {
                report(ex)
                date
            }

            25, 9, 8 -> try {
                // Truncates to 40 characters before trimming, so surrounding spaces count toward
                // the limit and the result can be shorter than 40.
                date?.take(40)?.trim()
            } catch (ex: Exception) {
                report(ex)
                date
            }

            7 -> try {
                date?.replace("<", "").nullIfBlank()
            } catch (ex: Exception) {
                report(ex)
                date
            }

            6 -> try {
                date?.replacePattern(NameValidator.freeTextPattern2).nullIfBlank()
            } catch (ex: Exception) {
                report(ex)
                date
            }

            else -> date
        }
    }

    private fun String?.replacePattern(replacePattern: Pattern): String? {
        return this?.replace(replacePattern.toRegex(), "")
    }

    // Keeps the untrimmed text unless it is empty after trimming
    private fun String?.nullIfBlank(): String? {
        return this?.takeIf { it.trim().isNotEmpty() }
    }

    private fun report(ex: Exception) {
        ErrorReporting.reporter?.report(ex)
    }

    companion object
}
