/*
 * Callable action that starts MainActivity from the mismatch activity, passing a fixed destination
 * id.
 */
package aero.sita.ais.sif.ui.traveldocument

import android.content.Intent
import au.gov.brarero.aia.ui.activities.MainActivity

internal class PassportMismatchOpenMainAction (
    private val activity: PassportMismatchActivity
): () -> Unit {
    override fun invoke() = openMain()

    fun openMain() {
        val activity = activity
        val intent = Intent(activity, MainActivity::class.java).apply {
            // The destination is a fixed id. The current activity is not finished here, so it
            // stays on the back stack.
            putExtra("destination", 2131362092)
        }
        activity.startActivity(intent)
    }
}
