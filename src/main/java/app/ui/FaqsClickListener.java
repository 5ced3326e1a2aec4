/*
 * Click listener that calls FaqsFragment.navigateToSearch with its captured fragment on every
 * click, ignoring the clicked view.
 */
package app.ui;

import android.view.View;

import au.gov.brarero.aia.ui.fragments.main.FaqsFragment;

public final class FaqsClickListener implements View.OnClickListener {
 private FaqsFragment fragment;

 public FaqsClickListener(FaqsFragment fragment) {
  this.fragment = fragment;
 }

 @Override
 public final void onClick(View view) {
  FaqsFragment.navigateToSearch(fragment);
 }
}
