package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

/** Common composable slots kept as single instances */
internal object ComposableCache {

  /** Primary text slot */
  val primaryTextSlot: @Composable () -> Unit = {
    Text(text = stringResource(R.string.primary_text), style = MaterialTheme.typography.headlineSmall)
  }

  /** Dialog icon slot */
  val dialogIconSlot: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.outline_shield_24),
        contentDescription = stringResource(R.string.shield_icon),
    )
  }

  /** Row text slot */
  val boxContentSlot: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.box_text)) }

  /** Row text slot, created but not exposed */
  val extraTextSlot: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.text_a))
  }

  /** Row text slot, created but not exposed */
  val alternateTextSlot: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.text_b))
  }
}
