/*
 * Draws the scrollless body of the mismatch screen: an image, then a title and a message, centred
 * and stacked top-down. Both strings are resolved from the ids given at construction, through the
 * current context. The caller passes the Scaffold's inner padding when it invokes the class.
 */
package aero.sita.ais.sif.ui.traveldocument

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * The class takes PaddingValues as its argument, so it can be called directly as a Scaffold
 * content slot.
 */
internal class PassportMismatchTextContent(
    private val titleRes: Int,
    private val messageRes: Int
): @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(innerPadding: PaddingValues) {
        // Column holding the image and the two texts
        Column(
            modifier = Modifier.padding(innerPadding).padding(16.dp).fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The image uses a fixed drawable id. "Alert" is its content description for
            // accessibility services.
            Image(painterResource(2131231038), "Alert")
            // The larger gap separates the image from the text block. The smaller one below keeps
            // the title close to its message.
            Spacer(Modifier.height(48.dp))
            val title = LocalContext.current.getString(titleRes)
            // Title and message use the same alignment. Only the title sets a weight.
            Text(title, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center, style = MaterialTheme.typography.titleLarge)
            Spacer(Modifier.height(24.dp))
            // getString throws if messageRes does not name a string resource, and the same holds
            // for titleRes.
            val message = LocalContext.current.getString(messageRes)
            Text(message, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyLarge)
        }
    }
}
