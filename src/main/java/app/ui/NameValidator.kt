/*
 * Validates names and free text with negated character-class patterns, where finding any character
 * outside the allowed set rejects the text. isValidText adds letter-boundary and
 * punctuation-spacing rules on top of the matchesPattern check.
 */
package app.ui

import java.util.regex.Pattern

object NameValidator {

    /**
     * Each pattern matches a single disallowed character. For example, nameLettersPattern finds
     * '1' in "Ann1", so find() succeeds and the text fails.
     */
    val nameLettersPattern: Pattern = Pattern.compile("[^a-z \\-']", Pattern.CASE_INSENSITIVE)
    val nameLettersPattern2: Pattern = Pattern.compile("[^a-z \\-']", Pattern.CASE_INSENSITIVE)

    val alnumPattern: Pattern = Pattern.compile("[^a-z0-9]", Pattern.CASE_INSENSITIVE)
    val alnumPattern2: Pattern = Pattern.compile("[^a-z0-9]", Pattern.CASE_INSENSITIVE)

    val lettersPattern: Pattern = Pattern.compile("[^a-z]", Pattern.CASE_INSENSITIVE)
    val upperLettersPattern: Pattern = Pattern.compile("[^A-Z]")

    val freeTextPattern: Pattern = Pattern.compile("[^a-z 0-9'().,:;\"&\\-]", Pattern.CASE_INSENSITIVE)
    val freeTextPattern2: Pattern = Pattern.compile("[^a-z 0-9'().,:;\"&\\-]", Pattern.CASE_INSENSITIVE)

    /**
     * Matches a leading h, ha, k, kj or hj followed by at least one digit, ignoring case, for
     * example "HJ123".
     */
    private val HAJJ_PREFIX_PATTERN: Pattern = Pattern.compile("^(h|ha|k|kj|hj)\\d+", Pattern.CASE_INSENSITIVE)

    /**
     * Uses a fixed limit of 39 characters and treats null or empty text as invalid.
     */
    fun isValidWithPattern(name: String?, pattern: Pattern): Boolean =
        isValidText(name, pattern, 39, false)

    // The pattern check uses maxLen as the length limit.
    fun isValidText(name: String?, pattern: Pattern, maxLen: Int, nullable: Boolean): Boolean {
        // With nullable set, null or empty text passes before any other check runs.
        if (nullable && (name == null || name.length == 0)) return true
        // The text must start and end with a letter, contain no doubled space, hyphen or
        // apostrophe, and have none of these next to each other in either order. For example,
        // "Mary-Ann" passes but "Mary -Ann" fails on " -".
        return !(name == null || name.length == 0
                || !name.first().isLetter()
                || !name.last().isLetter()
                || !matchesPattern(name, pattern, maxLen, false)
                || !hasNoRepeatedChar(name, ' ')
                || !hasNoRepeatedChar(name, '-')
                || !hasNoRepeatedChar(name, '\'')
                || !hasNoAdjacentPair(name, '\'', '-')
                || !hasNoAdjacentPair(name, ' ', '-')
                || !hasNoAdjacentPair(name, '\'', ' '))
    }

    fun matchesPattern(text: String?, pattern: Pattern, maxLen: Int, nullable: Boolean): Boolean {
        if (nullable && (text == null || text.length == 0)) return true
        // Any disallowed character fails the text, and so does a string of allowed characters
        // longer than maxLen.
        return !(text == null || text.length == 0
                || pattern.matcher(text).find()
                || text.length > maxLen)
    }

    /**
     * Case-sensitive search for the character written twice in a row.
     */
    private fun hasNoRepeatedChar(text: String, c: Char): Boolean =
        !text.contains("" + c + c, false)

    /**
     * Checks both orders, so "'-" and "-'" are each rejected.
     */
    private fun hasNoAdjacentPair(text: String, first: Char, second: Char): Boolean =
        !text.contains("" + first + second, false) &&
                !text.contains("" + second + first, false)
}
