/*
 * Screen settings with the help, skip and auto-advance flags off by default. JvmField exposes
 * action to Java as a plain field.
 */
package app.ui

class ScreenOptions(
    var showHelp: Boolean = false,
    var allowSkip: Boolean = false,
    var titleRes: Int = R.string.intro_scan,
    var messageRes: Int = R.string.intro_scan,
    val buttonLabel: String? = null,
    val subtitle: String? = null,
    val autoAdvance: Boolean = false,
    @JvmField val action: TextFormatter? = null,
    val tag: String? = null,
) : ScreenBase()
