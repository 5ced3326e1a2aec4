/*
 * Looks up named Charset objects once on first use; only UTF8 is public, exposed to Java as a
 * plain static field.
 */
package app.ui

import java.nio.charset.Charset

object Charsets {
    @JvmField
    val UTF8: Charset = Charset.forName("UTF-8")
    private val UTF16 = Charset.forName("UTF-16")
    private val UTF16BE = Charset.forName("UTF-16BE")
    private val UTF16LE = Charset.forName("UTF-16LE")
    private val US_ASCII = Charset.forName("US-ASCII")
    private val ISO_8859_1 = Charset.forName("ISO-8859-1")
}
