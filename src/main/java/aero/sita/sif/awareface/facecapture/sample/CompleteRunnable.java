/*
 * Ends a capture on the UI thread: after a half-second pause it records the capture screen and the
 * result status in a bundle, then hands navigation to HideProgressRunnable.
 */
package aero.sita.sif.awareface.facecapture.sample;

import android.os.Bundle;

import app.ui.CaptureResult;
import common.SourceScreen;

final class CompleteRunnable implements Runnable
{
  private FaceCaptureFragment fragment;
  private CaptureResult status;

  CompleteRunnable(FaceCaptureFragment fragment, CaptureResult result)
  {
    this.fragment = fragment;
    this.status = result;
  }

  @Override public final void run() {
    try {
      Thread.sleep(500);
    } catch (InterruptedException e) {
      // An interrupted pause aborts the run, so the navigation below never happens.
      throw new RuntimeException(e);
    }
    Bundle bundle = new Bundle();
    bundle.putString("SOURCE_FRAGMENT", SourceScreen.CAPTURE_FACE.toString());
    bundle.putString("FACE_CAPTURE_RESULTS_STATUS", status.name());
    this.fragment.requireActivity().runOnUiThread(new HideProgressRunnable(fragment));
  }
}
