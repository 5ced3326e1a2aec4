/*
 * Opens the how-to-use page in an external app when the link is tapped, starting an ACTION_VIEW
 * intent through the fragment. Any Exception, such as no app being able to handle the URL, is sent
 * to Crashlytics. Errors while reporting are ignored, so the tap never propagates one.
 */
package au.gov.brarero.aia.ui.fragments.identity

import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View
import app.ui.ExternalLink
import app.ui.ExternalLinks
import com.google.firebase.crashlytics.FirebaseCrashlytics

class HowToUseSpan(private val fragment: CaptureInstructionsFragment) : ClickableSpan() {

    override fun onClick(widget: View) {
        try {
            val urlString = ExternalLinks.getLink(ExternalLink.HOW_TO_USE_APP)
            val uri = Uri.parse(urlString)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            fragment.startActivity(intent)
        } catch (ex: Exception) {
            // Report to Crashlytics, ignoring failures while reporting
            try {
                FirebaseCrashlytics.getInstance().recordException(ex)
            } catch (ignored: Exception) {
            }
        }
    }
}
