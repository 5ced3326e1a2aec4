/*
 * Sets up the landing screen: a start button that navigates to the agreement screen with a
 * terms-and-conditions config, and an accessibility link opened through an ACTION_VIEW intent.
 * Each onStart hides the host activity's progress indicator. A failure to open the link is
 * reported to Crashlytics and does not crash the screen.
 */
package au.gov.brarero.aia.ui.fragments.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.Navigation
import app.ui.BaseFragment
import app.ui.ExternalLink
import app.ui.ExternalLinks
import app.ui.LabelButton
import au.gov.brarero.aia.R
import au.gov.brarero.aia.databinding.FragmentLandingPageBinding
import au.gov.brarero.aia.ui.activities.MainActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics

class LandingPageFragment : BaseFragment(){

    private lateinit var binding: FragmentLandingPageBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLandingPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.actionButton.iconRes = R.drawable.ic_next
        binding.actionButton.bindLabel(
            R.string.start,
            null,
            null,
            R.layout.label_button_content,
        )

        binding.actionButton.setOnClickListener {
            navigateToTerms(binding.actionButton)
        }

        with(binding.accessibilityLink) {
            // Appends the "open new window" string to the visible text so screen readers announce
            // that the link leaves the app.
            contentDescription = "${text} - ${getString(R.string.open_new_window)}"
            setOnClickListener {
                openAccessibilityNotice(this@LandingPageFragment)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not only the first; a host that is not MainActivity makes the cast
        // throw, which is caught and printed.
        try { (requireActivity() as MainActivity).setProgressVisible(false)} catch (exeception: Exception) { exeception.printStackTrace()}
    }

    companion object {
        @JvmStatic
        fun navigateToTerms(tb: LabelButton) {
            val bundle = Bundle()
            bundle.putString("agreement_page_config", "terms_and_conditions")
            // The controller is looked up from the button's view ancestors, so the button must be
            // attached inside a navigation host when clicked.
            Navigation.findNavController(tb).navigate(R.id.action_landing_to_agreement, bundle)
        }

        @JvmStatic
        fun openAccessibilityNotice(fragment: LandingPageFragment) {
            try {
                // get url & open it
                val url = ExternalLinks.getLink(ExternalLink.ACCESSIBILITY_NOTICE)
                // If no installed app can handle the link, startActivity throws and the catch
                // below reports it, so the tap does nothing visible.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                fragment.startActivity(intent)
            } catch (e: Exception) {
                // Reporting itself may fail; that failure is ignored so the click handler never
                // throws.
                try {
                    FirebaseCrashlytics.getInstance().recordException(e)
                } catch (e2: Exception) {
                    // reporting is best effort
                }
            }
        }
    }
}
