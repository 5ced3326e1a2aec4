/*
 * Navigates from the capture fragment's root view to the progress destination; CompleteRunnable
 * queues it on the UI thread once a session ends.
 */
package aero.sita.sif.awareface.facecapture.sample;

import androidx.navigation.Navigation;

final class HideProgressRunnable implements Runnable
{
  private FaceCaptureFragment fragment;

  HideProgressRunnable(FaceCaptureFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override public final void run() {
    Navigation.findNavController(this.fragment.binding.rootLayout).navigate(R.id.gv_progress_view, null, null);
  }
}
