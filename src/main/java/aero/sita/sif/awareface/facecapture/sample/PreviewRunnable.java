/*
 * Shows the final capture: on the UI thread it overlays the green mask on the preview saved in the
 * capture settings and sets the completion message. With no saved preview nothing changes.
 */
package aero.sita.sif.awareface.facecapture.sample;

import android.graphics.Bitmap;
import android.widget.TextView;

final class PreviewRunnable implements Runnable
{
  private FaceCaptureFragment fragment;

  PreviewRunnable(FaceCaptureFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override public final void run() {
    Bitmap bitmap = this.fragment.captureConfig.preview;
    if (bitmap != null) {
      String msg = null;
      bitmap = FaceCaptureFragment.overlayBitmaps(bitmap, this.fragment.greenMaskBitmap);
      this.fragment.previewImage.setImageBitmap(bitmap);
      TextView tv = fragment.feedbackView;
      msg = this.fragment.getString(R.string.aware_capture_complete);
      tv.setText(msg);
    }
  }
}
