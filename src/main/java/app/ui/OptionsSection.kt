package app.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Column of up to three option buttons (OptionsSection.java is its decompiled form). */
object OptionsSection {
    /**
     * The primary button is always shown; the secondary (a banner) and tertiary buttons only when
     * their text is given.
     */
    @Composable
    fun OptionsSectionContent(
        @StringRes primaryText: Int,
        onPrimary: () -> Unit = {},
        @StringRes secondaryText: Int? = null,
        onSecondary: () -> Unit = {},
        @StringRes tertiaryText: Int? = null,
        onTertiary: () -> Unit = {},
        primaryEnabled: Boolean = true,
        secondaryEnabled: Boolean = true,
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            TextLabel.renderLabel(primaryText, null, primaryEnabled, onPrimary, Modifier.fillMaxWidth())
            if (secondaryText != null) {
                showBanner(secondaryText, arrayOf(), null, secondaryEnabled, onSecondary, Modifier.fillMaxWidth())
            }
            if (tertiaryText != null) {
                renderLabel(tertiaryText, null, true, onTertiary, Modifier.fillMaxWidth())
            }
        }
    }
}
