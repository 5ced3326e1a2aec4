package app.ui

import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * Status banner composables
 */
object StatusBanner {

    /**
     * Renders a status banner with an optional trailing icon.
     *
     * @param text Status text to display
     * @param visible Whether the trailing icon is shown
     * @param modifier Optional modifier to apply
     */
    @Composable
    fun showStatusBanner(
        text: String,
        visible: Boolean = true,
        modifier: Modifier = Modifier
    ) {
        // The caller's modifier is chained after the size calls through composed, so it applies
        // after them.
        val statusModifier = Modifier.fillMaxWidth().height(48.dp)
            .composed { modifier }

        // The container uses colorWarning while the border uses colorSuccess. Changing one theme
        // color does not change the other.
        Card(
            modifier = statusModifier,
            shape = RoundedCornerShape(4.dp),
            colors = CardDefaults.cardColors(
                containerColor = ThemeColors.colorWarning
            ),
            border = BorderStroke(1.dp, SolidColor(ThemeColors.colorSuccess)),
            content = {
                Text(
                    text = text,
                    style = HeaderStyles.subHeaderStyle(MaterialTheme.typography),
                    modifier = Modifier.fillMaxWidth().padding(8.dp)
                )

                if (visible) {
                    // Card content is laid out as a column, so the image sits below the text. When
                    // visible is false the image leaves composition and takes no space.
                    Image(
                        painter = painterResource(R.drawable.img8),
                        contentDescription = "",
                        modifier = Modifier.padding(8.dp),
                        alignment = Alignment.CenterEnd,
                        contentScale = ContentScale.Fit
                    )
                }
            }
        )
    }
}
