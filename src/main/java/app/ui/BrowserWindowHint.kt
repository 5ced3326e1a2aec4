/*
 * Provides a composable lambda that draws the open-in-new drawable as a small icon tinted with the
 * theme's primary colour.
 */
package app.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

object BrowserWindowHint {
    /**
     * The String argument is ignored. Size is applied first, so the 2dp start padding falls inside
     * the 17dp box and the icon draws in a 15dp-wide area.
     */
    val browserHint = @Composable { _: String ->
        Icon(
            painter = painterResource(R.drawable.ic_open_in_new),
            contentDescription = "Opens in a new browser window",
            modifier = Modifier
                .size(17.dp)
                .padding(start = 2.dp),
            tint = MaterialTheme.colorScheme.primary,
        )
    }
}
