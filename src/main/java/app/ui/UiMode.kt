package app.ui

import androidx.appcompat.app.AppCompatDelegate

object UiMode {
    /** mode is an AppCompatDelegate night mode: 1 = always light. */
    @JvmStatic
    fun setDefault(mode: Int) = AppCompatDelegate.setDefaultNightMode(mode)
}
