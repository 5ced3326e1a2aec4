/*
 * Click listener that calls HomeFragment.openIdentity with its captured fragment on every click,
 * ignoring the clicked view.
 */
package app.ui;

import android.view.View;

import au.gov.brarero.aia.ui.fragments.main.HomeFragment;

public final class HomeSecondaryClickListener implements View.OnClickListener {
 private HomeFragment fragment;

 public HomeSecondaryClickListener(HomeFragment fragment) {
  this.fragment = fragment;
 }

 @Override
 public final void onClick(View view) {
  HomeFragment.openIdentity(fragment);
 }
}
