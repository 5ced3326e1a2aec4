/*
 * Drives a contact form screen: it builds an info box text with a tappable link and icon, prefills
 * an activity-scoped view model from an outcome passed in the activity intent, and wires each
 * input to a watcher that copies its text into the view model and clears that field's error. Field
 * values live in the view model, not the views; populateFields pushes them back into the views,
 * which fires the watchers again. On submit, validateForm checks every field and marks errors on
 * both the layouts and the view model. It then either calls submitEnquiry or scrolls to the first
 * invalid field's label. submitEnquiry sends the request through RequestRepository with a loading
 * overlay and records the result through SubmissionTracker.
 */
package au.gov.brarero.aia.ui.fragments.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.indices
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import au.gov.brarero.aia.R
import au.gov.brarero.aia.ui.activities.MainActivity
import com.google.android.material.color.MaterialColors
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.concurrent.TimeUnit
import app.ui.BaseFragment
import app.ui.ContactUsBinding
import android.widget.AutoCompleteTextView as ContactUsModel
import app.ui.ContactUsViewModel
import app.ui.DobParser
import app.ui.EnquiryType
import app.ui.EnquiryTypes
import app.ui.ExternalLink
import app.ui.ExternalLinks
import app.ui.FieldErrors
import app.ui.InfoBox
import app.ui.IntentUtils
import app.ui.LabelButton
import app.ui.Nationality
import app.ui.Outcome
import app.ui.PermissionUtils
import app.ui.RequestRepository
import app.ui.Result
import app.ui.ScreenTracker
import app.ui.SubmissionTracker
import app.ui.observeOnce

/**
 * The nested watchers and the companion handlers all receive this fragment explicitly and reach
 * its private binding and vm, so they work only after onCreateView has set binding.
 */
