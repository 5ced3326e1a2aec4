/*
 * Reports a capture failure. The stored exception goes to the application's AuthCallback when one
 * is registered, and is otherwise dropped. ResetRunnable is then queued on the UI thread to clear
 * the shared result state and leave the screen.
 */
package aero.sita.sif.awareface.facecapture.sample;

import app.ui.AppHolder;
import app.ui.AuthCallback;
import app.ui.ErrorForwarder;
import kotlin.jvm.internal.Intrinsics;

final class ErrorRunnable implements Runnable
{
  private FaceCaptureFragment fragment;
  private Exception error;

  ErrorRunnable(FaceCaptureFragment fragment, Exception e)
  {
    this.fragment = fragment;
    this.error = e;
  }

  @Override public final void run() {
    ErrorForwarder errorForwarder = ErrorForwarder.INSTANCE;
    Exception e = this.error;
    Intrinsics.checkNotNullParameter(e, "");
    AppHolder appHolder = AppHolder.INSTANCE;
    AuthCallback authCallback = AppHolder.INSTANCE.getSettings();
    if (authCallback != null)
      authCallback.onError(e);
    this.fragment.requireActivity().runOnUiThread(new ResetRunnable(fragment));
  }
}
