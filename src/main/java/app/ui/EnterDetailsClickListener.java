package app.ui;

import android.view.View;

import au.gov.brarero.aia.ui.fragments.identity.EnterDetailsFragment;

/**
 * The submit button of the typed VLN: hides the keyboard and validates the input.
 */
public final class EnterDetailsClickListener implements View.OnClickListener {
    private EnterDetailsFragment fragment;

    public EnterDetailsClickListener(EnterDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        EnterDetailsFragment.hideKeyboard(view.getContext(), view);
        fragment.validateInput();
    }
}
