/*
 * Renders a labeled switch inside a clickable, transparent card, with an optional smaller caption
 * below. A local state copy of checked drives the switch. A card click and a direct switch toggle
 * both update that copy and then report the new value through onCheckedChange. The copy resets to
 * checked whenever the caller passes a different value, so the switch still moves even if the
 * caller does not store the value.
 */
package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
public fun SettingToggle(
    headlineContent: String,
    supportingContent: String? = null,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
  // Seeded from checked, and again whenever the caller passes a different value; card and switch
  // clicks change it in between.
  var value by remember(checked) { mutableStateOf(checked) }
  // Clicking anywhere on the card flips the switch
  val onSwitchClicked =
      remember(onCheckedChange) {
        {
          // The local copy is flipped first so the callback receives the new value; for example,
          // false becomes true and onCheckedChange(true) is called.
          value = !value
          onCheckedChange(value)
        }
      }
  Card(
      onClick = onSwitchClicked,
      colors =
          CardDefaults.cardColors(
              containerColor = Color.Transparent,
              contentColor = Color.Unspecified,
          ),
  ) {
    Column {
      Row(
          modifier = Modifier.padding(16.dp).fillMaxWidth(),
          verticalAlignment = Alignment.CenterVertically,
      ) {
        Text(
            text = headlineContent,
            modifier = Modifier.weight(0.8f),
            fontWeight = FontWeight.Bold,
        )
        // The switch's own semantics are replaced so accessibility services read headlineContent
        // as its description. The 0.8 and 0.2 weights split the row width between label and
        // switch.
        Switch(
            checked = value,
            onCheckedChange = {
              value = it
              onCheckedChange(value)
            },
            modifier =
                Modifier.weight(0.2f).clearAndSetSemantics { contentDescription = headlineContent },
        )
      }
      // A null caption is skipped entirely, leaving only the padded row.
      if (supportingContent != null) {
        Text(
            text = supportingContent,
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
            style = MaterialTheme.typography.bodySmall,
        )
      }
    }
  }
}
