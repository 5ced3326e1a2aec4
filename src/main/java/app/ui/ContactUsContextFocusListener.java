/*
 * Focus listener that calls ContactUsFragment.hideKeyboardOnFocusLost on every focus change,
 * whether focus is gained or lost. It passes the captured fragment, context and view, not the view
 * whose focus changed.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import au.gov.brarero.aia.ui.fragments.main.ContactUsFragment;

public final class ContactUsContextFocusListener implements View.OnFocusChangeListener {
 private ContactUsFragment fragment;
 private Context context;
 private View view;

 public ContactUsContextFocusListener(ContactUsFragment fragment, Context context, View view) {
  this.fragment = fragment;
  this.context = context;
  this.view = view;
 }

 @Override
 public final void onFocusChange(View view, boolean hasFocus) {
  ContactUsFragment.hideKeyboardOnFocusLost(fragment, context, this.view);
 }
}