class ContactUsFragment : BaseFragment() {
    /**
     * Set in onCreateView; any watcher, handler or observer that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ContactUsBinding
    /**
     * Scoped to the activity, so the form values outlive this fragment's view and are shared with
     * anything else in the same activity that asks for ContactUsViewModel; the lazy lookup needs
     * the fragment to be attached when it is first read.
     */
    private val vm: ContactUsViewModel by lazy {
        ViewModelProvider(requireActivity())[ContactUsViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Inflated without attaching, because the fragment framework adds the returned root to the
        // container itself.
        binding = ContactUsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setTitle(R.string.title_contact_us)

        // Link the "Home Affairs" text in the Info Box to the website
        val infoBox = binding.infoBox

        // The replace appends a space and a no-break space after the name. The no-break space is
        // later drawn as the open_new_tab_16 icon, and the link span covers the name, the space
        // and the icon, so a tap on the name or the icon opens the link.
        infoBox.setContent(
            InfoBox.Style.INFO,
            SpannableString(
                "This form is for Australian Immi App enquiries only, enquiries relating to other topics will not be responded to. Visit the Home Affairs website for all other enquiries."
                    .replace(
                        "Home Affairs",
                        "Home Affairs \u00a0",
                        false
                    )
            ).apply {
                val brareRo = "Home Affairs"
                // indexOf returns -1 when the name is absent; the check below then rejects it, so
                // no span is placed.
                val brareRoStart = indexOf(brareRo, ignoreCase = false)
                val brareRoEnd = brareRoStart + brareRo.length
                // The search starts at the end of the name, so it finds the slot added by the
                // replace and not some earlier character. With the text above, spaceStart is
                // brareRoEnd + 1.
                val spaceStart = indexOf("\u00a0", brareRoEnd, ignoreCase = false)

                // Both conditions hold whenever the name is found and is non-empty; with no match
                // the plain text is shown unstyled.
                if (brareRoStart >= 0 && brareRoEnd > brareRoStart) {
                    val link = ContactLinkSpan(this@ContactUsFragment)
                    // The spans need the info box's content view here to size and tint the icon
                    // from its disclaimer text.
                    val content = binding.infoBox.content!!
                    val textView = content.disclaimerText

                    // With no no-break space found, only the name itself is linked and no icon is
                    // drawn.
                    if (spaceStart >= 0) {
                        ResourcesCompat.getDrawable(resources, R.drawable.open_new_tab_16, null
                        )?.apply {
                            // The icon is scaled to the text's pixel size and keeps the drawable's
                            // aspect ratio. For 42px text and a 24x16 drawable, the width is 42 *
                            // 24 / 16 = 63. Both sizes are held at 1 or more, so the bounds are
                            // never empty.
                            val textHeight = textView.textSize.toInt().coerceAtLeast(1)
                            val imageWidth = (
                                    textHeight.toFloat() *
                                            intrinsicWidth /
                                            intrinsicHeight
                                    ).toInt().coerceAtLeast(1)
                            // ImageSpan draws with the drawable's bounds, so they must be set
                            // before the span is applied.
                            setBounds(0, 0, imageWidth, textHeight)
                            // Tinting with the default link color makes the icon match the colour
                            // of the linked text.
                            textView.linkTextColors.defaultColor.let(::setTint)
                            // Draws the icon in place of the single no-break space character,
                            // aligned to the bottom of the text.
                            setSpan(
                                ImageSpan(this, ImageSpan.ALIGN_BOTTOM),
                                spaceStart,
                                spaceStart + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        // The span end is exclusive, so spaceStart + 1 puts the icon character
                        // inside the clickable range.
                        setSpan(
                            link,
                            brareRoStart,
                            spaceStart + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    } else {
                        setSpan(
                            link,
                            brareRoStart,
                            brareRoEnd,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
        )

        // A ClickableSpan only receives taps when its TextView uses a LinkMovementMethod.
        infoBox.content!!.disclaimerText.movementMethod = LinkMovementMethod.getInstance()

        infoBox.content!!.secondaryText.movementMethod = LinkMovementMethod.getInstance()

        // The outcome comes from the hosting activity's intent, not from fragment arguments; a
        // missing activity or a missing extra yields null.
        val arguments = activity?.intent?.let {
            IntentUtils.getExtra(it, "contact_page_state", Outcome::class.java)
        }

        // Removing the extra means a later onViewCreated on the same intent finds nothing. It then
        // falls back to Dismissed and resets the form instead of applying the same outcome again.
        activity?.intent?.removeExtra("contact_page_state")

        vm.outcome = arguments ?: Outcome.Dismissed

        // Only the two outcomes that carry user data prefill the view model; every other outcome
        // clears it through reset.
        when (val outcome = vm.outcome) {
            is Outcome.LivePhotoExemption -> {
                // populate the fields and fix the enquiry as exempt photo
                vm.name = outcome.user.name
                vm.passportNumber = outcome.user.passportNumber
                vm.nationalityCode = outcome.user.nationalityCode
                vm.parseDateOfBirth(outcome.user.dateOfBirth)
                // The exemption flow fixes the enquiry type; the enquiry type field is disabled
                // further down so the user cannot change it.
                vm.enquiryType = EnquiryTypes.exemptEnquiryType
            }
            is Outcome.SubmissionError -> {
                // populate fields from enquiry error
                vm.name = outcome.user.name
                // Unlike the exemption case, this case also restores the email and the enquiry
                // text.
                vm.email = outcome.user.email
                vm.passportNumber = outcome.user.passportNumber
                vm.nationalityCode = outcome.user.nationalityCode
                vm.parseDateOfBirth(outcome.user.dateOfBirth)
                // pre-fill type by matching the category, then the description
                val matchedEnquiryType = outcome.enquiryCategory
                    .let(ContactUsViewModel::normalize)
                    .takeIf { it.isNotBlank() }
                    ?.let { category ->
                        vm.enquiryTypes.find {
                            // A category that normalizes to blank skips matching and leaves the
                            // type null. Otherwise the category field is tried first, and the
                            // description only when no category matches. With no match either way,
                            // the type is null and the field shows empty.
                            ContactUsViewModel.normalize(it.category) == category
                        } ?: vm.enquiryTypes.find {
                            ContactUsViewModel.normalize(it.description) == category
                        }
                    }
                vm.enquiryType = matchedEnquiryType
                vm.enquiry = outcome.user.enquiry
            }
            else -> vm.reset()
        }

        val resultContent = binding.resultContent
        val resultContext = requireContext()
        // The listener ignores the focus flag, so the keyboard is hidden both when resultContent
        // gains focus and when it loses it.
        resultContent.onFocusChangeListener = View.OnFocusChangeListener { _, _ ->
            hideKeyboardOnFocusLost(
                this,
                resultContext,
                resultContent
            )
        }

        // The watchers are added before populateFields runs, so the setText calls there also pass
        // through them and write the same values back into vm.
        binding.nameInput.addTextChangedListener(NameWatcher(this))
        binding.emailInput.addTextChangedListener(EmailWatcher(this))
        binding.passportInput.addTextChangedListener(DocumentNumberWatcher(this))

        // The labels shown here are mapped back to codes in NationalityWatcher by exact label
        // match.
        val natAdapter = ArrayAdapter(
            requireContext(),
            R.layout.dropdown_item_auto_complete,
            vm.nationalities.map(Nationality::label)
        )

        binding.nationalityInput.apply {
            // In the exemption flow no adapter is set, so the field offers no list and keeps the
            // prefilled nationality.
            if (vm.outcome !is Outcome.LivePhotoExemption) {
                setAdapter(natAdapter)
            }
            // A null key listener blocks typing; the text changes only through the adapter's
            // selection or through setText.
            keyListener = null
            // Gaining focus triggers the view's click handling, so focusing the field acts as a
            // click on it.
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                clickDropdownOnFocus(this, hasFocus)
            }
            addTextChangedListener(NationalityWatcher(this@ContactUsFragment))
        }

        binding.dobLayout.apply {
            editText?.apply {
                // Typing is blocked, so the date can only come from the picker opened by the click
                // listener; focusing the field triggers that same click.
                keyListener = null
                setOnClickListener {
                    showDatePicker(this@ContactUsFragment, this)
                }
                onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                    clickEditTextOnFocus(this, hasFocus)
                }
            }
            // Custom end icon mode shows the calendar drawable at the end of the field.
            endIconMode = TextInputLayout.END_ICON_CUSTOM
            endIconDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_calendar, null)
        }

        // EnquiryTypeWatcher picks the first type whose description equals the selected text, so
        // if two descriptions are the same, the earlier type wins.
        val enqAdapter = ArrayAdapter(
            requireContext(),
            R.layout.dropdown_item_auto_complete,
            vm.enquiryTypes.map(EnquiryType::description)
        )

        binding.enquiryTypeInput.apply {
            if (vm.outcome !is Outcome.LivePhotoExemption) {
                setAdapter(enqAdapter)
            }
            keyListener = null
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                clickDropdownOnChange(this, hasFocus)
            }
            addTextChangedListener(EnquiryTypeWatcher(this@ContactUsFragment))
        }

        // For a maxLength of 500, the label reads Max 500 characters.
        binding.maxCharsLabel.text = String.format(
            "Max %d characters",
            vm.maxLength
        )

        // The layout's counter uses the same limit as the filter below, so the counter and the
        // truncation agree.
        binding.enquiryLayout.counterMaxLength = vm.maxLength

        binding.enquiryInput.apply {
            // LengthFilter cuts typed, pasted or set text at maxLength, so vm.enquiry never
            // exceeds it through this field.
            filters = arrayOf(InputFilter.LengthFilter(vm.maxLength))
            addTextChangedListener(EnquiryWatcher(this@ContactUsFragment))
        }

        // An empty error set hides the summary and the count. Otherwise only the count text is
        // refreshed here; validateForm is what makes the summary visible.
        vm.invalidFields.observe(viewLifecycleOwner) {
            val errors = it
            if (errors.isEmpty()) {
                binding.errorSummary.visibility = View.GONE
                binding.errorCount.visibility = View.GONE
            } else {
                showCharCount(this@ContactUsFragment, errors.size)
            }
        }

        // Runs after every listener is attached, so each setText also fires its watcher and clears
        // that field's error in vm.
        populateFields()

        // Disable the enquiry type if exempt photo
        if (vm.outcome is Outcome.LivePhotoExemption) {
            // A single text color replaces the default state list, so the disabled field keeps the
            // theme text color, or black when that color can't be resolved, instead of a disabled
            // shade.
            binding.enquiryTypeInput.apply {
                isEnabled = false
                setTextColor(
                    MaterialColors.getColor(
                        context,
                        android.R.attr.textColor,
                        Color.BLACK
                    )
                )
                // Tints the field's background with R.color.black_16 while it is disabled.
                backgroundTintList = ContextCompat.getColorStateList(
                    requireContext(),
                    R.color.black_16
                )
            }
        }

        binding.submitButton.apply {
            // Sets the lock icon and binds the submit label through the
            // R.layout.label_button_content layout.
            iconRes = R.drawable.lock
            bindLabel(R.string.forms_label_submit, null, null, R.layout.label_button_content)

            // Validation always runs first; submitEnquiry is reached only when every field passes.
            setOnClickListener {
                validateForm(
                    this@ContactUsFragment,
                    this,
                )
            }
        }

        // Reports the screen view under the name Contact Us.
        ScreenTracker.trackScreen(
            this,
            "Contact Us"
        )
    }

    /**
     * Copies vm into the views. Each setText fires that field's watcher, which writes the value
     * back and clears its error. A null value empties the field, and the watcher then stores an
     * empty string or null.
     */
    private fun populateFields() {
        binding.apply {
            nameInput.setText(vm.name)
            emailInput.setText(vm.email)
            passportInput.setText(vm.passportNumber)
            nationalityInput.setText(vm.nationalityLabel)
            // The date is shown in displayFormatter; with no date the field is cleared.
            dobInput.setText(vm.dateOfBirth?.format(vm.displayFormatter))
            // Shows the type's description, the same text that EnquiryTypeWatcher matches on to
            // find the type again.
            enquiryTypeInput.setText(vm.enquiryType?.description)
            enquiryInput.setText(vm.enquiry)
        }
    }

    private fun submitEnquiry() {
        // Create the request
        val request = vm.buildRequest()
        // Category, nationality and age group are captured at send time, so tracking reports the
        // values that were submitted even if vm changes before the result arrives.
        val enquiryCategory = vm.enquiryType?.category
        val nationalityCode = vm.nationalityCode
        // Uses let rather than a safe call, so describeAgeFromDob receives null when no date is
        // set.
        val ageGroup = vm.dateOfBirth?.format(vm.apiFormatter).let(DobParser::describeAgeFromDob)

        // Show loading overlay
        binding.loadingOverlay.visibility = View.VISIBLE
        binding.progressIndicator.show()

        // Send the request
        RequestRepository.fetchTimed(request).observeOnce(viewLifecycleOwner) {
            binding.loadingOverlay.visibility = View.INVISIBLE
            binding.progressIndicator.hide()

            when (it) {
                is Result.Initial -> {
                    // Result.Initial takes the passed path: it is tracked as passed, the form is
                    // cleared, a dialog is shown and the view scrolls to the top.
                    SubmissionTracker.track(SubmissionTracker.Status.PASSED,
                        enquiryCategory,
                        nationalityCode,
                        ageGroup)

                    vm.reset()
                    populateFields()

                    // The dialog appears only when the host activity is a MainActivity.
                    requireActivity().let { activity ->
                        (activity as? MainActivity)?.run {
                            MaterialAlertDialogBuilder(activity)
                                .setTitle(getString(R.string.title_form_submitted))
                                .setMessage(getString(R.string.content_contact_us_success))
                                .setNeutralButton("OK", null)
                                .create()
                                .show()
                        }
                    }

                    // Posted so that the scroll runs after the layout changes caused by clearing
                    // the fields.
                    binding.scrollView.post {
                        binding.scrollView.smoothScrollTo(0, 0)
                    }

                }

                is Result.Failure -> {
                    // A failure records its code and description. It then calls
                    // PermissionUtils.ensurePermission with a lambda that runs submitEnquiry
                    // again, which builds a new request from the current vm.
                    SubmissionTracker.trackFailure(SubmissionTracker.Status.FAILED,
                        it.code,
                        it.description,
                        enquiryCategory,
                        nationalityCode,
                        ageGroup)

                    activity?.let { activity ->
                        PermissionUtils.ensurePermission(
                            activity,
                            { submitEnquiry() },
                            showApplySettings = true
                        )
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Adjusts the date picker's calendar pane: if the pane is wider than its parent LinearLayout,
     * its width is switched to WRAP_CONTENT. It is registered on the picker's own lifecycle in
     * showDatePicker and removes itself when that lifecycle is destroyed.
     */
    class PickerLifecycleObserver(
        private val picker: MaterialDatePicker<Long>
    ) : DefaultLifecycleObserver {
        // Lets the calendar pane wrap its content when it is wider than its parent.
        override fun onStart(owner: LifecycleOwner) {
            // With no view yet there is nothing to measure, so the adjustment is skipped.
            val view = picker.view ?: return

            // Widths are valid only after a completed layout; otherwise the check waits for the
            // next layout pass.
            if (view.isLaidOut && !view.isLayoutRequested) {
                val pane = view
                    .findViewById<LinearLayout>(com.google.android.material.R.id.mtrl_calendar_main_pane)!!
                val parent = pane.parent as LinearLayout

                // Only a pane wider than its parent is changed; a narrower pane keeps its width.
                if (pane.width > parent.width) {
                    pane.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            } else {
                // Each onStart that finds no completed layout adds a new listener, and each
                // listener removes itself on its first call.
                view.addOnLayoutChangeListener(PickerLayoutListener())
            }
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // Detaching here keeps the picker's lifecycle from holding this observer after it is
            // destroyed.
            picker.lifecycle.removeObserver(this)
        }

        class PickerLayoutListener : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Removed first, so the check runs once per listener and changing the pane's width
                // cannot trigger it again.
                view.removeOnLayoutChangeListener(this)

                val pane = view
                    .findViewById<LinearLayout>(com.google.android.material.R.id.mtrl_calendar_main_pane)!!
                val parent = pane.parent as LinearLayout

                if (pane.width > parent.width) {
                    pane.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
        }
    }

    /**
     * Opens the contact link with ACTION_VIEW; when ExternalLinks returns no link, the intent
     * carries a null data Uri.
     */
    class ContactLinkSpan(
        private val fragment: ContactUsFragment
    ): ClickableSpan() {
        override fun onClick(widget: View) {
            // Any exception from starting the activity, such as having no handler for the link, is
            // caught and sent to Crashlytics.
            try {
                fragment.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        ExternalLinks.getLink(ExternalLink.CONTACT_US)
                            ?.let(Uri::parse)
                    )
                )
            } catch (e: Exception) {
                // An exception thrown while reporting is swallowed too, so neither call's
                // exception leaves onClick.
                try {
                    FirebaseCrashlytics.getInstance().recordException(e)
                } catch (ignored: Exception) {
                    // Reporting is best effort
                }
            }
        }
    }

    /**
     * Copies the enquiry text into vm on every change and clears both the layout error and the vm
     * error for that field. The other watchers below follow the same order: clear the layout,
     * store the value, clear the vm error.
     */
    class EnquiryWatcher(
        private val fragment: ContactUsFragment
    ) : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        override fun afterTextChanged(editable: Editable?) {
            val layout: TextInputLayout = fragment.binding.enquiryLayout

            FieldErrors.setError(
                layout,
                null
            )

            fragment.vm.enquiry = editable.toString()
            fragment.vm.clearError(
                ContactUsViewModel.Field.ENQUIRY
            )
        }
    }

    class EnquiryTypeWatcher(
        private val fragment: ContactUsFragment
    ) : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        /**
         * Maps the shown description back to an EnquiryType by exact match. Blank text, or a
         * description not in the list, leaves the type null, which validateForm then reports.
         */
        override fun afterTextChanged(editable: Editable?) {
            val layout: TextInputLayout = fragment.binding.enquiryTypeLayout

            FieldErrors.setError(
                layout,
                null
            )

            val selectedDescription = editable.toString()
            if (selectedDescription.isNotBlank()) {
                // Example: text that matches no description sets the type to null here.
                fragment.vm.enquiryType = fragment.vm.enquiryTypes.find { it.description == selectedDescription }
            } else {
                fragment.vm.enquiryType = null
            }
            fragment.vm.clearError(
                ContactUsViewModel.Field.ENQUIRY_TYPE
            )
        }
    }

    class NationalityWatcher(
        private val fragment: ContactUsFragment
    ) : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        override fun afterTextChanged(editable: Editable?) {
            val layout: TextInputLayout = fragment.binding.nationalityLayout

            FieldErrors.setError(
                layout,
                null
            )

            // A label with no entry in nationalities sets the code to null, so validation later
            // fails on nationality.
            val selectedLabel = editable.toString()
            if (selectedLabel.isNotBlank()) {
                fragment.vm.nationalityCode = fragment.vm.nationalities
                    .find { it.label == selectedLabel }?.code
            } else {
                fragment.vm.nationalityCode = null
            }
            fragment.vm.clearError(
                ContactUsViewModel.Field.NATIONALITY
            )
        }
    }

    class DocumentNumberWatcher(
        private val fragment: ContactUsFragment
    ) : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        override fun afterTextChanged(editable: Editable?) {
            val layout: TextInputLayout = fragment.binding.passportLayout

            FieldErrors.setError(
                layout,
                null
            )

            // The raw text is stored as it is; the passport pattern is checked only in
            // validateForm.
            fragment.vm.passportNumber = editable.toString()
            fragment.vm.clearError(
                ContactUsViewModel.Field.DOCUMENT_NUMBER
            )
        }
    }

    class EmailWatcher(
        private val fragment: ContactUsFragment
    ) : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        override fun afterTextChanged(editable: Editable?) {
            val layout: TextInputLayout = fragment.binding.emailLayout

            FieldErrors.setError(
                layout,
                null
            )

            // The raw text is stored; the email format is checked only on submit.
            fragment.vm.email = editable.toString()
            fragment.vm.clearError(
                ContactUsViewModel.Field.EMAIL
            )
        }
    }

    class NameWatcher(
        private val fragment: ContactUsFragment
    ) : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        override fun afterTextChanged(editable: Editable?) {
            val layout: TextInputLayout = fragment.binding.nameLayout

            FieldErrors.setError(
                layout,
                null
            )

            // Any non-blank name passes validation; no other check is applied.
            fragment.vm.name = editable.toString()
            fragment.vm.clearError(
                ContactUsViewModel.Field.NAME
            )
        }
    }

    /**
     * Static handlers shared by the listeners above; each takes the fragment as a parameter
     * because the companion has no fragment instance of its own.
     */
    companion object {
        // Form handlers
        @JvmStatic
        fun clickDropdownOnFocus(
            view: ContactUsModel,
            hasFocus: Boolean,
        ) {
            // The handler acts only when focus is gained; losing focus does nothing.
            if (hasFocus) {
                view.callOnClick()
            }
        }

        @JvmStatic
        fun clickDropdownOnChange(
            view: ContactUsModel,
            hasFocus: Boolean,
        ) {
            // Behaves the same as clickDropdownOnFocus and is used for the enquiry type field.
            if (hasFocus) {
                view.callOnClick()
            }
        }

        @JvmStatic
        fun clickEditTextOnFocus(
            view: EditText,
            hasFocus: Boolean,
        ) {
            // For the date field, this runs its click listener, which opens the picker.
            if (hasFocus) {
                view.callOnClick()
            }
        }

        @JvmStatic
        fun hideKeyboardOnFocusLost(
            fragment: ContactUsFragment,
            context: Context,
            view: View,
        ) {
            // Hides the keyboard through the view's window token, whichever way focus changed.
            hideKeyboard(
                context,
                view
            )
        }

        @JvmStatic
        fun showDatePicker(
            fragment: ContactUsFragment,
            view: EditText,
        ) {
            // Without an activity there is no fragment manager to show the picker on, so nothing
            // happens.
            val fragmentManager = fragment.activity?.supportFragmentManager ?: return

            // DateValidatorPointBackward.now() disables future days and setEnd stops paging past
            // the current month, so a date of birth cannot be in the future.
            val constraintsBuilder = CalendarConstraints.Builder()
                .setValidator(
                    DateValidatorPointBackward.now()
                ).setEnd(
                    MaterialDatePicker.thisMonthInUtcMilliseconds()
                )

            // The stored date becomes UTC midnight in milliseconds, the form MaterialDatePicker
            // uses. For example, 2000-01-01 has epoch day 10957, giving 10957 * 86400000 =
            // 946684800000. With no stored date, the picker opens on today.
            val picker = MaterialDatePicker.Builder
                .datePicker()
                .setCalendarConstraints(constraintsBuilder.build())
                .setTitleText(
                    "Select date of birth"
                )
                .setSelection(
                    fragment.vm.dateOfBirth?.format(
                        fragment.vm.displayFormatter
                    )?.let {
                        TimeUnit.DAYS.toMillis(
                            LocalDate.parse(it, fragment.vm.displayFormatter).toEpochDay()
                        )
                    } ?: MaterialDatePicker.todayInUtcMilliseconds()
                )
                .build()

            // The observer fixes the calendar pane width once the picker's view exists.
            picker.lifecycle.addObserver(
                PickerLifecycleObserver(
                    picker
                )
            )

            // Only a confirmed pick updates the form; cancelling leaves vm and the field
            // untouched.
            picker.addOnPositiveButtonClickListener { timeInMillis ->
                FieldErrors.setError(
                    fragment.binding.dobLayout,
                    null
                )

                // Read at UTC, the same zone used to build the selection, so the chosen day maps
                // back without shifting; 946684800000 becomes 2000-01-01.
                fragment.vm.dateOfBirth = Instant
                    .ofEpochMilli(timeInMillis)
                    .atZone(ZoneOffset.UTC)
                    .toLocalDate()
                // The raw milliseconds are kept next to the LocalDate.
                fragment.vm.dateOfBirthMillis = timeInMillis
                fragment.vm.clearError(
                    ContactUsViewModel.Field.DATE_OF_BIRTH
                )
                // The field shows the stored date in display format.
                view.setText(
                    fragment.vm.dateOfBirth?.format(
                        fragment.vm.displayFormatter
                    )
                )
            }

            // Shown through the activity's fragment manager with no tag.
            picker.show(fragmentManager,
                null)
        }

        // Form validator
        @JvmStatic
        fun validateForm(
            fragment: ContactUsFragment,
            view: LabelButton,
        ) {
            // Reset errors
            FieldErrors.setError(
                fragment.binding.nameLayout,
                null
            )

            // All seven layouts are cleared first, so errors from an earlier attempt don't linger
            // on fields that now pass.
            FieldErrors.setError(
                fragment.binding.emailLayout,
                null
            )

            FieldErrors.setError(
                fragment.binding.passportLayout,
                null
            )

            FieldErrors.setError(
                fragment.binding.nationalityLayout,
                null
            )

            FieldErrors.setError(
                fragment.binding.dobLayout,
                null
            )

            FieldErrors.setError(
                fragment.binding.enquiryTypeLayout,
                null
            )

            FieldErrors.setError(
                fragment.binding.enquiryLayout,
                null
            )

            // Validate
            val invalidInputs = mutableListOf<TextInputLayout>()

            // Name
            val nameError = if (fragment.vm.name.isNullOrBlank()) {
                // Each check records or clears its field in vm, then adds the layout to
                // invalidInputs and shows the message on it. Every field is checked even after one
                // fails, so all errors show at once.
                fragment.vm.addError(
                    ContactUsViewModel.Field.NAME
                )
                R.string.error_name_invalid
            } else {
                fragment.vm.clearError(
                    ContactUsViewModel.Field.NAME
                )
                null
            }

            if (nameError != null) {
                invalidInputs += fragment.binding.nameLayout

                FieldErrors.setError(
                    fragment.binding.nameLayout,
                    fragment.errorMessage(nameError)
                )
            }

            // Email
            val email = fragment.vm.email
            // A blank email gets the missing message; a non-blank one that fails
            // Patterns.EMAIL_ADDRESS gets the invalid message.
            val emailError: Int? = if (email.isNullOrBlank()) {
                fragment.vm.addError(
                    ContactUsViewModel.Field.EMAIL
                )
                R.string.error_email_missing
            } else if (!Patterns.EMAIL_ADDRESS.matcher(
                    email
                ).matches()) {
                fragment.vm.addError(
                    ContactUsViewModel.Field.EMAIL
                )
                R.string.error_email_invalid
            } else {
                fragment.vm.clearError(
                    ContactUsViewModel.Field.EMAIL
                )
                null
            }

            if (emailError != null) {
                invalidInputs += fragment.binding.emailLayout

                FieldErrors.setError(
                    fragment.binding.emailLayout,
                    fragment.errorMessage(emailError)
                )
            }

            // Passport
            val passportNumber = fragment.vm.passportNumber
            // Regex.matches needs the whole passport number to fit passportPattern, not just part
            // of it.
            val passportError = if (passportNumber.isNullOrBlank()) {
                fragment.vm.addError(
                    ContactUsViewModel.Field.DOCUMENT_NUMBER
                )
                R.string.error_passport_number_missing
            } else if (fragment.vm.passportPattern.matches(passportNumber)) {
                fragment.vm.clearError(
                    ContactUsViewModel.Field.DOCUMENT_NUMBER
                )
                null
            } else {
                fragment.vm.addError(
                    ContactUsViewModel.Field.DOCUMENT_NUMBER
                )
                R.string.error_passport_number_invalid
            }

            if (passportError != null) {
                invalidInputs += fragment.binding.passportLayout

                FieldErrors.setError(
                    fragment.binding.passportLayout,
                    fragment.errorMessage(passportError)
                )
            }

            // Nationality
            val nationalityError = if (fragment.vm.nationalityCode.isNullOrBlank()) {
                // Only the code counts here: a label not found in nationalities has already left
                // the code null, so it fails.
                fragment.vm.addError(
                    ContactUsViewModel.Field.NATIONALITY
                )
                R.string.error_nationality_invalid
            } else {
                fragment.vm.clearError(
                    ContactUsViewModel.Field.NATIONALITY
                )
                null
            }

            if (nationalityError != null) {
                invalidInputs += fragment.binding.nationalityLayout

                FieldErrors.setError(
                    fragment.binding.nationalityLayout,
                    fragment.errorMessage(nationalityError)
                )
            }

            // DOB
            val dobError = if (fragment.vm.dateOfBirth?.format(fragment.vm.displayFormatter).isNullOrBlank()) {
                // A null date formats to null, which counts as blank.
                fragment.vm.addError(
                    ContactUsViewModel.Field.DATE_OF_BIRTH
                )
                R.string.error_dob_invalid
            } else {
                fragment.vm.clearError(
                    ContactUsViewModel.Field.DATE_OF_BIRTH
                )
                null
            }

            if (dobError != null) {
                invalidInputs += fragment.binding.dobLayout

                FieldErrors.setError(
                    fragment.binding.dobLayout,
                    fragment.errorMessage(dobError)
                )
            }

            // Enquiry Type
            val enquiryTypeError = if (fragment.vm.enquiryType == null) {
                // A null type comes from blank text or from a description that matched no type.
                fragment.vm.addError(ContactUsViewModel.Field.ENQUIRY_TYPE)
                R.string.error_enquiry_type_invalid
            } else {
                fragment.vm.clearError(ContactUsViewModel.Field.ENQUIRY_TYPE)
                null
            }

            if (enquiryTypeError != null) {
                invalidInputs += fragment.binding.enquiryTypeLayout
                FieldErrors.setError(
                    fragment.binding.enquiryTypeLayout,
                    fragment.errorMessage(enquiryTypeError)
                )
            }

            // Enquiry
            val enquiryError = if (fragment.vm.enquiry.isNullOrBlank()) {
                // Blank or whitespace-only text fails; the length limit is enforced by the input
                // filter, not here.
                fragment.vm.addError(
                    ContactUsViewModel.Field.ENQUIRY
                )
                R.string.error_enquiry_invalid
            } else {
                fragment.vm.clearError(
                    ContactUsViewModel.Field.ENQUIRY
                )
                null
            }

            if (enquiryError != null) {
                invalidInputs += fragment.binding.enquiryLayout

                FieldErrors.setError(
                    fragment.binding.enquiryLayout,
                    fragment.errorMessage(enquiryError)
                )
            }

            // If all valid
            if (invalidInputs.isEmpty()) {
                // Hide the keyboard
                hideKeyboard(
                    view.context,
                    fragment.view
                )

                // Send the enquiry
                fragment.submitEnquiry()
            } else {
                // The summary and the count become visible; the count text itself is set by
                // showCharCount from the invalidFields observer in onViewCreated.
                fragment.binding.errorSummary.visibility = View.VISIBLE
                fragment.binding.errorCount.visibility = View.VISIBLE

                // Pick the invalid input placed first in its parent
                val (firstInvalid, firstIndex) = if (invalidInputs.size == 1) {
                    // Indices come from each layout's own parent; with only one invalid input, its
                    // index is used directly.
                    invalidInputs.first() to (invalidInputs.first().parent as ViewGroup)
                        .indexOfChild(
                            invalidInputs.first()
                        )
                } else {
                    // With several invalid inputs, each is keyed by its child index and the
                    // smallest index wins; indices 3, 7 and 11 pick the layout at 3.
                    val byIndex = invalidInputs.associateBy { layout ->
                        (layout.parent as ViewGroup)
                            .indexOfChild(
                                layout
                            )
                    }
                    val topIndex = byIndex.toSortedMap().firstKey()
                    byIndex[topIndex] to topIndex
                }

                // The search for a label starts just above the layout; the view scrolls to that
                // label, or to the layout itself when no label is found.
                firstInvalid?.let { layout ->
                    val target = (layout.parent as ViewGroup)
                        .findLabelFor(
                            layout,
                            firstIndex - 1
                        )

                    // Posted so the scroll happens after the error messages have changed the
                    // layout.
                    fragment.binding.scrollView.post {
                        fragment.binding.scrollView.smoothScrollTo(0, target.top)
                    }
                }
            }
        }

        // Walks back through the preceding children to find the label of the input

        private fun ViewGroup.findLabelFor(
            view: TextInputLayout,
            index: Int,
        ): View = if (index in indices) {
            // Checks the child at index. A TextView whose labelFor equals the input's EditText id
            // is returned; anything else moves one index back. Example: an input at 5 with its
            // label at 3 checks 4, then finds 3. Walking past index 0, or an input with no
            // EditText, returns the layout itself.
            try {
                (getChildAt(index) as? TextView)?.let { label ->
                    view.editText?.let { editText ->
                        if (label.labelFor == editText.id) label else null
                    }
                } ?: findLabelFor(view, index - 1)
            } catch (e: IndexOutOfBoundsException) {
                view
            }
        } else {
            view
        }

        // Hide keyboard helper

        private fun hideKeyboard(
            context: Context,
            view: View?
        ) {
            (context.getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager).hideSoftInputFromWindow(
                view?.windowToken,
                0
            )
        }

        /**
         * The count both selects the plural form and fills its placeholder; with 3 errors, the
         * form for the quantity 3 is chosen and formatted with 3.
         */
        fun showCharCount(fragment: ContactUsFragment, count: Int) {
            fragment.binding.errorCount.text = fragment.resources
                .getQuantityString(
                    R.plurals.error_count_summary,
                    count,
                    count
                )
        }
    }

    // Error messages
    private fun errorMessage(@StringRes errorMessage: Int): CharSequence
        = "  %s: %s".format(
            "Error",
            getString(
                errorMessage
            )
        )
}
