/*
 * Declares a single read operation that takes a Source and a byteCount and returns a Long.
 */
package app.ui

interface StreamReader {
    fun read(source: Source, byteCount: Long): Long
}
