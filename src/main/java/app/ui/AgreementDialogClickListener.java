/*
 * Dialog button listener that calls AgreementFragment.doNothing on every click, whichever button
 * index is pressed.
 */
package app.ui;

import android.content.DialogInterface;

import au.gov.brarero.aia.ui.fragments.main.AgreementFragment;

public final class AgreementDialogClickListener implements DialogInterface.OnClickListener {
 @Override
 public final void onClick(DialogInterface dialog, int which) {
  AgreementFragment.doNothing();
 }
}
