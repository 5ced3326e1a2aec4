package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/** The icon of a status message of the given type. */
@Composable
fun StatusIcon(type: StatusType) {
    Image(
        painter = painterResource(type.icon),
        contentDescription = type.name,
        modifier = Modifier.size(48.dp),
    )
}
