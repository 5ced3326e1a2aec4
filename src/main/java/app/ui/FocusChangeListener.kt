package app.ui

import android.content.Context
import android.view.View
import au.gov.brarero.aia.ui.fragments.identity.EnterDetailsFragment

/**
 * When the layout around the VLN field takes the focus (a tap outside the field), the keyboard is
 * hidden.
 */
class FocusChangeListener(private val context: Context, private val layout: View) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) EnterDetailsFragment.hideKeyboard(context, layout)
    }
}
