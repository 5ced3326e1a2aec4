package app.ui;

import android.view.View;

import au.gov.brarero.aia.ui.fragments.main.AgreementFragment;

/**
 * Forwards clicks to AgreementFragment.showDialog with the stored model. The clicked view is
 * unused.
 */
public final class AgreementSecondaryClickListener implements View.OnClickListener {
 private ScreenModel model;

 public AgreementSecondaryClickListener(ScreenModel model) {
  this.model = model;
 }

 @Override
 public final void onClick(View view) {
  AgreementFragment.showDialog(model);
 }
}
