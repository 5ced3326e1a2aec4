/*
 * Holds a reusable composable lambda that draws the forward-arrow drawable tinted white, with the
 * reset_and_start_over string resource as its accessibility description.
 */
package app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

object ActionIconContent {
    val content = @Composable {
        Icon(
            painter = painterResource(R.drawable.ic_arrow_forward),
            contentDescription = stringResource(R.string.reset_and_start_over),
            tint = Color.White,
        )
    }
}
