/*
 * Gives the contact form screen typed access to its views. inflate turns the fragment_contact_us
 * layout into a view and passes whatever LayoutInflater returns to bind. bind casts that view to
 * ResultContent and looks up each other view by its id. The object only holds the references it
 * was built with, so reading a field never searches the view tree again.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * The views of fragment_contact_us; its root is resultContent.
 */
class ContactUsBinding(
    val resultContent: ResultContent,
    val infoBox: InfoBox,
    val scrollView: ScrollView,
    val nameLayout: TextInputLayout,
    val nameInput: TextInputEditText,
    val emailLayout: TextInputLayout,
    val emailInput: TextInputEditText,
    val passportLayout: TextInputLayout,
    val passportInput: TextInputEditText,
    val nationalityLayout: TextInputLayout,
    val nationalityInput: MaterialAutoCompleteTextView,
    val dobLayout: TextInputLayout,
    val dobInput: TextInputEditText,
    val enquiryTypeLayout: TextInputLayout,
    val enquiryTypeInput: MaterialAutoCompleteTextView,
    val enquiryLayout: TextInputLayout,
    val enquiryInput: TextInputEditText,
    val maxCharsLabel: TextView,
    val errorSummary: View,
    val errorCount: TextView,
    val submitButton: LabelButton,
    val loadingOverlay: View,
    val progressIndicator: CircularProgressIndicator,
) : ViewBinding {
    /**
     * Narrows ViewBinding's View return type to ResultContent, so callers can use the root's own
     * members without a cast.
     */
    override fun getRoot(): ResultContent = resultContent

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.fragment_contact_us, parent, attachToParent))

        /**
         * The arguments are positional, so each lookup must stay at the position of the
         * constructor parameter whose type its view has, and a new view needs an entry in the same
         * spot in both places. A view that is not a ResultContent fails at the cast with a
         * ClassCastException.
         */
        @JvmStatic
        fun bind(view: View) = ContactUsBinding(
            view as ResultContent,
            view.requireChild(R.id.infoBox),
            view.requireChild(R.id.scrollView),
            view.requireChild(R.id.nameLayout),
            view.requireChild(R.id.nameInput),
            view.requireChild(R.id.emailLayout),
            view.requireChild(R.id.emailInput),
            view.requireChild(R.id.passportLayout),
            view.requireChild(R.id.passportInput),
            view.requireChild(R.id.nationalityLayout),
            view.requireChild(R.id.nationalityInput),
            view.requireChild(R.id.dobLayout),
            view.requireChild(R.id.dobInput),
            view.requireChild(R.id.enquiryTypeLayout),
            view.requireChild(R.id.enquiryTypeInput),
            view.requireChild(R.id.enquiryLayout),
            view.requireChild(R.id.enquiryInput),
            view.requireChild(R.id.maxCharsLabel),
            view.requireChild(R.id.errorSummary),
            view.requireChild(R.id.errorCount),
            view.requireChild(R.id.submitButton),
            view.requireChild(R.id.loadingOverlay),
            view.requireChild(R.id.progressIndicator),
        )
    }
}
