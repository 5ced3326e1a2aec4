/*
 * Runs one live face capture on screen. onCreateView binds the views and the shared view models.
 * onResume configures the capture manager, allocates the mask and preview bitmaps, and starts the
 * session with its loop on a single-thread executor; onPause stops it. The manager calls back
 * onFaceBounds to draw the red and green guide masks, and onSessionUpdate for each status.
 * Capturing frames pass through handleFrame, which times compliance, drives the countdown and
 * auto-capture, and composites the preview, while terminal statuses hand off to the small
 * runnables.
 */
package aero.sita.sif.awareface.facecapture.sample;

import aero.sita.sif.awareface.facecapture.FaceCaptureActivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaza.facecapture.AutoCaptureFeedback;
import com.belvaza.facecapture.CameraOrientation;
import com.belvaza.facecapture.CameraPosition;
import com.belvaza.facecapture.CaptureSessionStatus;
import com.belvaza.facecapture.FaceCaptureException;
import com.belvaza.facecapture.FaceCaptureJNI;
import com.belvaza.facecapture.PackageType;
import com.belvaza.facecapture.Rectangle;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

import app.ui.AppHolder;
import app.ui.AuthCallback;
import common.CaptureLoopTask;
import app.ui.CaptureResult;
import common.CaptureTimeoutTask;
import common.CaptureWorkflowException;
import app.ui.CardViewHolder;
import app.ui.ConfigKey;
import app.ui.DisabledFeature;
import app.ui.ErrorForwarder;
import app.ui.ExtrasStore;
import app.ui.FaceCaptureCountdownRunnable;
import app.ui.FaceCaptureManager;
import app.ui.FaceCaptureResult;
import app.ui.FaceCaptureSettings;
import app.ui.FaceCaptureUpdateRunnable;
import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;
import app.ui.LocaleSettings;
import kotlin.jvm.internal.Reflection;
import app.ui.ScanState;
import app.ui.SessionConfig;
import app.ui.LocaleKey;
import androidx.viewbinding.ViewBindings;
import androidx.lifecycle.ViewModelProvider;

