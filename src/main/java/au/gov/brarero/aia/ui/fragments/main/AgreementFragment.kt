/*
 * Shows one of two agreement screens, chosen by the "agreement_page_config" string:
 * "terms_and_conditions" or "consent_agreement". onCreate reads that string, and onViewCreated
 * loads the matching DiagnosticRecord, fills the title, header and body, and wires the agree and
 * disagree buttons. Each button is toggled once during setup, and enableButtons makes both active
 * once the content has been scrolled to its end or needs no scrolling. Agreeing stamps the record
 * with the server time, saves it under the matching AgreementType and navigates; in consent mode
 * it first requests location permission. In consent mode, back presses are swallowed between
 * onStart and onStop.
 */
package au.gov.brarero.aia.ui.fragments.main

import aero.sita.ais.permissions.LocationPermissionActivity
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat as ColorUtil
import app.ui.AgreementBinding
import app.ui.AgreementDialogClickListener
import app.ui.AgreementStorage
import app.ui.AgreementType
import app.ui.BaseFragment
import app.ui.DiagnosticRecord
import app.ui.FlowUtil
import app.ui.LabelButton
import app.ui.LinkTextFormatter
import app.ui.LocationPermissionHelper
import app.ui.NavHelper
import app.ui.NoticesConfig
import app.ui.SecurePrefs
import app.ui.ServerClock
import app.ui.observeOnce
import au.gov.brarero.aia.R
import au.gov.brarero.aia.ui.activities.MainActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class AgreementFragment: app.ui.BaseFragment() {

    companion object {
        /**
         * Toggles only a button whose isActive is false, so repeated calls from the timer and from
         * every scroll event at the end never flip an active button back; the secondary label also
         * switches to button_label_active.
         */
        private fun AgreementFragment.enableButtons() {
            with(binding) {
                if (!primaryButton.isActive) primaryButton.toggle()
                if (!secondaryButton.isActive) secondaryButton.toggle()
                val color = ColorUtil.getColor(requireContext(), R.color.button_label_active)
                with(secondaryButton.label) {
                    setTextColor(color)
                }
            }
        }

        /**
         * Only the last child of the scroll view is measured: a child bottom of 1200 with height
         * 800 and scrollY 400 gives 0 and enables the buttons, while being 1 px short gives 1 and
         * changes nothing.
         */
        private fun AgreementFragment.checkScrollEnd() {
            with(binding) {
                val scrollViewChild = scrollView.getChildAt(scrollView.childCount - 1)
                // Distance between the bottom of the content and the bottom of the visible area
                val padding = scrollViewChild.bottom - (scrollView.height + scrollView.scrollY)
                if (padding == 0) {
                    enableButtons()
                }
            }
        }

        /**
         * The record's durationMillis receives the current server time from ServerClock.now().
         * When page is null the save is skipped, but navigation still runs.
         */
        @JvmStatic
        fun AgreementFragment.onAgreeClicked(
            primaryButton: LabelButton
        ) = Unit.also {
            // Terms mode saves under APP_USE_CONDITION, sets "sp_completed_on_boarding" to true
            // and then navigates to the login screen.
            if (pageConfig == "terms_and_conditions") {
                page?.let {
                    val sc = app.ui.ServerClock
                    it.durationMillis = sc.now().time
                    AgreementStorage.saveAgreement(
                        agreement = it,
                        type = AgreementType.APP_USE_CONDITION
                    )
                    app.ui.SecurePrefs.putBoolean(
                        key = "sp_completed_on_boarding",
                        value = true
                    )
                }
                app.ui.NavHelper.findController(primaryButton).navigate(
                    R.id.action_termsAndConditionsFragment_to_loginFragment,
                    null,
                    null
                )
            } else if (pageConfig == "consent_agreement") {
                page?.let {
                    val sc = app.ui.ServerClock
                    it.durationMillis = sc.now().time
                    AgreementStorage.saveAgreement(
                        agreement = it,
                        type = AgreementType.INFORMATION_AGREEMENT
                    )
                }

                // The host activity is cast to LocationPermissionActivity, so any other host
                // throws here. onResult drives the progress overlay, and the result, turned into a
                // flow, is observed once on viewLifecycleOwner, so navigation to passport capture
                // happens only on true; false leaves the user on this screen.
                app.ui.LocationPermissionHelper.requestPermission(
                    activity = activity as LocationPermissionActivity,
                    onResult = { result -> setProgressVisible(result) }
                )
                    .let { flow -> app.ui.FlowUtil.toFlow(flow = flow) }
                    .let { flow ->
                        flow.observeOnce(viewLifecycleOwner) { result ->
                            if (result) {
                                app.ui.NavHelper.findController(primaryButton).navigate(
                                    R.id.action_consentAgreementFragment_to_passportCaptureStartFragment,
                                    null,
                                    null
                                )
                            }
                        }
                    }
            }
        }

        /**
         * The JvmName keeps this from clashing with the extension of the same name, since both
         * would compile to a static method taking an AgreementFragment.
         */
        @JvmName("checkScrollEndOf")
        private fun checkScrollEnd(
            fragment: AgreementFragment
        ) = Unit.also {
            fragment.checkScrollEnd()
        }

        @JvmStatic
        fun showDialog(
            dialog: AlertDialog
        ) = dialog.show()

        /**
         * INVISIBLE hides the overlay but keeps its layout space.
         */
        private fun AgreementFragment.setProgressVisible(visible: Boolean) = if (visible) {
            binding.progressOverlay.visibility = View.VISIBLE
            binding.progressIndicator.show()
        } else if (!visible) {
            binding.progressOverlay.visibility = View.INVISIBLE
            binding.progressIndicator.hide()
        } else Unit

        @JvmStatic
        fun doNothing() = Unit
    }

    /**
     * A null or unrecognised value leaves page null, the title unset and both dialog texts empty.
     */
    private var pageConfig: String? = null
    private lateinit var binding: AgreementBinding
    /**
     * Set in onViewCreated and saved with its timestamp when the user agrees.
     */
    private var page: app.ui.DiagnosticRecord? = null

    // Swallows back presses while registered
    private val backCallback = object: OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = doNothing()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fragment arguments win, and the activity intent extras are used only when the arguments
        // give no value.
        pageConfig = arguments?.getString("agreement_page_config") ?: activity?.intent?.extras?.getString("agreement_page_config")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AgreementBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        when {
            pageConfig == "terms_and_conditions" -> {
                page = app.ui.NoticesConfig.getAgreement(AgreementType.APP_USE_CONDITION)
                binding.titleText.text = getString(R.string.terms_and_condition)
            }
            pageConfig == "consent_agreement" -> {
                page = app.ui.NoticesConfig.getAgreement(AgreementType.INFORMATION_AGREEMENT)
                binding.titleText.text = getString(R.string.consent_title)
            }
        }

        with(binding) {
            headerText.text = page?.header
            LinkTextFormatter.linkify(bodyText, page?.text)
            with(primaryButton) {
                iconRes = R.drawable.ic_right
                bindLabel(R.string.agree_continue, null, null, R.layout.button_agree)
                setOnClickListener {
                    onAgreeClicked(primaryButton)
                }
                // First toggle of the agree button during setup; enableButtons later toggles it
                // only when isActive is false.
                toggle()
            }

            with(secondaryButton) {
                iconRes = R.drawable.ic_down
                bindLabel(R.string.cannot_agree, null, null, R.layout.button_disagree)
                // Empty pair used as the fallback title and message when pageConfig matches
                // neither mode.
                val x: Pair<String, String> = "" to ""
                val (title, message) = when {
                    pageConfig == "terms_and_conditions" -> x.copy(
                        first = getString(R.string.cannot_agree_title),
                        second = getString(R.string.cannot_agree_text)
                    )
                    pageConfig == "consent_agreement" -> x.copy(
                        first = getString(R.string.cannot_agree_title_consent),
                        second = getString(R.string.cannot_agree_text_consent)
                    )
                    else -> x
                }
                // Built once per view creation and reused for every click, so the texts are fixed
                // at this point.
                val dialog = MaterialAlertDialogBuilder(requireContext())
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(
                        getString(R.string.ok),
                        AgreementDialogClickListener()
                    )
                    .create()
                setOnClickListener {
                    showDialog(dialog)
                }
                // Same setup toggle as the agree button; the label is then given the white colour
                // until enableButtons recolours it.
                toggle()
                with(label) {
                    setTextColor(ColorUtil.getColor(requireContext(), R.color.uds_base_white))
                }
            }

            // Enables the buttons right away when the content needs no scrolling
            object : CountDownTimer(50, 50) {
                override fun onTick(millisUntilFinished: Long) = Unit

                /**
                 * Runs after 50 ms so layout has measured both heights. For example, a container
                 * of 600 inside a scroll view of 800 enables the buttons, while equal heights do
                 * not, because the test is a strict less-than.
                 */
                override fun onFinish() {
                    val container = binding.contentContainer
                    val scrollView = binding.scrollView

                    val containerHeight = container.height
                    val scrollViewHeight = scrollView.height

                    // If the container is less than the scroll view, the content is not scrollable.
                    if (containerHeight < scrollViewHeight) {
                        enableButtons()
                    }
                }
            }.start()

            // Every scroll change rechecks whether the bottom has been reached.
            scrollView.setOnScrollChangeListener { _, _, _, _, _ ->
                checkScrollEnd(this@AgreementFragment)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        when {
            pageConfig == "terms_and_conditions" -> try {
                // A host that is not MainActivity throws ClassCastException, which is caught and
                // printed so the screen still starts.
                val activity = requireActivity() as MainActivity
                activity.setProgressVisible(false)
            } catch(e:java.lang.Exception) {
                e.printStackTrace()
            }
            pageConfig == "consent_agreement" -> {
                requireActivity().setTitle(R.string.global_consent)
                // The callback is added without a lifecycle owner, so the remove in onStop is what
                // stops it blocking back presses on later screens.
                requireActivity().onBackPressedDispatcher.addCallback(backCallback)
                try {
                    val activity = requireActivity() as MainActivity
                    activity.showDrawerIndicator()
                } catch(e:java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            else -> Unit
        }
    }

    override fun onStop() {
        super.onStop()
        // Runs in both modes; only consent mode ever added the callback.
        backCallback.remove()
    }
}
