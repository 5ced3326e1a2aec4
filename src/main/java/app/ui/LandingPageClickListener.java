/*
 * Click listener that calls LandingPageFragment.openAccessibilityNotice with its captured fragment
 * on every click, whatever view was clicked.
 */
package app.ui;

import android.view.View;

import au.gov.brarero.aia.ui.fragments.main.LandingPageFragment;

public final class LandingPageClickListener implements View.OnClickListener {
 private LandingPageFragment fragment;

 public LandingPageClickListener(LandingPageFragment fragment) {
  this.fragment = fragment;
 }

 @Override
 public final void onClick(View view) {
  LandingPageFragment.openAccessibilityNotice(fragment);
 }
}
