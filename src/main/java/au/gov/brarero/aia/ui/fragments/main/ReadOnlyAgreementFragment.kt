/*
 * Shows one stored agreement as read-only text, choosing which one from the navigation destination
 * that opened the fragment. onCreateView inflates the layout and binds five child views by hand
 * into ReadOnlyAgreementBinding, and throws if any of them is missing. onViewCreated then looks up
 * the agreement through NoticesConfig, sets the activity title and heading, and renders the body
 * with clickable links and the header line.
 */
package au.gov.brarero.aia.ui.fragments.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBindings
import au.gov.brarero.aia.R
import app.ui.AgreementType
import app.ui.AgreementViewModel
import app.ui.BaseFragment
import app.ui.DiagnosticRecord
import app.ui.LinkTextFormatter
import app.ui.NoticesConfig
import app.ui.ReadOnlyAgreementBinding

/**
 * A fragment representing a read-only view of the agreement details.
 */
class ReadOnlyAgreementFragment : BaseFragment() {
    private var _binding: ReadOnlyAgreementBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the activity, so it is shared with that activity's other fragments; lazy delays
     * the lookup until first use, after attachment.
     */
    private val viewModel: AgreementViewModel by lazy {
        ViewModelProvider(requireActivity()).get(AgreementViewModel::class.java)
    }
    /**
     * Null when NoticesConfig finds no agreement of the chosen type; the body and header then
     * receive null.
     */
    private var agreement: DiagnosticRecord? = null

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedState: Bundle?
    ): View {
        val view = layoutInflater.inflate(2131558484, viewGroup, false)
        // Bind the required child views, remembering the id of the first one that is missing
        var missingId = 2131362202
        val container = ViewBindings.findChildViewById<LinearLayout>(view, 2131362202)
        if (container != null) {
            missingId = 2131362462
            val scrollView = ViewBindings.findChildViewById<ScrollView>(view, 2131362462)
            if (scrollView != null) {
                missingId = 2131362603
                val title = ViewBindings.findChildViewById<TextView>(view, 2131362603)
                if (title != null) {
                    missingId = 2131362605
                    val body = ViewBindings.findChildViewById<TextView>(view, 2131362605)
                    if (body != null) {
                        missingId = 2131362606
                        val header = ViewBindings.findChildViewById<TextView>(view, 2131362606)
                        if (header != null) {
                            // The inflated root is cast to LinearLayout, so the layout's root
                            // element must be one.
                            _binding = ReadOnlyAgreementBinding(
                                view as LinearLayout, container, scrollView, title, body, header
                            )
                            return binding.root
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its resource name, so the message identifies
        // the absent view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        super.onViewCreated(view, savedState)

        // A null entry or an unknown destination falls through to the else branch and throws.
        val navBackStackEntry = NavHostFragment.findNavController(this).currentBackStackEntry
        when(navBackStackEntry?.destination?.id) {
            R.id.app_use_agreement -> {
                //Search for an agreement with type App Use Condition
                agreement = NoticesConfig.findAgreement(AgreementType.APP_USE_CONDITION)
                requireActivity().setTitle(getString(R.string.app_use_agreement_title))
                binding.title.text = getString(R.string.agreement_read_only_title)
            }
            R.id.information_agreement -> {
                //Search for an agreement with type Information Agreement
                agreement = NoticesConfig.findAgreement(AgreementType.INFORMATION_AGREEMENT)
                requireActivity().setTitle(getString(R.string.information_agreement_title))
                binding.title.text = getString(R.string.information_agreement_read_only_title)
            }
            else -> throw NoWhenBranchMatchedException()
        }
        //Format link on content to be clickable with link format
        LinkTextFormatter.linkify(binding.body, agreement?.text)
        // TextView shows null text as empty.
        binding.header.text = agreement?.header
    }

    /**
     * Adds nothing beyond the base class.
     */
    override fun onStart() {
        super.onStart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the view hierarchy be released while the fragment instance
        // itself lives on.
        _binding = null
    }
}
