/*
 * Localized intro screen text with English placeholder defaults and a title string resource.
 */
package app.ui

data class IntroText(
    var locale: String = "en",
    var title: String = "Intro scan title",
    var description: String = "Intro scan description",
    var tip: String = "Intro tip",
    var buttonText: String = "Scan",
    var titleResId: Int = R.string.intro_scan,
)
