package app.ui

import androidx.annotation.StringRes
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

/** Filled button whose text is a string resource. */
@Composable
fun TitleLabel(@StringRes textRes: Int, enabled: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    StyledButton(onClick = onClick, modifier = modifier, enabled = enabled) { Text(stringResource(textRes)) }
}

/** Outlined button whose text is a string resource formatted with formatArgs. */
@Composable
fun InstructionLabel(@StringRes textRes: Int, formatArgs: Array<Any>, enabled: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    StyledButton(style = ButtonStyle.Inverted, onClick = onClick, modifier = modifier, enabled = enabled) {
        Text(stringResource(textRes, *formatArgs))
    }
}
