/*
 * Shows a screen where the user types a dashed code, reformats it on every edit, and validates it
 * through the shared view model; a valid result goes on to the parent class's duplicate check.
 * onCreateView finds each required child view and wraps them in a binding. onViewCreated then sets
 * up the activity, the info banner, the input filter and the listeners. The nested text watcher
 * rewrites dashes and validates once the text reaches maxLength, and validateInput runs the same
 * check on demand. The binding exists only between onCreateView and onDestroyView, and every
 * method that reads binding must run inside that window.
 */
package au.gov.brarero.aia.ui.fragments.identity

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import au.gov.brarero.aia.R
import au.gov.brarero.aia.ui.activities.IdentityActivity
import app.ui.ActivitySecurity
import androidx.compose.ui.platform.ComposeView as ComposeHost
import androidx.compose.ui.platform.ViewCompositionStrategy as CompositionStrategy
import app.ui.EnterDetailsBinding
import app.ui.EnterDetailsClickListener
import app.ui.FocusChangeListener
import app.ui.InfoBanner
import app.ui.InputErrorHelper
import app.ui.LabelButton
import app.ui.Reporter
import app.ui.ResultContent
import app.ui.VlnViewModel
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class EnterDetailsFragment : DuplicateSubmissionCheckFragment() {

    private var _binding: EnterDetailsBinding? = null
    /**
     * Non-null view of _binding; throws NullPointerException if read before onCreateView or after
     * onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Holds -1 until the end of onViewCreated copies the input layout's stroke colour; the watcher
     * restores it whenever the text is shorter or longer than maxLength.
     */
    private var defaultStrokeColor: Int = -1

    /**
     * String resources supplied to DuplicateSubmissionCheckFragment through these overrides.
     */
    override val titleRes: Int
        get() = R.string.duplicate_submission_title
    override val messageRes: Int
        get() = R.string.duplicate_submission_message


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        // Each lookup first sets missingId to the ID it is about to search for, so if that lookup
        // returns null, control falls out of the nesting and the error names exactly that view.
        val root = inflater.inflate(2131558475, container, false)
        var missingId = 2131361895
        val infoBanner = ViewBindings.findChildViewById<InfoBanner>(root, 2131361895)
        if (infoBanner != null) {
            missingId = 2131361911
            val labelButton = ViewBindings.findChildViewById<LabelButton>(root, 2131361911)
            if (labelButton != null) {
                missingId = 2131362033
                val vlnInput = ViewBindings.findChildViewById<TextInputEditText>(root, 2131362033)
                if (vlnInput != null) {
                    missingId = 2131362201
                    val focusLayout = ViewBindings.findChildViewById<LinearLayout>(root, 2131362201)
                    if (focusLayout != null) {
                        missingId = 2131362206
                        val inputLayout = ViewBindings.findChildViewById<TextInputLayout>(root, 2131362206)
                        if (inputLayout != null) {
                            missingId = 2131362411
                            val composeHost = ViewBindings.findChildViewById<ComposeHost>(root, 2131362411)
                            if (composeHost != null) {
                                missingId = 2131362414
                                val progressIndicator =
                                    ViewBindings.findChildViewById<CircularProgressIndicator>(root, 2131362414)
                                if (progressIndicator != null) {
                                    missingId = 2131362415
                                    val progressOverlay = ViewBindings.findChildViewById<View>(root, 2131362415)
                                    if (progressOverlay != null) {
                                        missingId = 2131362631
                                        val firstLabel = ViewBindings.findChildViewById<TextView>(root, 2131362631)
                                        if (firstLabel != null) {
                                            missingId = 2131362632
                                            val secondLabel =
                                                ViewBindings.findChildViewById<TextView>(root, 2131362632)
                                            if (secondLabel != null) {
                                                missingId = 2131362647
                                                val thirdLabel =
                                                    ViewBindings.findChildViewById<TextView>(root, 2131362647)
                                                if (thirdLabel != null) {
                                                    missingId = 2131362648
                                                    val fourthLabel =
                                                        ViewBindings.findChildViewById<TextView>(root, 2131362648)
                                                    if (fourthLabel != null) {
                                                        // Reached only when all twelve child lookups
                                                        // succeeded; the cast throws ClassCastException if
                                                        // the inflated root is not a ResultContent.
                                                        _binding = EnterDetailsBinding(
                                                            root as ResultContent, infoBanner, labelButton,
                                                            vlnInput, focusLayout, inputLayout, composeHost,
                                                            progressIndicator, progressOverlay, firstLabel,
                                                            secondLabel, thirdLabel, fourthLabel
                                                        )
                                                        return binding.root
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached when a lookup failed; turns the ID left in missingId into its resource name
        // for the exception message.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast assumes the host is IdentityActivity; any other host throws ClassCastException
        // here.
        val activity = requireActivity() as IdentityActivity
        activity.setProgressVisible(true)
        activity.setTitle(R.string.identity_title)
        ActivitySecurity.applyScreenSecurity(activity, true)
        ActivitySecurity.verifyDeviceIntegrity(activity)

        // Ties disposal of the Compose content to the view tree's lifecycle owner, so it is torn
        // down with the fragment's view rather than when the host view detaches.
        binding.composeHost.setViewCompositionStrategy(
            CompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        binding.composeHost.setContent { LabelContent() }

        // Assigning a new array replaces any filters the field already had with just the view
        // model's length filter.
        binding.vlnInput.filters = arrayOf(viewModel.lengthFilter)
        binding.vlnInput.addTextChangedListener(InputTextWatcher(this))

        binding.helperText.text = "To identify the correct applicant, please enter the VLN."
        binding.errorText.text = String.format("This field needs to be completed.", 14)
        // When informationText is non-blank and searchableWords has entries, every case-sensitive
        // "{VLN}" is replaced by the single word, or by all words joined with " or " (words A1 and
        // B2 give "A1 or B2"); otherwise the fixed fallback text is shown.
        binding.infoBanner.setContent(
            style = InfoBanner.Style.INFO,
            title = "VLN",
            text = if (!viewModel.informationText.isBlank() && viewModel.searchableWords.isNotEmpty()) {
                if (viewModel.searchableWords.size == 1) viewModel.informationText.replace(
                    "{VLN}", viewModel.searchableWords.single(), false
                )
                else viewModel.informationText.replace(
                    "{VLN}",
                    viewModel.searchableWords.joinToString(
                        StringBuilder(" ").append("or").append(' ').toString(),
                    ),
                    false
                )
            } else String.format("Code only contains letters and numbers.", 14)
        )

        binding.labelButton.iconRes = R.drawable.ic_submit
        // The click listener receives this fragment, so its handling can call back into public
        // members such as validateInput.
        binding.labelButton.bindLabel(R.string.format_enter_manually_title, null, null, 2131558440)
        binding.labelButton.setOnClickListener(EnterDetailsClickListener(this))
        binding.focusLayout.setOnFocusChangeListener(
            FocusChangeListener(requireContext(), binding.focusLayout)
        )

        // Read last, after the layout is fully configured, so the watcher can return to this
        // colour.
        defaultStrokeColor = binding.inputLayout.boxStrokeColor
    }

    override fun onStart() {
        super.onStart()
        // Any exception, such as a failed cast or a detached fragment, is caught and ignored,
        // leaving the back button unchanged.
        try {
            val activity = requireActivity() as IdentityActivity
            activity.setBackButtonVisible(true)
        } catch (e: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment keeps no references to views that have been destroyed.
        _binding = null
    }

    /**
     * Progress hooks from the parent class; both use binding, so they must only be called while
     * the view exists.
     */
    override fun showProgress() {
        binding.progressOverlay.visibility = View.VISIBLE
        binding.progressIndicator.show()
    }

    override fun hideProgress() {
        binding.progressOverlay.visibility = View.INVISIBLE
        binding.progressIndicator.hide()
    }

    /**
     * Holds a reference to the fragment and reads its view model and binding on each edit.
     */
    private class InputTextWatcher(private var fragment: EnterDetailsFragment) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun afterTextChanged(editable: Editable?) {

            // Writing the reformatted text back into the editable triggers afterTextChanged again;
            // inputText is stored first, so that second call matches here and stops.
            if (editable.toString() != fragment.viewModel.inputText) {
                var text = editable.toString()
                val model = fragment.viewModel
                // Remove dashes outside the expected positions and insert missing ones
                var index = 0
                // The index only advances once the current character is correct. With
                // dashPositions {3}: "abcd" gets a dash at 3 to become "abc-d", then advances.
                // "a-bc" loses the dash at 1 to become "abc". A dash is only inserted where a
                // character already sits at that position.
                while (index < text.length) {
                    if (text[index] == '-' && index !in
                        model.dashPositions
                    ) text = text.removeRange(index, index + 1)
                    else if (index in model.dashPositions && text[index] != '-') {
                        // Set whenever a missing dash has to be inserted.
                        model.barcodeChecked = true
                        text = StringBuilder(text).insert(index, '-')
                            .toString()
                    } else index++
                }

                fragment.viewModel.inputText = text
                // An empty result clears the field; otherwise the whole content is replaced, and
                // the re-entrant call is absorbed by the check above.
                if (text.isEmpty()) editable?.clear()
                else if (editable != null) editable.replace(editable.indices.first(), editable.length, text)

                // Any earlier error is cleared on every real change before the length check
                // decides whether to show a new one.
                InputErrorHelper.setError(
                    fragment.binding.inputLayout, null
                )

                // Validation runs only at exactly maxLength. Ignored and Unmatched show
                // "<label_error>: <label_invalid_code>", Valid darkens the stroke, and any other
                // result leaves the stroke as it is.
                if (editable != null && editable.length == fragment.viewModel.maxLength) {
                    // Reads the field again, which by now holds the reformatted text.
                    val result = fragment.viewModel.validateInput(
                        fragment.binding.vlnInput.text.toString(), Reporter.Listener.INPUT
                    )
                    if (result is VlnViewModel.ValidationResult.Ignored || result is VlnViewModel.ValidationResult.Unmatched) {

                        InputErrorHelper.setError(
                            fragment.binding.inputLayout,
                            errorMessage = StringBuilder(
                                fragment.getString(R.string.label_error)
                            ).append(": ").append(fragment.getString(R.string.label_invalid_code))
                                .toString(),
                        )
                    } else if (result is VlnViewModel.ValidationResult.Valid) {
                        fragment.binding.inputLayout.boxStrokeColor =
                            fragment.resources.getColor(
                                R.color.container_opaque_black, fragment.context?.theme
                            )
                    }
                } else {
                    fragment.binding.inputLayout.boxStrokeColor =
                        fragment.defaultStrokeColor
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun hideKeyboard(context: Context, view: View) {
            // Hides the soft keyboard for the window that owns the given view, passing no flags.
            val imm =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Unlike the watcher, this runs regardless of text length. It clears the error, validates, and
     * shows the same invalid-code message on Ignored or Unmatched.
     */
    fun validateInput() {

        InputErrorHelper.setError(
            inputLayout = binding.inputLayout, errorMessage = null
        )

        val result = viewModel.validateInput(
            binding.vlnInput.text.toString(), Reporter.Listener.INPUT
        )
        if (result is VlnViewModel.ValidationResult.Ignored || result is VlnViewModel.ValidationResult.Unmatched) {
            InputErrorHelper.setError(
                binding.inputLayout, StringBuilder(getString(R.string.label_error)).append(": ")
                    .append(getString(R.string.label_invalid_code)).toString()
            )
        } else if (result is VlnViewModel.ValidationResult.Valid) {

            // Reports all four PASSED values before the duplicate check starts.
            Reporter.report(
                Reporter.Listener.INPUT,
                Reporter.Status.PASSED,
                Reporter.Kind.PASSED,
                Reporter.Outcome.PASSED
            )
            // Passes the formatted value from the Valid result, with this fragment as the
            // callback.
            checkDuplicate(vln = result.formatted, callback = this)
        }
    }
}
