/*
 * Lays out a screen as a Scaffold drawn over an optional full-size, cropped background image. The
 * caller's slots fill the Scaffold's top bar, bottom bar, snackbar host and floating button. The
 * body lambda runs inside a Column and receives the Scaffold's inner padding. Colors default to
 * values from the Material theme.
 */
@file:JvmName("TextFieldContent")

package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.FabPosition
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

/**
 * backgroundColor defaults to transparent whenever backgroundResId is set, so the image shows
 * through; if backgroundResId is null, it falls back to the theme background.
 * conventionalContentColor is used only to derive the default borderColor, and cornerRadius sets
 * the floating button position.
 */
@Composable
fun render(modifier: Modifier = Modifier,
           leadingContent: @Composable (() -> Unit) = {},
           trailingContent: @Composable (() -> Unit) = {},
           prefixContent: @Composable (() -> Unit) = {},
           suffixContent: @Composable (() -> Unit) = {},
           cornerRadius: FabPosition = FabPosition.End,
           conventionalContentColor: Color = MaterialTheme.colorScheme.background,
           backgroundResId: Int? = R.drawable.baseline_timeline_24,
           backgroundColor: Color = if (backgroundResId == null) MaterialTheme.colorScheme.background else Color.Transparent,
           borderColor: Color = contentColorFor(conventionalContentColor),
           shape: WindowInsets = ScaffoldDefaults.contentWindowInsets,
           verticalPadding: @Composable ((PaddingValues) -> Unit)) {
    // Box stacks its children in order, so the image is drawn first and the Scaffold is drawn on
    // top of it.
    Box {
        backgroundResId?.let {
            Image(
                painter = painterResource(id = backgroundResId),
                modifier = Modifier.fillMaxSize(),
                contentDescription = "",
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop
            )
        }
        Scaffold(modifier = modifier.withSemantics { applyScreenSemantics() },
            topBar = leadingContent,
            bottomBar = trailingContent,
            snackbarHost = prefixContent,
            floatingActionButton = suffixContent,
            floatingActionButtonPosition = cornerRadius,
            containerColor = backgroundColor,
            contentColor = borderColor,
            content = { paddingValues ->
                Column(
                    modifier = Modifier.withSemantics { applyScreenSemantics() }
                ) {
                    // The Column does not apply paddingValues itself, so the lambda must apply
                    // them or its content can sit under the top and bottom bars.
                    verticalPadding(paddingValues)
                }
            })
    }
}
