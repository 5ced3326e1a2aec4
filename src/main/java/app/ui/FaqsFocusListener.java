/*
 * Focus listener that forwards each focus change to FaqsFragment.onSearchFocusChanged, passing the
 * captured fragment and view plus the new focus flag.
 */
package app.ui;

import android.view.View;

import au.gov.brarero.aia.ui.fragments.main.FaqsFragment;

public final class FaqsFocusListener implements View.OnFocusChangeListener {
 private FaqsFragment fragment;
 private View view;

 public FaqsFocusListener(FaqsFragment fragment, View view) {
  this.fragment = fragment;
  this.view = view;
 }

 @Override
 public final void onFocusChange(View view, boolean hasFocus) {
  FaqsFragment.onSearchFocusChanged(fragment, this.view, hasFocus);
 }
}
