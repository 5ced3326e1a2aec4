/*
 * Shows a confirmation screen for identity details, with a confirm button and a cancel button.
 * onCreateView inflates the layout and builds a binding from two buttons and seven text views,
 * throwing if any of them is missing. onViewCreated sets the title, gives each button its icon and
 * label, and fills the value fields. Confirm shows a snackbar, while cancel asks the hosting
 * IdentityActivity to show its cancel dialog. The binding exists only between onCreateView and
 * onDestroyView.
 */
package au.gov.brarero.aia.ui.fragments.identity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.ui.LabelButton
import app.ui.VlnConfirmBinding
import app.ui.VlnViewModel
import au.gov.brarero.aia.R
import au.gov.brarero.aia.ui.activities.IdentityActivity
import com.google.android.material.snackbar.Snackbar
import androidx.constraintlayout.widget.ConstraintLayout as ana

class VlnConfirmFragment : Fragment() {
    /**
     * Activity-scoped, so it is the same VlnViewModel instance other fragments of the same
     * activity obtain.
     */
    private val viewModel: VlnViewModel by lazy {
        ViewModelProvider(requireActivity()).get(VlnViewModel::class.java)
    }

    /**
     * Valid only between onCreateView and onDestroyView; the !! uses in callbacks depend on that.
     */
    private var binding: VlnConfirmBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_vln_confirm, container, false)
        // id tracks the view currently being looked up. If, say, the first four texts are found
        // but text_vln_confirm_5 is missing, the nested ifs exit with id set to that fifth ID, and
        // the error names it.
        var id = R.id.button_vln_confirm_primary
        val primaryButton = ViewBindings.findChildViewById<LabelButton>(view, R.id.button_vln_confirm_primary)
        if (primaryButton != null) {
            id = R.id.button_vln_confirm_secondary
            val secondaryButton = ViewBindings.findChildViewById<LabelButton>(view, R.id.button_vln_confirm_secondary)
            if (secondaryButton != null) {
                id = R.id.text_vln_confirm_1
                val firstText = ViewBindings.findChildViewById<TextView>(view, R.id.text_vln_confirm_1)
                if (firstText != null) {
                    id = R.id.text_vln_confirm_2
                    val secondText = ViewBindings.findChildViewById<TextView>(view, R.id.text_vln_confirm_2)
                    if (secondText != null) {
                        id = R.id.text_vln_confirm_3
                        val thirdText = ViewBindings.findChildViewById<TextView>(view, R.id.text_vln_confirm_3)
                        if (thirdText != null) {
                            id = R.id.text_vln_confirm_4
                            val fourthText = ViewBindings.findChildViewById<TextView>(view, R.id.text_vln_confirm_4)
                            if (fourthText != null) {
                                id = R.id.text_vln_confirm_5
                                val fifthText = ViewBindings.findChildViewById<TextView>(view, R.id.text_vln_confirm_5)
                                if (fifthText != null) {
                                    id = R.id.text_vln_confirm_6
                                    val sixthText = ViewBindings.findChildViewById<TextView>(view, R.id.text_vln_confirm_6)
                                    if (sixthText != null) {
                                        id = R.id.text_vln_confirm_7
                                        val seventhText = ViewBindings.findChildViewById<TextView>(view, R.id.text_vln_confirm_7)
                                        if (seventhText != null) {
                                            // Built only after all nine lookups succeeded.
                                            binding = VlnConfirmBinding(
                                                view as ana,
                                                primaryButton,
                                                secondaryButton,
                                                firstText,
                                                secondText,
                                                thirdText,
                                                fourthText,
                                                fifthText,
                                                sixthText,
                                                seventhText
                                            )

                                            return binding!!.root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only on a failed lookup; the message carries the resource name of the view that
        // was missing.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * The lint warning is suppressed because literal strings are assigned to text views below.
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set once per view creation, so the title is reapplied whenever the view is rebuilt.
        requireActivity().setTitle(R.string.activity_confirm_title)

        // Each button gets an icon, a label string and the layout used to draw the label; null is
        // passed for the two middle arguments.
        binding!!.primaryButton.apply {
            iconRes = au.gov.brarero.aia.aia_common.R.drawable.ic_crc
            bindLabel(
                R.string.activity_confirm_primary_button_text,
                null,
                null,
                au.gov.brarero.aia.aia_common.R.layout.layout_label_button
            )
            setOnClickListener {
                showConfirmSnackbar()
            }
        }
        // Uses the secondary label layout so cancel is styled differently from confirm.
        binding!!.secondaryButton.apply {
            iconRes = au.gov.brarero.aia.aia_common.R.drawable.ic_info_rounded
            bindLabel(
                R.string.button_cancel,
                null,
                null,
                au.gov.brarero.aia.aia_common.R.layout.layout_label_secondary_button
            )
            setOnClickListener {
                // Cancelling is delegated to the activity's dialog instead of navigating from
                // here.
                returnToIdentityHome()
            }
        }


        // Fixed sample values
        binding!!.apply {
            typeValue.text = "Citizen"
            nameValue.text = "Jane"
            dobValue.text = "10/03/1975"
            numberValue.text = "1234567890"
            pinValue.text = "1234"
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views so the destroyed hierarchy is not retained.
        binding = null
    }

    fun showConfirmSnackbar() {
        // Anchored to the binding root. Button clicks only fire while the view exists, so binding
        // is non-null here.
        Snackbar.make(binding!!.root, "Confirm clicked", Snackbar.LENGTH_LONG).show()
    }

    fun returnToIdentityHome() {
        // The cast throws if the host is not IdentityActivity, and requireActivity throws if the
        // fragment is detached. Both are caught and printed rather than crashing.
        try {
            val activity = requireActivity() as IdentityActivity
            activity.showCancelDialog()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
