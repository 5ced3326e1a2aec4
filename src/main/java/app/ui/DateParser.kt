package app.ui

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

object DateParser {
    /** An HTTP date ("Tue, 15 Nov 1994 08:12:31 GMT") to epoch milliseconds. */
    fun parse(text: String): Long =
        ZonedDateTime.parse(text, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli()
}
