@file:JvmName("CloseButton")

package app.ui

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/** Icon button drawing CloseButton2's close icon (CloseButton.java is its decompiled form). */
@Composable
fun showCloseButton(onClick: () -> Unit) {
    IconButton(onClick = onClick, content = CloseButton2.closeButton)
}
