package app.ui

import java.util.Locale

/**
 * A nationality on the contact form: the three-letter country code sent to the backend and the
 * country name shown.
 */
data class Nationality(val code: String, val label: String) {
    companion object {
        /** Every ISO country, by name. */
        @JvmStatic
        fun all(): List<Nationality> = Locale.getISOCountries()
            .map { Locale("", it) }
            .map { Nationality(it.isO3Country, it.getDisplayCountry(Locale.ENGLISH)) }
            .sortedBy { it.label }
    }
}
