/*
 * Click listener that calls goBack on the LinkConfirmFragment it was built with, whatever view was
 * clicked.
 */
package app.ui;

import android.view.View;

import au.gov.brarero.aia.ui.fragments.identity.LinkConfirmFragment;

/**
 * Forwards clicks to LinkConfirmFragment.goBack. The clicked view is unused.
 */
public final class GoBackClickListener implements View.OnClickListener {
    private LinkConfirmFragment fragment;

    public GoBackClickListener(LinkConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.goBack();
    }
}
