/*
 * Click listener that calls ContactUsFragment.showDatePicker with the fragment and EditText
 * captured at construction on every click, ignoring which view was clicked.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import au.gov.brarero.aia.ui.fragments.main.ContactUsFragment;

public final class ContactUsSubmitClickListener implements View.OnClickListener {
 private ContactUsFragment fragment;
 private EditText input;

 public ContactUsSubmitClickListener(ContactUsFragment fragment, EditText input) {
  this.fragment = fragment;
  this.input = input;
 }

 @Override
 public final void onClick(View view) {
  ContactUsFragment.showDatePicker(fragment, input);
 }
}
