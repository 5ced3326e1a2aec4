/*
 * Click listener that calls the instance method returnToIdentityHome on its captured
 * VlnConfirmFragment on every click, ignoring the clicked view.
 */
package app.ui;

import android.view.View;

import au.gov.brarero.aia.ui.fragments.identity.VlnConfirmFragment;

public final class VlnConfirmSecondaryClickListener implements View.OnClickListener {
 private VlnConfirmFragment fragment;

 public VlnConfirmSecondaryClickListener(VlnConfirmFragment fragment) {
  this.fragment = fragment;
 }

 @Override
 public final void onClick(View view) {
  fragment.returnToIdentityHome();
 }
}
