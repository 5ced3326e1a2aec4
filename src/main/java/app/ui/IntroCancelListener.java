package app.ui;

import aero.sita.sif.face.CaptureFaceIntroActivity;

import android.content.DialogInterface;

import app.ui.bgM;

/**
 * Cancel button: forwards the stored intro and dialog to cancelAndInvokeSecondary; id is ignored.
 */
public final class IntroCancelListener implements DialogInterface.OnClickListener
{
	private bgM intro;

	public IntroCancelListener(bgM intro)
	{
		this.intro = intro;
	}

	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		CaptureFaceIntroActivity.cancelAndInvokeSecondary(intro, dialog);
	}
}
