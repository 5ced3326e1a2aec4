package app.ui;

import aero.sita.sif.face.CaptureFaceIntroActivity;

import android.content.DialogInterface;

import app.ui.bgM;

/**
 * OK button: forwards the stored intro and dialog to cancelAndInvokeRetry; id is ignored.
 */
public final class IntroOkListener implements DialogInterface.OnClickListener
{
	private bgM intro;

	public IntroOkListener(bgM intro)
	{
		this.intro = intro;
	}

	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		CaptureFaceIntroActivity.cancelAndInvokeRetry(intro, dialog);
	}
}
