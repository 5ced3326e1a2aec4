/*
 * Click listener that forwards each click to AgreementFragment.onAgreeClicked, passing the
 * fragment and LabelButton captured at construction and ignoring the clicked view.
 */
package app.ui;

import android.view.View;

import au.gov.brarero.aia.ui.fragments.main.AgreementFragment;

public final class AgreementActionClickListener implements View.OnClickListener {
 private AgreementFragment fragment;
 private LabelButton state;

 public AgreementActionClickListener(AgreementFragment fragment, LabelButton state) {
  this.fragment = fragment;
  this.state = state;
 }

 @Override
 public final void onClick(View view) {
  AgreementFragment.onAgreeClicked(fragment, state);
 }
}
