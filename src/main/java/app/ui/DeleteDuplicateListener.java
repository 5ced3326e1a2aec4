/*
 * Keeps a VLN and the fragment from construction and, when its dialog button is pressed, passes
 * both to the fragment's static deleteDuplicate.
 */
package app.ui;

import android.content.DialogInterface;

import au.gov.brarero.aia.ui.fragments.identity.DuplicateSubmissionCheckFragment;

/**
 * The duplicate dialog's test option: deletes the VLN's submission, then starts the workflow.
 */
public final class DeleteDuplicateListener implements DialogInterface.OnClickListener {
    private String vln;
    private DuplicateSubmissionCheckFragment fragment;

    public DeleteDuplicateListener(String vln, DuplicateSubmissionCheckFragment fragment) {
        this.vln = vln;
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        // dialogInterface and which are not read, so the same call runs whichever button holds
        // this listener.
        DuplicateSubmissionCheckFragment.deleteDuplicate(this.vln, this.fragment);
    }
}
