/*
 * Focus listener that passes its captured EditText and the new focus flag to
 * ContactUsFragment.clickEditTextOnFocus on each focus change, gained or lost.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import au.gov.brarero.aia.ui.fragments.main.ContactUsFragment;

public final class ContactUsInputFocusListener implements View.OnFocusChangeListener {
 private EditText input;

 public ContactUsInputFocusListener(EditText input) {
  this.input = input;
 }

 @Override
 public final void onFocusChange(View view, boolean hasFocus) {
  ContactUsFragment.clickEditTextOnFocus(input, hasFocus);
 }
}
