package app.ui;

import android.content.DialogInterface;

import au.gov.brarero.aia.ui.fragments.identity.DuplicateSubmissionCheckFragment;

/**
 * The duplicate dialog's OK button: hands back to the fragment, which restarts its input.
 */
public final class DismissDuplicateListener implements DialogInterface.OnClickListener {
    private DuplicateSubmissionCheckFragment fragment;

    public DismissDuplicateListener(DuplicateSubmissionCheckFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        DuplicateSubmissionCheckFragment.dismissDuplicate(this.fragment);
    }
}
