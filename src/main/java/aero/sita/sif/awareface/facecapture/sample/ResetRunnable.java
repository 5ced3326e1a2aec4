/*
 * Clears the shared FaceCaptureResult after an error and then navigates to the progress view;
 * ErrorRunnable and the fragment queue it on the UI thread.
 */
package aero.sita.sif.awareface.facecapture.sample;

import android.graphics.Bitmap;
import android.util.Pair;

import java.util.List;

import app.ui.CaptureResult;
import app.ui.DisabledFeature;
import app.ui.FaceCaptureResult;
import kotlin.jvm.internal.Intrinsics;
import androidx.navigation.Navigation;
import common.SourceScreen;

final class ResetRunnable implements Runnable
{
  private FaceCaptureFragment fragment;

  ResetRunnable(FaceCaptureFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override public final void run() {
    try {
      // Pauses a quarter second before resetting; an interruption is ignored and the reset still
      // runs.
      Thread.sleep(250);
    } catch (InterruptedException e) {
      DisabledFeature featureFlag = DisabledFeature.INSTANCE;
      Intrinsics.checkNotNullParameter(e, "");
    }
    FaceCaptureResult stateModel = fragment.stateModel;
    // Every flag and text field goes back to false or empty so the next capture starts without the
    // previous outcome. resultPairs and faceImage are read but kept.
    stateModel.documentValid = false;
    stateModel.verified      = false;
    stateModel.retryRequested= false;
    stateModel.timedOut      = false;
    stateModel.errorMessage  = "";
    stateModel.recognisedText= "";
    List<Pair<SourceScreen, CaptureResult>> resultPairs = stateModel.resultPairs;
    stateModel.completed     = false;
    stateModel.liveness      = false;
    stateModel.faceDetected  = false;
    Bitmap faceImage = stateModel.faceImage;
    stateModel.cancelled     = false;
    stateModel.transactionId = "";
    stateModel.success       = false;
    // Navigation happens after the reset, so the next screen sees cleared state.
    Navigation.findNavController(this.fragment.binding.rootLayout).navigate(R.id.gv_progress_view, null, null);
  }
}
