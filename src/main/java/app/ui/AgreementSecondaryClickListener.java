/*
 * Click listener that holds one AlertDialog and hands it to AgreementFragment.showDialog on each
 * click, whatever view was clicked.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import au.gov.brarero.aia.ui.fragments.main.AgreementFragment;

public final class AgreementSecondaryClickListener implements View.OnClickListener {
 private AlertDialog model;

 public AgreementSecondaryClickListener(AlertDialog model) {
  this.model = model;
 }

 @Override
 public final void onClick(View view) {
  AgreementFragment.showDialog(model);
 }
}
