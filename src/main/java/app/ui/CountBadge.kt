/*
 * Draws a rounded Material button that shows a text label from a string resource. When an icon
 * resource id is given, a small icon follows the label after an 8dp gap.
 */
@file:JvmName("CountBadge")

package app.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * The bold flag is passed as enabled. With its default of false, the button is disabled and
 * IconRes, the click handler, does not fire, so callers must pass true for an active button.
 */
@Composable
fun renderLabel(@StringRes labelId: Int,
           contentId: Int? = null,
           bold: Boolean = false,
           IconRes: () -> Unit,
           modifierInput: Modifier
          ) {
    // The Int overload of RoundedCornerShape takes a percentage, so each corner rounds to 20
    // percent of the button's shorter side.
    val shape = RoundedCornerShape(20)
    Button(onClick = IconRes,
        modifier = modifierInput.padding(horizontal = 16.dp, vertical = 8.dp),
        enabled = bold,
        shape = shape,
        content = {
            Text(
                text = stringResource(labelId),
                modifier = Modifier.padding(8.dp),
            )
            contentId?.let {
                Spacer(modifier = Modifier.width(8.dp))
                Icon(
                    painter = painterResource(id = contentId), contentDescription = "", modifier = Modifier.size(18.dp)
                )
            }
        })
}
