/*
 * Shows a confirmation screen with a header card of name details and two buttons. onCreateView
 * finds each required child view, building the binding or throwing with the missing view's
 * resource name. onViewCreated labels the buttons and fills the text fields. Confirm shows a
 * Snackbar, and the secondary button hands this fragment to GoBackClickListener. The binding is
 * valid only between onCreateView and onDestroyView.
 */
package au.gov.brarero.aia.ui.fragments.identity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import au.gov.brarero.aia.R
import au.gov.brarero.aia.ui.activities.IdentityActivity
import app.ui.BaseIdentityFragment
import app.ui.GoBackClickListener
import app.ui.HeaderCard
import app.ui.LabelButton
import app.ui.LinkConfirmBinding
import app.ui.ResultContent
import app.ui.VlnViewModel
import com.google.android.material.snackbar.Snackbar

class LinkConfirmFragment : BaseIdentityFragment() {

    private var _binding: LinkConfirmBinding? = null
    /**
     * Throws NullPointerException when read outside the view's lifetime.
     */
    private val binding get() = _binding!!

    /**
     * Created on first use and scoped to the host activity, so fragments of the same activity get
     * the same VlnViewModel instance.
     */
    private val viewModel: VlnViewModel by lazy {
        ViewModelProvider(requireActivity())[VlnViewModel::class.java]
    }

    fun onConfirmClicked() {
        Snackbar.make(binding.root, "Confirm clicked", Snackbar.LENGTH_LONG).show()
    }

    /**
     * Any exception is caught and its stack trace printed: requireActivity on a detached fragment,
     * or a host that is not IdentityActivity.
     */
    fun goBack() {
        try {
            val activity = requireActivity() as IdentityActivity
            activity.showCancelDialog()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        // Same pattern as the other identity screens: missingId is set before each lookup, so a
        // null result falls through to the throw naming that view.
        val root = inflater.inflate(2131558482, container, false)
        var missingId = 2131361907
        val actionButton = ViewBindings.findChildViewById<LabelButton>(root, 2131361907)
        if (actionButton != null) {
            missingId = 2131361908
            val secondaryButton = ViewBindings.findChildViewById<LabelButton>(root, 2131361908)
            if (secondaryButton != null) {
                missingId = 2131362132
                val headerCard = ViewBindings.findChildViewById<HeaderCard>(root, 2131362132)
                if (headerCard != null) {
                    missingId = 2131362196
                    val contentLayout = ViewBindings.findChildViewById<LinearLayout>(root, 2131362196)
                    if (contentLayout != null) {
                        missingId = 2131362611
                        val firstLabel = ViewBindings.findChildViewById<TextView>(root, 2131362611)
                        if (firstLabel != null) {
                            missingId = 2131362612
                            val secondLabel = ViewBindings.findChildViewById<TextView>(root, 2131362612)
                            if (secondLabel != null) {
                                missingId = 2131362619
                                val thirdLabel = ViewBindings.findChildViewById<TextView>(root, 2131362619)
                                if (thirdLabel != null) {
                                    missingId = 2131362629
                                    val fourthLabel = ViewBindings.findChildViewById<TextView>(root, 2131362629)
                                    if (fourthLabel != null) {
                                        missingId = 2131362635
                                        val fifthLabel =
                                            ViewBindings.findChildViewById<TextView>(root, 2131362635)
                                        if (fifthLabel != null) {
                                            // Reached only when all nine child lookups succeeded;
                                            // the cast fails if the root is not a ResultContent.
                                            _binding = LinkConfirmBinding(
                                                root as ResultContent, actionButton, secondaryButton,
                                                headerCard, contentLayout, firstLabel, secondLabel,
                                                thirdLabel, fourthLabel, fifthLabel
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
        // Reached only when a lookup returned null.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title is set on whatever activity hosts the fragment, with no cast.
        requireActivity().setTitle(R.string.link_confirm_title)

        binding.actionButton.apply {
            iconRes = R.drawable.ic_submit
            bindLabel(R.string.label_confirm, null, null, 2131558440)
            // The confirm click is handled inside this fragment by onConfirmClicked.
            setOnClickListener { onConfirmClicked() }
        }
        binding.secondaryButton.apply {
            iconRes = 2131099706
            bindLabel(R.string.label_go_back, null, null, 2131558439)
            // The qualified this is needed here, because a bare this inside apply refers to the
            // button, not the fragment.
            setOnClickListener(GoBackClickListener(this@LinkConfirmFragment))
        }

        // Builds initials by taking the first character of each name literal and uppercasing it,
        // so two names give a two-letter string.
        binding.nameText.text =
            StringBuilder("Jane".first().toString().uppercase()).append(
                "Citizen".first().toString().uppercase()
            ).toString()

        binding.fullNameText.text = StringBuilder("Jane").append(' ').append("Citizen").toString()
        binding.dobText.text = "10/03/1975"

    }

    override fun onDestroyView() {
        // Dropping the reference after the view is destroyed keeps the fragment from holding its
        // old views.
        super.onDestroyView()
        _binding = null
    }
}
