/*
 * Focus listener that hands its captured AutoCompleteTextView and the new focus flag to
 * ContactUsFragment.clickDropdownOnChange, ignoring which view reported the change.
 */
package app.ui;

import android.view.View;
import android.widget.AutoCompleteTextView;

import au.gov.brarero.aia.ui.fragments.main.ContactUsFragment;

public final class ContactUsModelFocusListener implements View.OnFocusChangeListener {
 private AutoCompleteTextView model;

 public ContactUsModelFocusListener(AutoCompleteTextView model) {
  this.model = model;
 }

 @Override
 public final void onFocusChange(View view, boolean hasFocus) {
  ContactUsFragment.clickDropdownOnChange(model, hasFocus);
 }
}
