/*
 * Dialog button listener that passes its stored Function0 and the clicked dialog to
 * CaptureFaceIntroActivity.cancelAndInvokeRetry; the button id is ignored.
 */
package app.ui;

import aero.sita.sif.face.CaptureFaceIntroActivity;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class IntroOkListener implements DialogInterface.OnClickListener
{
	private Function0 intro;

	public IntroOkListener(Function0 intro)
	{
		this.intro = intro;
	}

	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		CaptureFaceIntroActivity.cancelAndInvokeRetry(intro, dialog);
	}
}
