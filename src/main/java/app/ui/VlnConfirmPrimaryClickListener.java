/*
 * Click listener that calls the instance method showConfirmSnackbar on its captured
 * VlnConfirmFragment each time its view is clicked.
 */
package app.ui;

import android.view.View;

import au.gov.brarero.aia.ui.fragments.identity.VlnConfirmFragment;

public final class VlnConfirmPrimaryClickListener implements View.OnClickListener {
 private VlnConfirmFragment fragment;

 public VlnConfirmPrimaryClickListener(VlnConfirmFragment fragment) {
  this.fragment = fragment;
 }

 @Override
 public final void onClick(View view) {
  fragment.showConfirmSnackbar();
 }
}
