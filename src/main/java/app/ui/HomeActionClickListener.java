/*
 * Click listener that calls HomeFragment.hideWarningBanner with the NoticeBannerView and fragment
 * captured at construction, passing the banner first.
 */
package app.ui;

import android.view.View;

import au.gov.brarero.aia.ui.fragments.main.HomeFragment;

public final class HomeActionClickListener implements View.OnClickListener {
 private NoticeBannerView state;
 private HomeFragment fragment;

 public HomeActionClickListener(NoticeBannerView state, HomeFragment fragment) {
  this.state = state;
  this.fragment = fragment;
 }

 @Override
 public final void onClick(View view) {
  HomeFragment.hideWarningBanner(state, fragment);
 }
}
