/*
 * Wraps the Material 3 TopAppBar so screens get a bar with a set height. Every argument goes
 * through unchanged except the modifier, which is extended with a 56dp height. The wrapper holds
 * no state: scroll behaviour, insets and colors come from the caller or from the TopAppBarDefaults
 * values.
 */
package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.dp

// Top app bar with a fixed height of 56dp
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppTopBar(
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    windowInsets: WindowInsets = TopAppBarDefaults.windowInsets,
    colors: TopAppBarColors = TopAppBarDefaults.topAppBarColors(),
    scrollBehavior: TopAppBarScrollBehavior? = null,
) {
    // The caller's modifier is read inside composed, so the 56dp height is chained after whatever
    // the caller already set.
    TopAppBar(
        title          = title,
        modifier       = Modifier.composed { modifier.height(56.dp) },
        navigationIcon = navigationIcon,
        actions        = actions,
        windowInsets   = windowInsets,
        colors         = colors,
        scrollBehavior = scrollBehavior,
    )
}
