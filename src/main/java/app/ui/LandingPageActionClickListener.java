/*
 * Click listener that passes its captured LabelButton to LandingPageFragment.navigateToTerms on
 * every click; it holds no fragment reference.
 */
package app.ui;

import android.view.View;

import au.gov.brarero.aia.ui.fragments.main.LandingPageFragment;

public final class LandingPageActionClickListener implements View.OnClickListener {
 private LabelButton state;

 public LandingPageActionClickListener(LabelButton state) {
  this.state = state;
 }

 @Override
 public final void onClick(View view) {
  LandingPageFragment.navigateToTerms(state);
 }
}
