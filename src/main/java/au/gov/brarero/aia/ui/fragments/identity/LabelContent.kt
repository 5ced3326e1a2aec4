package au.gov.brarero.aia.ui.fragments.identity

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * The label of the VLN field, with its layout.
 */
@Composable
fun LabelContent() {
    Column {
        Text(text = "VLN", fontWeight = FontWeight.Bold)
        Text(text = "Format: XXX-XX-00-000000-X")
    }
}