public class FaceCaptureFragment
    extends Fragment
    implements FaceCaptureManager.CaptureCallback
{
  /**
   * Settings view model shared through the activity; handleFrame stores the chosen frame and
   * preview here, and onSessionUpdate stores the server package label.
   */
  FaceCaptureSettings captureConfig;
  /**
   * Green guide mask drawn by onFaceBounds; it is overlaid while the face is compliant, on the
   * frozen final frame, and by PreviewRunnable.
   */
  Bitmap greenMaskBitmap;
  /**
   * Result view model shared through the activity; its recognisedText becomes the workflow user
   * name, and ResetRunnable clears it.
   */
  FaceCaptureResult stateModel;
  CardViewHolder binding;
  public TextView titleView;
  private int previewWidth;
  private int previewHeight;
  /**
   * Red guide mask, overlaid while the face is neither compliant nor within its grace period.
   */
  private Bitmap redMaskBitmap;
  /**
   * Blank bitmap shown until the first composited frame arrives; it is recycled and recreated on
   * each resume.
   */
  private Bitmap previewBitmap;
  private TextView descriptionView;
  TextView feedbackView;
  ImageView previewImage;
  private Paint outlinePaint;
  private Paint clearPaint;
  private Bitmap placeholderBitmap;
  private FrameLayout overlayContainer;

  /**
   * Set once a compliant frame has been frozen into the preview; cleared on each resume so a new
   * session can freeze again.
   */
  private boolean hasFinalFrame = false;
  /**
   * Private copy of the latest encoded frame, taken so the caller's buffer can be reused.
   */
  private byte[] lastFrameData;

  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Repeats on the main looper: it posts a FaceCaptureUpdateRunnable, then reschedules itself
   * after the instruction duration in seconds, so 2.5 gives 2500 ms. onResume starts it and
   * onPause removes it.
   */
  private final Runnable feedbackTicker = new Runnable() {
    @Override
    public void run()
    {
      requireActivity().runOnUiThread(new FaceCaptureUpdateRunnable(FaceCaptureFragment.this));

      SessionConfig session = SessionConfig.INSTANCE;
      long delayMs = Math.round(session.getInstructionDuration() * 1000.0);
      mainHandler.postDelayed(this, delayMs);
    }
  };

  private FaceCaptureManager captureController;

  private boolean started = false;

  /* Time at which the face became compliant; set to resetTimeMillis when compliance is lost. */
  private long compliantSinceMillis = -1L;
  /**
   * True from the first compliant frame until handleFrame drops compliance; it also keeps the
   * green mask showing during the grace period.
   */
  public boolean faceCompliant = false;
  private RectF guideRect;

  /**
   * With the front defaults and a 5 s countdown, auto-capture is enabled once compliance has
   * lasted 5000 - 1000 - 300 = 3700 ms.
   */
  private long rearHoldMillis   = 0L;      // hold time taken off the countdown (rear)
  private long frontHoldMillis  = 1000L;   // hold time taken off the countdown (front)
  private long rearMarginMillis  = 0L;  // rear margin window
  private long frontMarginMillis = 300L;  // front margin window

  /**
   * Marks that no compliance start is set; the reset countdown also passes it on, and ceil(-1 /
   * 1000.0) casts to 0 seconds.
   */
  private long resetTimeMillis = -1L;

  /**
   * Most recent frame that had a face before the freeze; it becomes the stored capture when the
   * face turns compliant.
   */
  private byte[] previousFrameData = null;

  /**
   * Start of the current non-compliant stretch while compliance is still held, or 0 when there is
   * none; it is measured against the grace period.
   */
  private long stableSinceMillis = 0L;

  /**
   * Text last shown by showFeedback.
   */
  private String feedbackMessage = "";
  @Override public void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); }
  @Override public void onAttach(Context context) { super.onAttach(context); }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Each required child view is looked up in turn. The first one missing sets id, and the method
    // then fails with a NullPointerException naming that resource.
    View root = inflater.inflate(R.layout.fragment_face_capture, container, false);
    int id = R.id.tv_title_front_camera;
    TextView tv_title_front_camera = (TextView)ViewBindings.findChildViewById(root, R.id.tv_title_front_camera);
    if (tv_title_front_camera != null) {
      FrameLayout gv_holder_camera = (FrameLayout)ViewBindings.findChildViewById(root, R.id.gv_holder_camera);
      if (gv_holder_camera != null) {
        ImageView iv_preview_camera = (ImageView)ViewBindings.findChildViewById(root, R.id.iv_preview_camera);
        if (iv_preview_camera != null) {
          TextView tv_capture_instruction = (TextView)ViewBindings.findChildViewById(root, R.id.tv_capture_instruction);
          if (tv_capture_instruction != null) {
            TextView tv_capture_feedback = (TextView)ViewBindings.findChildViewById(root, R.id.tv_capture_feedback);
            if (tv_capture_feedback != null) {
              binding = new CardViewHolder((LinearLayout)root, tv_title_front_camera,
                  gv_holder_camera, iv_preview_camera,
                  tv_capture_instruction, tv_capture_feedback);

              // Both view models come from the activity's provider, so they are shared with other
              // fragments of the activity and outlive this fragment's view.
              ViewModelProvider store = new ViewModelProvider(requireActivity());
              Intrinsics.checkNotNullParameter(FaceCaptureResult.class, "");
              Intrinsics.checkNotNullParameter(FaceCaptureResult.class, "");
              KClass resultClass = Reflection.getOrCreateKotlinClass(FaceCaptureResult.class);
              Intrinsics.checkNotNullParameter(resultClass, "");
              this.stateModel = (FaceCaptureResult)store.get(resultClass);
              store = new ViewModelProvider(requireActivity());
              Intrinsics.checkNotNullParameter(FaceCaptureSettings.class, "");
              Intrinsics.checkNotNullParameter(FaceCaptureSettings.class, "");
              KClass settingsClass = Reflection.getOrCreateKotlinClass(FaceCaptureSettings.class);
              Intrinsics.checkNotNullParameter(settingsClass, "");
              this.captureConfig = (FaceCaptureSettings)store.get(settingsClass);
              // Fields read by handleFrame and by the runnables, which reach them through this
              // fragment.
              overlayContainer = binding.rootLayout.findViewById(R.id.gv_holder_camera);
              feedbackView = binding.rootLayout.findViewById(R.id.tv_capture_feedback);
              previewImage = binding.rootLayout.findViewById(R.id.iv_preview_camera);
              descriptionView = binding.rootLayout.findViewById(R.id.tv_capture_instruction);
              titleView = binding.rootLayout.findViewById(R.id.tv_title_front_camera);
              // The outline paint is created only once per fragment; drawMask changes its colour
              // and style on every call and restores only its alpha.
              if (this.outlinePaint == null) {
                Paint paint = this.outlinePaint = new Paint(64);
                paint.setColor(Color.RED);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(5);
                paint.setAlpha(255);
              }
              return binding.rootLayout;
            }
            id = R.id.tv_capture_feedback;
          } else {
            id = R.id.tv_capture_instruction;
          }
        } else {
          id = R.id.iv_preview_camera;
        }
      } else {
        id = R.id.gv_holder_camera;
      }
    }
    String name = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Hides the activity's controls; a host that is not a FaceCaptureActivity, or a failing call,
    // is reported through ErrorRunnable and then reset.
    try {
      ((FaceCaptureActivity)getActivity()).setControlsVisible(false);
    } catch (Exception e) {
      getActivity().runOnUiThread(new ErrorRunnable(this, e));
      requireActivity().runOnUiThread(new ResetRunnable(this));
    }
  }

  /**
   * Called while the session starts, after onResume has allocated both masks; both are drawn for
   * the same region so either can be overlaid later.
   */
  @Override public final void onFaceBounds(Rectangle face)
  {
    drawMask(redMaskBitmap, Color.RED, face);
    drawMask(greenMaskBitmap, Color.GREEN, face);
  }

  @Override public void onStart()
  {
    super.onStart();
  }

  @Override public void onResume()
  {
    super.onResume();
    try {
      // Both are zeroed first; below they are passed as the capture timeout and the recorded video
      // length properties.
      captureConfig.brightness = (double)0;
      captureConfig.confidence = (double)0;

      captureController = FaceCaptureManager.getInstance();

      ExtrasStore extrasStore = ExtrasStore.INSTANCE;
      ConfigKey configKey = ConfigKey.FACE_CAPTURE_TIMEOUT;
      Object v = null;
      Intrinsics.checkNotNullParameter(configKey, "");
      // The timeout extra must be present and a Double; a missing value fails the null check and
      // falls to the outer catch, which reports it and resets.
      v = extrasStore.getValue(configKey);
      Intrinsics.checkNotNull(v, "");
      captureController.captureTimeout = ((Double)v).doubleValue();
      // Countdown length in seconds; handleFrame reads it as how long compliance must be held.
      captureController.recordedLength = SessionConfig.INSTANCE.getCountdownDuration();
      hasFinalFrame = false;

      FaceCaptureManager fcm = captureController;
      CameraPosition position = (CameraPosition)captureConfig.cameraPosition;

      // Load the camera list
      try {
        // The camera list for the configured position is stored on the manager, and index 0 is
        // chosen for one camera or several; a library failure is swallowed and leaves the previous
        // list.
        if ((fcm.cameras = fcm.jni.getCameraList(position)).length > 1) {
          try {
            fcm.cameraIndex = 0;
          } catch (Exception e) {
            e.getMessage();
            DisabledFeature featureFlag = DisabledFeature.INSTANCE;
            Intrinsics.checkNotNullParameter(e, "");
          }
        } else {
          fcm.cameraIndex = 0;
          int cameraIndex = fcm.cameraIndex;
        }
      } catch (FaceCaptureException e) {
        e.getMessage();
        DisabledFeature featureFlag = DisabledFeature.INSTANCE;
        Intrinsics.checkNotNullParameter(e, "");
      }

      // Load the resolutions
      fcm.loadResolutions();

      // Valid resolutions are counted first so resolutionSizes is sized exactly, then a second
      // pass fills it. If entries 0 and 2 are valid, resolutionSizes is {0, 2} and the labels use
      // indices 0 and 1. Any failure while listing is swallowed.
      int length0 = fcm.resolutions != null ? fcm.resolutions.length : 0;
      CharSequence[] resolutionTypes = new CharSequence[length0];
      CharSequence[] resolutionValues = new CharSequence[length0];
      fcm = this.captureController;
      int length = (fcm.resolutions != null) ? fcm.resolutions.length : 0;
      int count = 0;

      try {
        int i = 0;
        for (i = 0; i < length; ++i) {
          // If resolution is valid
          if (fcm.isValidResolution(i))
            ++count;
        }
        fcm.resolutionSizes = new int[count];

        int index = 0;
        for (i = 0; i < length; ++i) {
          if (fcm.isValidResolution(i)) {
            CharSequence charSequence = new StringBuilder().append("Resolution: ")
                .append(Integer.toString(fcm.widthAt(i))).append('x')
                .append(Integer.toString(fcm.heightAt(i))).toString();
            resolutionTypes[index] = charSequence;
            Integer v1 = Integer.valueOf(index);
            String s = v1.toString();
            resolutionValues[index] = s;
            fcm.resolutionSizes[index] = i;
            ++index;
          }
        }
      } catch (Exception e) {
      }

      // Apply the capture configuration
      FaceCaptureManager fcm1 = captureController;
      FaceCaptureSettings config = captureConfig;
      String userName = stateModel.recognisedText;
      Context context = getContext();
      View view = getView();
      // Builds and configures the workflow; failures here are swallowed, and a workflow that was
      // never created is caught when the session starts.
      try {
        fcm1.context = context;
        fcm1.mView = view;
        fcm1.createWorkflow(config.documentType.toString());

        fcm1.setStringProperty(FaceCaptureManager.PropertyKey.USERNAME, userName);
        fcm1.setDoubleProperty(FaceCaptureManager.PropertyKey.CAPTURE_TIMEOUT, config.brightness);

        // The capture profile is the settings' image bytes read as UTF-8 text.
        String profile = new String(config.imageData, StandardCharsets.UTF_8);
        fcm1.setStringProperty(FaceCaptureManager.PropertyKey.CAPTURE_PROFILE, profile);

        double confidence = config.confidence;
        fcm1.setDoubleProperty(FaceCaptureManager.PropertyKey.RECORDED_VIDEO_LENGTH, confidence);

        fcm1.cameraOrientation = config.orientation;

        CameraPosition cameraPosition = (CameraPosition)config.cameraPosition;

        fcm1.packageType = (PackageType)config.packageType;

        // Uses the configured resolution string and falls back to 480x640 when the manager cannot
        // find it.
        int index = fcm1.findResolutionIndex(SessionConfig.INSTANCE.getResolution());
        if (index == -1)
          index = fcm1.findResolutionIndex("480x640");
        fcm1.setResolutionIndex(index);

      } catch (Exception e) {
        e.getMessage();
        DisabledFeature featureFlag = DisabledFeature.INSTANCE;
        Intrinsics.checkNotNullParameter(e, "");
      }

      descriptionView.setText(LocaleSettings.localize(LocaleKey.AWARE_LIVE_FACE_CAPTURE_DESC));
      // Starts the feedback ticker, which onPause removes again.
      mainHandler.post(feedbackTicker);

      feedbackView.setText(getFeedbackMessage(AutoCaptureFeedback.NO_FACE_DETECTED));
    } catch (Exception ex) {
      // A setup failure reports the error and resets, then execution still continues to the
      // session start below. Only if posting those runnables also fails does the method report
      // once more and return.
      try {
        getActivity().runOnUiThread(new ErrorRunnable(this, ex));
        requireActivity().runOnUiThread(new ResetRunnable(this));
      } catch (Exception exception) {
        getActivity().runOnUiThread(new ErrorRunnable(this, exception));
        return;
      }
    }
    try {
      if (captureController != null) {
        // The fragment must be the callback before the session starts, because starting calls
        // onFaceBounds straight away.
        captureController.callback = this;
      }
    } catch (Exception ex) {
      getActivity().runOnUiThread(new ErrorRunnable(this, ex));
      return;
    }
    try {
      // Mask and preview bitmaps match the manager's frame size, with the dimensions swapped in
      // portrait, so 640x480 gives 480x640 bitmaps. Old bitmaps are recycled first.
      previewWidth = captureController.width;
      previewHeight = captureController.height;
      boolean portrait = captureConfig.orientation.equals(CameraOrientation.PORTRAIT);
      if (this.redMaskBitmap != null) {
        this.redMaskBitmap.recycle();
      }
      if (this.greenMaskBitmap != null) {
        this.greenMaskBitmap.recycle();
      }
      if (this.previewBitmap != null) {
        this.previewBitmap.recycle();
      }
      if (portrait) {
        this.redMaskBitmap = Bitmap.createBitmap(previewHeight, previewWidth, Bitmap.Config.ARGB_8888);
        this.greenMaskBitmap = Bitmap.createBitmap(previewHeight, previewWidth, Bitmap.Config.ARGB_8888);
        this.previewBitmap = Bitmap.createBitmap(previewHeight, previewWidth, Bitmap.Config.ARGB_8888);
      } else {
        this.redMaskBitmap = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
        this.greenMaskBitmap = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
        this.previewBitmap = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
      }
      previewImage.setImageBitmap(this.previewBitmap);

      FaceCaptureManager mgr = captureController;
      // Start the capture session
      try {
        // The native bridge is created on first use.
        if (mgr.jni == null) {
          mgr.jni = new FaceCaptureJNI();
        }

        // Without a workflow the session cannot start, so a WorkflowInvalid error is reported and
        // nothing further runs.
        if (mgr.workflow == null) {
          DisabledFeature featureFlag = DisabledFeature.INSTANCE;
          getActivity().runOnUiThread(new ErrorRunnable(this, new CaptureWorkflowException(CaptureWorkflowException.Reason.WorkflowInvalid)));
          return;
        }

        mgr.workflowRunning.set(true);

        if (mgr.workflow != null) {
          try {
            // The chosen camera gets the configured orientation before the session starts on it;
            // an empty camera list fails here and is reported through ErrorRunnable.
            mgr.cameras[mgr.cameraIndex].setOrientation(mgr.cameraOrientation);

            mgr.jni.startCaptureSession(mgr.workflow, mgr.cameras[mgr.cameraIndex]);

            Rectangle rect = mgr.jni.captureSessionGetCaptureRegion();
            mgr.callback.onFaceBounds(rect);

            // With a countdown set, auto-capture stays off until handleFrame reaches the margin.
            // Otherwise a positive timeout also turns it off and schedules a CaptureTimeoutTask
            // after the timeout, so 30 s gives 30000 ms. With neither set, auto-capture is not
            // changed here.
            if (mgr.recordedLength != 0) {
              mgr.jni.captureSessionEnableAutocapture(false);
            } else if (mgr.captureTimeout > 0.0) {
              mgr.jni.captureSessionEnableAutocapture(false);
              if (mgr.captureTimeout > 0.0) {
                mgr.handler = new Handler(Looper.getMainLooper());
                mgr.handler.postDelayed(new CaptureTimeoutTask(mgr), (long)(mgr.captureTimeout * 1000));
              }
            }
          } catch (FaceCaptureException e) {
            e.getMessage();
            DisabledFeature featureFlag = DisabledFeature.INSTANCE;
            Intrinsics.checkNotNullParameter(e, "");
            getActivity().runOnUiThread(new ErrorRunnable(this, e));
            return;
          }

          // The session is stored on the manager before the loop task that uses it is submitted to
          // a fresh single-thread executor.
          FaceCaptureManager.CaptureSession session = mgr.new CaptureSession();
          mgr.captureSession = session;

          FaceCaptureManager.setExecutor(mgr, Executors.newSingleThreadExecutor());
          Handler handler = new Handler(Looper.getMainLooper());

          FaceCaptureManager.getExecutor(mgr).execute(new CaptureLoopTask(session));
          mgr.workflowRunning.set(true);
        }
      } catch (FaceCaptureException e) {
        e.getMessage();
        DisabledFeature featureFlag = DisabledFeature.INSTANCE;
        Intrinsics.checkNotNullParameter(e, "");
        getActivity().runOnUiThread(new ErrorRunnable(this, e));
      } catch (Exception e) {
        e.getMessage();
        DisabledFeature featureFlag = DisabledFeature.INSTANCE;
        Intrinsics.checkNotNullParameter(e, "");
        getActivity().runOnUiThread(new ErrorRunnable(this, e));
      }
    } catch (Exception ex) {
      getActivity().runOnUiThread(new ErrorRunnable(this, ex));
      return;
    }
  }

  @Override public void onPause()
  {
    super.onPause();
    try {
      // Stops only a running workflow. It then blocks the main thread in 100 ms steps until the
      // capture executor reports shutdown, and only after that clears workflowRunning.
      if (captureController != null && captureController.workflowRunning.get()) {
        FaceCaptureManager fcm = captureController;
        if (fcm.jni != null && fcm.workflowRunning.get()) {
          try {
            fcm.jni.stopCaptureSession();
          } catch (FaceCaptureException e) {
            e.getMessage();
            DisabledFeature featureFlag = DisabledFeature.INSTANCE;
            Intrinsics.checkNotNullParameter(e, "");
          }

          // Wait until the capture executor has shut down
          if (fcm.executor != null) {
            while (!fcm.executor.isShutdown()) {
              try {
                Thread.sleep(100L);
              } catch (Exception e) {
                e.getMessage();
              }
            }
          }
          fcm.workflowRunning.set(false);
        }
      }

      // The ticker is removed even when no workflow was running.
      mainHandler.removeCallbacks(feedbackTicker);
    } catch (Exception ex) {
      getActivity().runOnUiThread(new ErrorRunnable(this, ex));
    }
  }

  @Override public void onDestroy()
  {
    super.onDestroy();
    // onResume may not have created the bitmaps.
    if (redMaskBitmap != null) redMaskBitmap.recycle();
    if (greenMaskBitmap != null) greenMaskBitmap.recycle();
    if (previewBitmap != null) previewBitmap.recycle();
  }

  @Override public void onDetach()
  {
    super.onDetach();
  }

  /**
   * Returns a new bitmap with the size and config of the first, holding the first with the second
   * drawn over it from the origin; neither input is changed, and any part of the second beyond the
   * first's size is cut off.
   */
  static Bitmap overlayBitmaps(Bitmap bitmap, Bitmap bitmap2)
  {
    Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    Canvas canvas = new Canvas(result);
    Paint paint = new Paint(2);
    canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
    canvas.drawBitmap(bitmap2, 0.0F, 0.0F, paint);
    return result;
  }

  /**
   * Redraws one mask bitmap in place: it clears it, covers it with a grey veil, cuts a
   * capsule-shaped guide out of the veil, and outlines the guide in the given colour. In portrait
   * the guide is the capture region; in landscape it keeps the region's centre and height and
   * derives its width from the height and canvas aspect. guideRect is replaced on each call.
   */
  private void drawMask(Bitmap bitmap, int color, Rectangle rect)
  {
    Canvas canvas = new Canvas(bitmap);
    canvas.drawBitmap(bitmap, 0.0F, 0.0F, (Paint)null);
    this.guideRect = new RectF();
    if (captureController.cameraOrientation == CameraOrientation.PORTRAIT) {
      guideRect.left = (float)rect.x;
      guideRect.top = (float)rect.y;
      guideRect.right = (float)(rect.x + rect.width);
      guideRect.bottom = (float)(rect.y + rect.height);
    } else {
      // Landscape keeps the face's own center on either side of the canvas center. With width 640
      // (center 320), a face centered at 200 gives 200, and one at 400 gives 400.
      int faceCenter = (rect.x + (rect.x + rect.width)) / 2;
      int canvasCenter = canvas.getWidth() / 2;
      int guideCenter;
      if (faceCenter > canvasCenter)
        guideCenter = canvasCenter + (faceCenter - canvasCenter);
      else
        guideCenter = canvasCenter - (canvasCenter - faceCenter);
      // The guide width scales the face height by the canvas aspect. Height 300 on 640x480 gives
      // 225, so with center 400 the guide runs from 288 to 512 (half width 112).
      int guideWidth = (int)(rect.height * ((float)canvas.getHeight() / canvas.getWidth()));

      guideRect.top = (float)rect.y;
      int halfGuideWidth = guideWidth / 2;
      guideRect.left = (float)(guideCenter - halfGuideWidth);
      guideRect.right = (float)(guideCenter + halfGuideWidth);
      guideRect.bottom = (float)(rect.y + rect.height);
    }
    RectF cameraRect = this.guideRect;
    // Each rounded end is an arc whose oval is as tall as the region is wide, and topHalf is half
    // of that, so the straight sides run between the arcs. Width 200 with top 100 and bottom 400
    // gives arcs over 100–300 and 200–400 and sides from 200 to 300.
    float border = rect.width;
    RectF rectRegion = new RectF();
    float topHalf = rect.width / 2;
    // Clearing first makes each call replace the previous mask instead of drawing over it.
    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

    // Grey veil over the whole frame
    int oldPaintAlpha = outlinePaint.getAlpha();
    outlinePaint.setColor(Color.GRAY);
    outlinePaint.setAlpha(200);
    outlinePaint.setStyle(Paint.Style.FILL);

    float left = 0.0f;
    float top = 0.0f;
    float right = canvas.getWidth();
    float bottom = canvas.getHeight();
    canvas.drawRect(left, top, right, bottom, outlinePaint);

    Paint paint1;

    // The cut-out paint is created once and kept.
    if (clearPaint == null) {
      paint1 = new Paint();
      clearPaint = paint1;
    }

    // Cut the guide shape out of the veil
    paint1 = clearPaint;
    paint1.setAlpha(160);
    paint1 = clearPaint;
    paint1.setStyle(Paint.Style.FILL);
    paint1 = clearPaint;
    paint1.setColor(0);
    paint1 = clearPaint;
    // The colour is set after the alpha, so the paint is fully transparent. With SRC_OUT, every
    // pixel it covers becomes transparent, punching the guide out of the veil.
    PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
    paint1.setXfermode(xfermode);

    left = cameraRect.left;
    top = cameraRect.top;
    right = cameraRect.right;
    bottom = cameraRect.top + border;
    rectRegion.set(left, top, right, bottom);
    paint1 = clearPaint;
    // A sweep of -180 from 0 degrees fills the upper half of the oval; the bottom end below sweeps
    // +180 for the lower half.
    canvas.drawArc(rectRegion, 0.0f, -180.0f, false, paint1);
    rectRegion.top = cameraRect.top + topHalf;
    rectRegion.bottom = cameraRect.bottom - topHalf;
    left = cameraRect.left;
    right = cameraRect.right;
    Paint paint = clearPaint;
    canvas.drawRect(left, rectRegion.top, right, rectRegion.bottom, paint);

    left = cameraRect.left;
    top = cameraRect.bottom - border;
    right = cameraRect.right;
    bottom = cameraRect.bottom;
    rectRegion.set(left, top, right, bottom);
    paint1 = clearPaint;
    canvas.drawArc(rectRegion, 0.0f, 180.0f, false, paint1);

    // Outline of the guide shape
    outlinePaint.setAlpha(oldPaintAlpha);
    outlinePaint.setColor(color);
    outlinePaint.setStyle(Paint.Style.STROKE);

    left = cameraRect.left;
    top = cameraRect.top;
    right = cameraRect.right;
    bottom = cameraRect.top + border;
    rectRegion.set(left, top, right, bottom);
    paint1 = outlinePaint;
    canvas.drawArc(rectRegion, 0.0f, -180.0f, false, paint1);
    left = cameraRect.left;
    float start = cameraRect.top + topHalf;
    right = cameraRect.left;
    float end = cameraRect.bottom - topHalf;
    paint = outlinePaint;
    canvas.drawLine(left, start, right, end, paint);
    left = cameraRect.right;
    start = cameraRect.top + topHalf;
    right = cameraRect.right;
    end = cameraRect.bottom - topHalf;
    paint = outlinePaint;
    canvas.drawLine(left, start, right, end, paint);
    left = cameraRect.left;
    top = cameraRect.bottom - border;
    right = cameraRect.right;
    bottom = cameraRect.bottom;
    rectRegion.set(left, top, right, bottom);
    paint1 = outlinePaint;
    canvas.drawArc(rectRegion, 0.0f, 180.0f, false, paint1);
  }

  /**
   * Handles each capturing frame from onSessionUpdate. It updates the compliance timer and
   * countdown, then records the feedback on the UI thread. After that it freezes or composites the
   * frame, posting every view change through runOnUiThread.
   */
  private void handleFrame(
      byte[] frame,
      final AutoCaptureFeedback feedback
  ) {

    // recordedLength is in seconds, so 3 gives 3000 ms.
    double recSec = captureController.recordedLength;
    double recMs  = recSec * 1000.0;

    long  now        = System.currentTimeMillis();

    boolean isFront = captureConfig.cameraPosition == CameraPosition.FRONT;
    double holdMs   = isFront ? frontHoldMillis  : rearHoldMillis;
    double marginMs = isFront ? frontMarginMillis : rearMarginMillis;

    /* ───────── Update compliance state ───────── */
    if (feedback == AutoCaptureFeedback.FACE_COMPLIANT) {
      // A compliant frame ends any non-compliant stretch; the compliance start is set only on the
      // first compliant frame.
      stableSinceMillis = 0;
      if (!faceCompliant) {
        compliantSinceMillis = now;
        faceCompliant        = true;
      }

      // With the front camera, a 5 s countdown and 4000 ms of compliance, 1000 ms remain. That is
      // past the 3700 ms threshold, so auto-capture is enabled and the countdown shows ceil(1000 /
      // 1000) = 1 s.
      double compliantElapsed = now - compliantSinceMillis;

      double remainingMs = recMs - compliantElapsed;
      boolean inMargin = compliantElapsed >= (recMs - holdMs - marginMs);

      // Entered margin → start auto-capture and show remaining time (to go)
      if (inMargin) {
        try {
          // Enabling is repeated on every compliant frame in the margin; a failure goes to the
          // AuthCallback, and the countdown still updates.
          captureController.jni.captureSessionEnableAutocapture(true);
        } catch (Exception e) {
          ErrorForwarder errorForwarder = ErrorForwarder.INSTANCE;
          Intrinsics.checkNotNullParameter(e, "");
          AppHolder appHolder = AppHolder.INSTANCE;
          AuthCallback authCallback = AppHolder.INSTANCE.getSettings();
          if (authCallback != null)
            authCallback.onError(e);
        }
        // Both branches post the same countdown; the branch only decides whether auto-capture is
        // enabled.
        final int remainingSec = (int)Math.ceil(remainingMs / 1000.0);
        requireActivity().runOnUiThread(new FaceCaptureCountdownRunnable(this, remainingMs, remainingSec));
      } else {
        final int remainingSec = (int)Math.ceil(remainingMs / 1000.0);
        requireActivity().runOnUiThread(new FaceCaptureCountdownRunnable(this, remainingMs, remainingSec));
      }

    } else {
      /* ───────── Only when face is compliant, look to accept intermittent periods of non compliance ───────── */
      if (faceCompliant) {
        // With the front camera, a 5 s countdown, a 1 s grace period and compliance lost at 1000
        // ms, 5000 - 1000 - 1000 - 300 = 2700 is above 1000, so compliance holds until the gap
        // reaches 1000 ms. On the rear camera the grace period is 0, so any non-compliant frame
        // resets at once.
        double compliantElapsedMs = now - compliantSinceMillis;
        double graceMs = isFront ? (SessionConfig.INSTANCE.getNonCompliantGracePeriod() * 1000.0) : 0.0;

        if (stableSinceMillis == 0) {
          stableSinceMillis = now;
        }
        boolean inCountdownMargin = (recMs - compliantElapsedMs - holdMs - marginMs) > graceMs;

        // Enough countdown left → reset only once non-compliance outlasts the grace period
        if (inCountdownMargin) {
          if (now - stableSinceMillis >= graceMs) {
            // A reset stores the no-start marker and posts a countdown built from it, which shows
            // 0 seconds.
            compliantSinceMillis = resetTimeMillis;
            faceCompliant = false;
            stableSinceMillis = 0L;

            final int sec = (int)java.lang.Math.ceil(resetTimeMillis / 1000.0);
            requireActivity().runOnUiThread(new FaceCaptureCountdownRunnable(this, resetTimeMillis, sec));
          }
        } else {
          compliantSinceMillis = resetTimeMillis;
          faceCompliant = false;
          stableSinceMillis = 0L;

          final int sec = (int)java.lang.Math.ceil(resetTimeMillis / 1000.0);
          requireActivity().runOnUiThread(new FaceCaptureCountdownRunnable(this, resetTimeMillis, sec));
        }
      } else {
        compliantSinceMillis = resetTimeMillis;
        faceCompliant = false;
        stableSinceMillis = 0L;

        final int sec = (int)java.lang.Math.ceil(resetTimeMillis / 1000.0);
        requireActivity().runOnUiThread(new FaceCaptureCountdownRunnable(this, resetTimeMillis, sec));
      }
    }

    // lastFeedback is written only on the UI thread, and text is shown here only for compliant
    // frames.
    requireActivity().runOnUiThread(new Runnable() {
      @Override public void run() {
        lastFeedback = feedback;
        if (feedback == AutoCaptureFeedback.FACE_COMPLIANT) { showFeedback(feedback); }
      }
    });

    // Timing and feedback above run even without image data; a null frame stops here.
    if (frame == null) return;

    // The decoded frame is recycled at the end; overlayBitmaps copies it, so the posted overlay
    // does not depend on it.
    final Bitmap bitmap = BitmapFactory.decodeByteArray(frame, 0, frame.length);
    lastFrameData = null;
    lastFrameData = new byte[frame.length];
    System.arraycopy(frame, 0, lastFrameData, 0, frame.length);

    // Tells the scan state whether the face is compliant on this frame.
    ScanState.INSTANCE.updatePause(feedback == AutoCaptureFeedback.FACE_COMPLIANT);

    /* When the green overlay is drawn: freeze the frame */
    if (feedback == AutoCaptureFeedback.FACE_COMPLIANT && !hasFinalFrame && previousFrameData != null) {

      // Freezing needs an earlier face frame. The stored capture is that earlier frame, while the
      // screen shows the current frame under the green mask.
      final Bitmap bitmap2 = BitmapFactory.decodeByteArray(lastFrameData, 0, lastFrameData.length);

      // store the remembered frame in the capture settings
      captureConfig.frameData = new byte[previousFrameData.length];
      System.arraycopy(previousFrameData, 0, captureConfig.frameData, 0 , previousFrameData.length);

      if (captureConfig.frameData != null) {
        captureConfig.preview = BitmapFactory.decodeByteArray(previousFrameData, 0, previousFrameData.length);
      }

      final Bitmap bitmap3 = overlayBitmaps(bitmap2, greenMaskBitmap);
      requireActivity().runOnUiThread(new Runnable() {
        @Override public void run() {
          previewImage.setImageBitmap(bitmap3);
          previewImage.invalidate();
        }
      });
      // From now on later frames still update the live overlay but never replace the stored
      // capture.
      hasFinalFrame = true;
    } else {
      /* Until the frame is frozen: remember the latest frame with a face */
      if (!hasFinalFrame && feedback != AutoCaptureFeedback.NO_FACE_DETECTED) {
        // Frames with any face, compliant or not, refresh the candidate until the freeze.
        previousFrameData = new byte[lastFrameData.length];
        System.arraycopy(lastFrameData, 0, previousFrameData, 0, previousFrameData.length);
      }

      // Green shows for a compliant frame or while compliance is held through the grace period;
      // red shows only when neither applies.
      Bitmap bitmap1;
      // red mask until the face is compliant, green otherwise
      if (feedback != AutoCaptureFeedback.FACE_COMPLIANT && !faceCompliant)
        bitmap1 = redMaskBitmap;
      else
        bitmap1 = greenMaskBitmap;
      final Bitmap overlay = overlayBitmaps(bitmap, bitmap1);
      requireActivity().runOnUiThread(new Runnable() {
        @Override public void run() {
          previewImage.setImageBitmap(overlay);
          previewImage.invalidate();
        }
      });
    }
    bitmap.recycle();
  }

  // Handles capture session status updates and frames
  @Override
  public final void onSessionUpdate(
      CaptureSessionStatus status,
      byte[] frame,
      AutoCaptureFeedback feedback
  ) {
    // Updates are ignored while the fragment is not visible.
    if (!isVisible()) return;

    // On completion the final frame is shown and the server package label is saved before the
    // workflow is destroyed. CompleteRunnable then navigates on.
    if (status == CaptureSessionStatus.COMPLETED) {
      try {
        requireActivity().runOnUiThread(new PreviewRunnable(this));

        double confidence = captureConfig.confidence;
        boolean useCategory = captureConfig.uploaded;
        captureConfig.label = captureController.getServerPackage();
        captureController.destroyWorkflow();
        requireActivity().runOnUiThread(new CompleteRunnable(this, CaptureResult.CAPTURE_COMPLETE));
      }
      catch(Exception e) {
        getActivity().runOnUiThread(new ErrorRunnable(this, e));
      }
    }
    else if (status == CaptureSessionStatus.TIMED_OUT) {
      // Timeout and abort destroy the workflow and end with the matching result, without showing a
      // preview.
      try {
        captureController.destroyWorkflow();
        requireActivity().runOnUiThread(new CompleteRunnable(this, CaptureResult.CAPTURE_TIMEDOUT));
      }
      catch(Exception e) {
        getActivity().runOnUiThread(new ErrorRunnable(this, e));
      }
    }
    else if (status == CaptureSessionStatus.ABORTED) {
      try {
        captureController.destroyWorkflow();
        requireActivity().runOnUiThread(new CompleteRunnable(this, CaptureResult.CAPTURE_ABORTED));
      }
      catch(Exception e) {
        getActivity().runOnUiThread(new ErrorRunnable(this, e));
      }
    }
    else if (status == CaptureSessionStatus.STOPPED
        || status == CaptureSessionStatus.IDLE
        || status == CaptureSessionStatus.STARTING) {
    }
    else {
      // Stopped, idle and starting are ignored; capturing and post-processing frames both go
      // through handleFrame, and any other status does nothing.
      if (status == CaptureSessionStatus.CAPTURING) {
        handleFrame(frame, feedback);
      }
      else if (status == CaptureSessionStatus.POST_CAPTURE_PROCESSING) {
        handleFrame(frame, feedback);
      }
    }
  }

  /**
   * Saves and shows the message for the feedback; null feedback or a missing view leaves the text
   * unchanged.
   */
  public final void showFeedback(AutoCaptureFeedback feedback) {
    if (!isVisible()) return;

    if (feedbackView != null && feedback != null) {
      feedbackMessage = getFeedbackMessage(feedback);

      int color = (feedback == AutoCaptureFeedback.FACE_COMPLIANT)
          ? Color.WHITE
          : Color.WHITE;

      feedbackView.setTextColor(color);
      feedbackView.setText(feedbackMessage);

      getFeedbackMessage(feedback);
    }
  }

  /**
   * Maps each feedback value to fixed English text, with the two eye-closed values sharing one
   * message and face left and right sharing another. Values not listed give an empty string, and
   * null feedback would throw in the switch.
   */
  private String getFeedbackMessage(AutoCaptureFeedback feedback) {
    switch (feedback) {
      case FACE_COMPLIANT:
        Context context = getContext();
        return "Hold still. Don't blink.";
      case NO_FACE_DETECTED:
        context = getContext();
        return "Ensure face fills up whole frame";
      case MULTIPLE_FACES_DETECTED:
        context = getContext();
        return "One face please";
      case INVALID_POSE:
        context = getContext();
        return "Put your face in circle";
      case FACE_TOO_FAR:
        context = getContext();
        return "Move phone closer";
      case FACE_TOO_CLOSE:
        context = getContext();
        return "Move phone back";
      case FACE_ON_LEFT:
        context = getContext();
        return "Center your face";
      case FACE_ON_RIGHT:
        context = getContext();
        return "Center your face";
      case FACE_TOO_HIGH:
        context = getContext();
        return "Move phone up";
      case FACE_TOO_LOW:
        context = getContext();
        return "Move phone down";
      case INSUFFICIENT_LIGHTING:
        context = getContext();
        return "Go to a brighter location";
      case LEFT_EYE_CLOSED:
      case RIGHT_EYE_CLOSED:
        context = getContext();
        return "Open eyes more";
      case DARK_GLASSES_DETECTED:
        context = getContext();
        return "Please remove glasses";
      case BLUR_DETECTED:
        context = getContext();
        return "Hold phone steady";
      default:
        return "";
    }
  }

  /**
   * Returns the feedback of the latest handled frame, as set on the UI thread, or null before any
   * frame.
   */
  public static AutoCaptureFeedback getLastFeedback(FaceCaptureFragment fragment) {
    return fragment.lastFeedback;
  }

  private AutoCaptureFeedback lastFeedback = null;
}
