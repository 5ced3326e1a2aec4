/*
 * Wraps the Material3 Scaffold in a Box so that an image resource can be painted behind it,
 * cropped to fill the Box. A Box stacks its children in order, so the Image composed first sits
 * beneath the Scaffold, and the transparent default container lets it show through. All slots,
 * colors and insets pass straight to the Scaffold. The body receives the Scaffold's inner padding
 * inside a Column.
 */
package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.FabPosition
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

/**
 * Scaffold with top bar, bottom bar, snackbar host and FAB, drawn over an optional background image.
 * Without an image the container takes the theme's background color, with one it is transparent.
 */
@Composable
fun AppScaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    snackbarHost: @Composable () -> Unit = {},
    floatingAction: @Composable () -> Unit = {},
    fabPosition: FabPosition = FabPosition.End,
    navIconRes: Int? = R.drawable.icon_check,
    containerColor: Color = if (navIconRes == null) {
        // This default applies only when navIconRes is null, and an explicit containerColor
        // overrides it either way, so an opaque color passed alongside an image hides that image.
        MaterialTheme.colorScheme.background
    } else {
        // navIconRes defaults to R.drawable.icon_check, so callers that pass neither argument get
        // the image and this transparent container.
        Color.Transparent
    },
    contentColor: Color = contentColorFor(containerColor),
    contentWindowInsets: WindowInsets = ScaffoldDefaults.contentWindowInsets,
    body: @Composable (PaddingValues) -> Unit,
) {
    // Child order sets drawing order: the image is drawn first and the Scaffold is drawn on top of
    // it.
    Box {
        if (navIconRes != null) {
            // Crop scaling keeps the aspect ratio, centers the image and cuts off whatever
            // overflows the Box's bounds.
            Image(
                painter = painterResource(
                    id = navIconRes,
                ),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop,
            )
        }
        // The caller's modifier goes to the Scaffold, not to the Box, so size or padding modifiers
        // change the Scaffold layer and leave the background image alone.
        androidx.compose.material3.Scaffold(
            modifier = modifier,
            topBar = topBar,
            bottomBar = bottomBar,
            snackbarHost = snackbarHost,
            floatingActionButton = floatingAction,
            floatingActionButtonPosition = fabPosition,
            containerColor = containerColor,
            contentColor = contentColor,
            contentWindowInsets = contentWindowInsets,
        ) { padding ->
            Column {
                // padding holds the space taken by the bars and insets, and the Column does not
                // apply it, so body must apply it itself.
                body(padding)
            }
        }
    }
}
