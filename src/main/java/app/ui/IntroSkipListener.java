package app.ui;

import aero.sita.sif.face.CaptureFaceIntroActivity;

import android.content.DialogInterface;

import app.ui.bgM;

/**
 * Skip button: forwards the stored intro and dialog to cancelAndInvoke; id is ignored.
 */
public final class IntroSkipListener implements DialogInterface.OnClickListener
{
	private bgM intro;

	public IntroSkipListener(bgM intro)
	{
		this.intro = intro;
	}

	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		CaptureFaceIntroActivity.cancelAndInvoke(intro, dialog);
	}
}
