/*
 * Dialog button listener with no state that passes the clicked dialog to
 * CaptureFaceIntroActivity.cancelDialog, ignoring the button id.
 */
package app.ui;

import aero.sita.sif.face.CaptureFaceIntroActivity;

import android.content.DialogInterface;

public final class IntroDismissListener implements DialogInterface.OnClickListener
{
	public IntroDismissListener()
	{
	}

	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		CaptureFaceIntroActivity.cancelDialog(dialog);
	}
}
