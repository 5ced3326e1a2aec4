/*
 * Builds the identity-capture instructions screen: a paragraph with a tappable link and a trailing
 * external-link icon, a list of steps, a warning banner and a Continue button that leads to the
 * consent agreement. The paragraph is built in stages, first an icon span over a placeholder and
 * then a link span over the link words. Both ranges are found by searching the text, so the
 * literal strings must stay in step. While the screen is started, back presses are swallowed by a
 * callback that onStop removes again.
 */
package au.gov.brarero.aia.ui.fragments.identity

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import app.ui.BaseFragment
import app.ui.CaptureInstructionsBinding
import app.ui.FormatListView
import app.ui.LabelButton
import app.ui.MessageBanner
import app.ui.VlnViewModel
import app.ui.ViewUtils
import au.gov.brarero.aia.R
import au.gov.brarero.aia.ui.activities.IdentityActivity

class CaptureInstructionsFragment : BaseFragment() {

    private lateinit var binding: CaptureInstructionsBinding
    /**
     * Scoped to the activity, so fragments in the same activity that ask for VlnViewModel this way
     * share one instance.
     */
    private val viewModel: VlnViewModel by lazy {
        ViewModelProvider(requireActivity()).get(VlnViewModel::class.java)
    }

    /**
     * One callback per fragment instance: it is added in onStart and removed in onStop, so back
     * presses are ignored only between those two calls.
     */
    private val backCallback = BackPressCallback()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = CaptureInstructionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val instructionsText = binding.instructionsText

        // Step 1: your base instruction text
        val baseText = "This process will confirm the applicant's passport and biometric details for the visa application. \n\n" +
                "For a guide on how to do these steps, visit the %s"
        val linkText = "Australian Immi App page"
        // After substitution, finalText ends with "visit the Australian Immi App page"; it is
        // reused below as the accessibility text.
        val finalText = String.format(baseText, linkText)

        // Step 2: Append icon placeholder at the end
        val combinedText = "$finalText %icon%" // use % placeholder to find later



        // Step 3: Create SpannableString
        val spannable = SpannableString(combinedText)

        // Step 4: Replace icon placeholder with ImageSpan
        val drawable = ResourcesCompat.getDrawable(instructionsText.resources, R.drawable.ic_external_link, null)
        // If the drawable can't be loaded, no image span is set and the literal "%icon%"
        // characters stay visible in the text.
        drawable?.let {
            val targetHeight = instructionsText.lineHeight
            drawable.setBounds(0, 0, targetHeight, it.intrinsicWidth / it.intrinsicHeight * targetHeight)
            // The icon takes the TextView's default link colour so it matches the tappable words.
            val tintColor = instructionsText.linkTextColors.defaultColor
            drawable.setTint(tintColor) // auto-tint to match link color

            val imageSpan = ImageSpan(it, ImageSpan.ALIGN_BOTTOM)
            val placeholder = "%icon%"
            // The placeholder is the last six characters of combinedText, and the span covers
            // exactly those characters so they are drawn as the image.
            val start = spannable.indexOf(placeholder)
            spannable.setSpan(
                    imageSpan,
                    start,
                    start + placeholder.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }

        // Step 5: Apply back to TextView
        instructionsText.text = spannable


        // Step 6: handle link clicks
        val spannable2 = SpannableString(instructionsText.text)

        val clickable = HowToUseSpan(this)
        // Searches for the same words as linkText; if either string changes alone, indexOf returns
        // -1 and setSpan throws.
        val start2 = instructionsText.text.indexOf("Australian Immi App page")
        val end = start2 + "Australian Immi App page".length

        spannable2.setSpan(
            clickable,
            start2,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        instructionsText.text = spannable2
        // LinkMovementMethod routes taps on the text to the ClickableSpan's onClick; without it
        // the link does nothing.
        instructionsText.movementMethod = LinkMovementMethod.getInstance()

        val contentDescription = StringBuilder()


        // Built from finalText rather than the displayed text, so a screen reader hears the
        // sentence plus the icon description instead of the placeholder characters.
        contentDescription.append(finalText)

        contentDescription.append(" (")
        contentDescription.append(getString(R.string.icon_description))
        contentDescription.append(")")
        instructionsText.contentDescription = contentDescription.toString()
        ViewUtils.setHeading(instructionsText)


        // Steps
        val stepItems = context?.resources?.getStringArray(R.array.identity_capture_instructions_step_items)
        // stepItems is null only when the fragment has no context.
        if (stepItems != null) {
            // Show the steps as a list in the steps container
            val formatListView = FormatListView(requireContext(),"Steps", stepItems.toList())
            binding.stepsContainer.addView(formatListView)
        }
        // Warning banner
        with(binding.warningBanner) {
            setContent(
                MessageBanner.Level.WARNING,
                "You must complete all the steps before closing the app. Closing the app will lose all data and you will need to start again."
            )
        }

        // Continue button
        with(binding.continueButton) {
            iconRes = R.drawable.ic_tick_16
            bindLabel(R.string.label_continue, null, null, R.layout.content_label_button)
            setOnClickListener { navigateToConsent(this) }
        }
    }

    override fun onStart() {
        super.onStart()
        // If the host is not an IdentityActivity, the cast throws and the error is only printed.
        // The back callback is then not added, but the title below is still set.
        try {
            (requireActivity() as IdentityActivity).apply {
                setProgressVisible(true)
                setBackButtonVisible(false)
                // Override back button
                onBackPressedDispatcher.addCallback(backCallback)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // Update top bar title
        requireActivity().setTitle(R.string.identity_capture_instructions_activity_name)
    }

    override fun onStop() {
        super.onStop()

        // Pairs with the add in onStart, so coming back to the screen adds the callback once more,
        // and it does not stay active behind other screens.
        backCallback.remove()
    }

    companion object {
        @JvmStatic
        fun navigateToConsent(button: LabelButton) {
            val args = Bundle().apply {
                putString("agreement_page_config", "consent_agreement")
            }
            // Opens agreementFragment with agreement_page_config set to "consent_agreement" in its
            // arguments bundle.
            Navigation.findNavController(button).navigate(R.id.agreementFragment, args, null)
        }
    }
}
