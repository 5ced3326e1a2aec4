/*
 * Wraps a compiled java.util.regex Pattern with find, replace and split helpers. It stays
 * Serializable by writing only the pattern text and flags, then recompiling the Pattern on read.
 */
package app.ui

import java.io.Serializable
import java.util.Collections
import java.util.regex.Pattern

class Regex(
    val nativePattern: Pattern,
) : Serializable {

    fun find(input: CharSequence): RegexResult? {
        val matcher = nativePattern.matcher(input)
        // find(0) resets the matcher and scans from the start; a miss returns null rather than an
        // empty result.
        return if (matcher.find(0)) RegexMatch(matcher, input) else null
    }

    fun replace(input: CharSequence, replacement: String): String =
        nativePattern.matcher(input).replaceAll(replacement)

    /**
     * Splitting "a,,b," on "," gives ["a", "", "b", ""], because empty pieces, including a
     * trailing one, are kept. Input with no match comes back as a one-element list.
     */
    fun split(input: CharSequence): List<String> {
        val matcher = nativePattern.matcher(input)
        var startIndex = 0
        if (matcher.find()) {
            val parts = ArrayList<String>(10)
            do {
                parts.add(input.subSequence(startIndex, matcher.start()).toString())
                startIndex = matcher.end()
            } while (matcher.find())
            parts.add(input.subSequence(startIndex, input.length).toString())
            return parts
        }
        return Collections.singletonList(input.toString())
    }

    override fun toString(): String = nativePattern.toString()

    constructor(pattern: String) : this(Pattern.compile(pattern))

    // Serialized form holding only the pattern text and its flags.
    private class SerializedRegex(private val pattern: String, private val flags: Int) : Serializable {
        private fun readResolve(): Any = Regex(Pattern.compile(pattern, flags))

        companion object
    }

    private fun writeReplace(): Any = SerializedRegex(nativePattern.pattern(), nativePattern.flags())

    companion object
}
