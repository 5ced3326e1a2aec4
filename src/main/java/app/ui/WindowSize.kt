package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

/**
 * True when the configured screenWidthDp is above the 600 dp threshold (WindowSizeKt.java is its
 * decompiled form).
 */
@Composable
fun isTabletWidth(): Boolean = LocalConfiguration.current.screenWidthDp.dp > 600.dp
