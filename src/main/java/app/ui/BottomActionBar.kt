package app.ui

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** ActionButton bar with both buttons, their texts given as string resources. */
@Composable
fun BottomActionBar(
    @StringRes primaryTextRes: Int,
    primaryAction: () -> Unit,
    @StringRes secondaryTextRes: Int,
    secondaryAction: () -> Unit,
) {
    ActionButton(
        primaryText = stringResource(primaryTextRes),
        primaryAction = primaryAction,
        secondaryText = stringResource(secondaryTextRes),
        secondaryAction = secondaryAction,
        showContent = true,
    )
}

/** ActionButton bar with the primary button only, its text given as a string resource. */
@Composable
fun BottomActionButton(@StringRes textRes: Int, onClick: () -> Unit) {
    ActionButton(primaryText = stringResource(textRes), primaryAction = onClick)
}
