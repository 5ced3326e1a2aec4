/*
 * Click listener that forwards each click to ContactUsFragment.validateForm with the fragment and
 * LabelButton captured at construction, ignoring the clicked view.
 */
package app.ui;

import android.view.View;

import au.gov.brarero.aia.ui.fragments.main.ContactUsFragment;

public final class ContactUsActionClickListener implements View.OnClickListener {
 private ContactUsFragment fragment;
 private LabelButton state;

 public ContactUsActionClickListener(ContactUsFragment fragment, LabelButton state) {
  this.fragment = fragment;
  this.state = state;
 }

 @Override
 public final void onClick(View view) {
  ContactUsFragment.validateForm(fragment, state);
 }
}
