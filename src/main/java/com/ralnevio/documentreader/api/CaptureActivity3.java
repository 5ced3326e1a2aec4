/*
 * Runs the camera screen that feeds preview frames and captured pictures to DocumentReader and
 * shows its feedback on an overlay fragment that is replaced on each rotation. Frames arrive in
 * onFrame, pass the rules in isSkipCurrentFrame, are wrapped as ImageData and sent for recognition
 * on a worker thread; the core's answers come back in onCompleted, and their status decides the
 * next step. The shared FrameProcessor state, above all currentProcessingStatus and
 * recognitionTaskFinishedWithoutFrame, keeps a single recognition in flight at a time. With a UV
 * torch, frames lit by white, UV and infrared light are gathered into one serial batch. Finishing
 * runs through handleCompletion, video packaging and notifyClientAndFinishActivity.
 */
package com.ralnevio.documentreader.api;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;

import com.ralnevio.common.Camera2Fragment;
import com.ralnevio.common.CameraCallbacks;
import com.ralnevio.common.CameraFragment;
import com.ralnevio.common.RegCameraFragment;
import com.ralnevio.common.ble.BleWrapperCallback;
import com.ralnevio.common.ble.callback.BleManagerCallback;
import com.ralnevio.common.enums.LayoutOrientation;
import com.ralnevio.common.http.RequestResponseData;
import com.ralnevio.common.utils.CameraUtil;
import com.ralnevio.common.utils.CameraZoomUtil;
import com.ralnevio.common.utils.DeviceMetadataUtil;
import com.ralnevio.common.utils.FileUtil;
import com.ralnevio.common.utils.WpDeviceConfig;
import com.ralnevio.common.utils.orientation.OrientationLockChecker;
import com.ralnevio.common.video.VideoEncoder;
import com.ralnevio.documentreader.api.completions.IDocumentReaderBackendProcessing;
import com.ralnevio.documentreader.api.completions.IDocumentReaderCompletion;
import com.ralnevio.documentreader.api.completions.IVideoEncoderCompletion;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.internal.core.CoreScenarioUtil;
import com.ralnevio.documentreader.api.internal.helpers.DocumentReaderHelper;
import com.ralnevio.documentreader.api.internal.helpers.DocumentReaderValidator;
import com.ralnevio.documentreader.api.internal.ledlights.LedUtil;
import com.ralnevio.documentreader.api.internal.params.CoreProcessParamsUtil;
import com.ralnevio.documentreader.api.internal.params.FaceMetaData;
import com.ralnevio.documentreader.api.internal.params.ImageInputParam;
import com.ralnevio.documentreader.api.internal.params.RecognizeParams;
import com.ralnevio.documentreader.api.internal.service.NetworkService;
import com.ralnevio.documentreader.api.internal.utils.Common;
import com.ralnevio.documentreader.api.internal.utils.ImageInputParamHelper;
import com.ralnevio.documentreader.api.internal.utils.JsonUtil;
import com.ralnevio.documentreader.api.internal.utils.RegFaceDetector;
import com.ralnevio.documentreader.api.internal.utils.orientation.CameraFragmentExt;
import com.ralnevio.documentreader.api.internal.utils.orientation.OrientationChecker;
import com.ralnevio.documentreader.api.internal.utils.orientation.ViewExt;
import com.ralnevio.documentreader.api.results.Coordinate;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;
import com.ralnevio.documentreader.api.results.DocumentReaderScenario;
import com.ralnevio.documentreader.api.results.DocumentReaderTextField;
import com.ralnevio.documentreader.api.results.DocumentReaderTextResult;
import com.ralnevio.documentreader.api.results.DocumentReaderValue;
import com.ralnevio.documentreader.api.results.ElementPosition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the camera callback, the overlay's UI callback, a sensor listener and the completion
 * target for core recognition. Camera-thread frames, worker-thread core answers, sensor events and
 * button taps therefore all meet in the fields below. UI work is moved to the main thread through
 * HANDLER posts, and flags shared across threads are guarded by the static mutex.
 */
public class CaptureActivity3 extends BTDeviceActivity implements CameraCallbacks, RglFragmentUi.UICallbacks, SensorEventListener, IDocumentReaderCompletion {

    private static final String UI_FRAGMENT_TAG = "uiFragmentTag";
    /**
     * Tag for the camera fragment. onCreate looks it up first, so a fragment restored after
     * recreation is reused instead of added twice; switchToIrCamera replaces the fragment under
     * the same tag.
     */
    private static final String FRAGMENT_TAG = "cameraFragmentTag";

    /**
     * mCameraUi holds the camera fragment and is moved or biased by readyFrameConsumer.
     * mOverlayUIRoot holds the overlay fragment and is resized to the preview holder's height in
     * onCreate.
     */
    private RelativeLayout mCameraUi;
    private RelativeLayout mOverlayUIRoot;

    /**
     * Layout orientation code. It is -1 until first set, 0 for the portrait reading, and 1 or 2
     * for the two sideways readings produced by orientationChanged. It selects the overlay layout,
     * the focus-point math, the face rotation and the frame rectangle handed to the core.
     */
    private int mCurrentOrientation = -1;
    private int mLastOrientation = -1;

    /**
     * Index of the page being captured. showNextPageAnimation increments it, and onCompleted uses
     * it to pick that page's entry in results.documentPosition and its quality result.
     */
    private int mCurrentDocPageIdx = 0;

    /**
     * Overlay fragment, recreated on every applied rotation by replaceUiFragment; it stays null
     * until the first replacement, which is why several methods check it before use.
     */
    private RglFragmentUi uiFragment;
    /**
     * Angle in degrees of the last applied rotation. -1 equals ORIENTATION_UNKNOWN, so the first
     * reading is applied without the 15-degree movement check in orientationChanged.
     */
    private int mPrevRotationAngle = -1;

    private SensorManager mSensorManager;
    private Sensor mRawAccelerometer;
    private Sensor mSensorAccelerometer;
    private Sensor mLightSensor;

    /**
     * Time and axis values of the previous linear-acceleration sample; onSensorChanged compares
     * each new sample with them to estimate movement speed.
     */
    private long lastUpdate = 0;
    private float last_x, last_y, last_z;
    /**
     * Set by the first successful camera open; onUiReady sizes the preview and draws the frame
     * only once it is true.
     */
    private boolean mIsCameraOpened;

    /**
     * Holds the frame and status state shared by the camera thread, worker threads and the main
     * thread: the buffered and in-process frames, the white, UV and infrared slots of the serial
     * capture, skip flags, target ISO and exposure, and currentProcessingStatus.
     */
    private final FrameProcessor frameProcessor = new FrameProcessor();

    /**
     * Name of the current crop frame. The code tests for "max", the full frame toggled by the
     * change-frame button, and "none", which hides that button and leaves the frame position out
     * of the image parameters.
     */
    private String mCropFrame;
    /**
     * Set by onSensorChanged when movement exceeds SHAKE_THRESHOLD; while it is set and frame
     * validation is on, isSkipCurrentFrame drops frames.
     */
    private boolean mIsDeviceMoving;
    /**
     * Makes the next orientationChanged call apply even when the computed orientation has not
     * changed; isTrackRotation sets it when the configured orientation is 2.
     */
    private boolean mForceUpdateWhenLandscape;
    private OrientationEventListener orientationEventListener;
    /**
     * Set when a page has finished and the next must be presented; showNextPageAnimation acts on
     * it and clears it.
     */
    private boolean mIsShowNextPageAnimation;
    /**
     * Keeps the help animation to one showing per activity instance, even though onUiReady runs
     * after every overlay replacement.
     */
    private boolean mIsHelpAnimationShowed;
    private View cameraPreviewHolder;
    /**
     * Results of the last completed page of a multipage document; the skip and close buttons
     * report them as the final results.
     */
    private DocumentReaderResults lastPageResults;
    private ScaleGestureDetector scaleGestureDetector;
    private GestureDetector gestureDetector;
    /**
     * Once the delayed show has made the capture button visible, this stays true, so
     * setUpHandlerForShowCaptureButton does not schedule it again.
     */
    private boolean mIsCaptureBtnVisible;
    /**
     * Visibility applied by setMessageText to the main status line and the result status line;
     * performCustomization sets both from the show-status options.
     */
    private int mMainTextStatusVisibility;
    private int mMessageTextStatusVisibility;
    /**
     * Capture mode from ProxyFunctionality. captureBtnClick turns 1 into 0, video encoding starts
     * in mode 0 alone, and mode 2 changes the manual white/UV path and isBackendProcessing.
     */
    private int captureMode;
    /**
     * Number of cameras usable in the configured camera mode; it decides whether the camera swap
     * button is shown.
     */
    private int camCount;
    /**
     * ISO and exposure time in seconds, saved by saveCameraState when the liveness check starts
     * and written back by applyCameraState.
     */
    private Integer currentIso;
    private Float currentExposureTime;
    /**
     * Set before switching to the infrared camera so that onCameraOpened keeps the running video
     * instead of resetting the encoder; cleared once that camera has opened.
     */
    private boolean isContinueToRecordVideo;
    /**
     * Lets onUiReady show the skip-page button again after the overlay has been replaced.
     */
    private boolean showSkipBtn;
    /**
     * True while a customization status text is active, which blocks built-in texts on the main
     * line; isCustomResultStatus does the same for the result line.
     */
    private boolean isCustomStatus;
    private boolean isCustomResultStatus;
    /**
     * Value of the "new_ui" intent extra; it picks RglFragmentUiNew and many default colors, texts
     * and sizes.
     */
    private boolean isNewUI;
    /**
     * Video file whose first upload into the backend package failed; startManualCropFeature
     * retries it once recognition has finished.
     */
    private File fileNeedToAddPackage;
    /**
     * Single-thread scheduler that waits for the frame recognition in flight to finish before a
     * captured picture is processed.
     */
    private ScheduledExecutorService takePictureExecutorService;
    private NetworkService networkService; // Instance of this var is null until Online processing mode will not be used
    /**
     * True while the camera configuration is locked for the infrared capture; a BLE disconnect
     * unlocks the camera.
     */
    private boolean isCameraSettingsLocked = false;
    private boolean isActivityDestroyed = false;
    /**
     * Set by the close button and by back; onCompleted and isSkipCurrentFrame then ignore further
     * answers and frames.
     */
    private boolean isCancelProcessing = false;
    /**
     * Reset on each camera switch; onCameraOpened and the first infrared frame log the time
     * elapsed since then.
     */
    private long startCameraSwitchTime = System.currentTimeMillis();
    /**
     * Moment the torch flashing for the authenticity sequence was requested; the infrared elapsed
     * time and the timing text of the test scenarios are counted from it.
     */
    private long startFullAuthTime;
    /**
     * Milliseconds from the flashing request to the second infrared frame; copied into the results
     * when the core answers with status 103.
     */
    private long irElapsedTime = 0;
    /**
     * Id of the infrared camera, or -1; ProxyFunctionality.isInfraredCamera compares the current
     * camera with it.
     */
    private int infraredCameraId = -1;
    /**
     * True from the flashing request in startUVWhiteImageProcess until onStopFlashing. It blocks a
     * second request and holds onFrame before the serial batch is sent.
     */
    private boolean isRequestBleFlashing;
    /**
     * Preview width before switchToIrCamera changed the camera size; returnPreviewSize writes it
     * back, and 0 means nothing was changed.
     */
    private int initialCameraWidth;
    /**
     * Scenario object for this activity, chosen once in onCreate from the online processing
     * configuration; it drives camera choice, torch use, frame type and multipage rules.
     */
    private DocumentReaderScenario selectedScenario;
    /**
     * Scenario to restore after the "Locate" pass used when picture-on-bounds is on; the status
     * 0/6 branch of onCompleted and notifyClientAndFinishActivity put it back.
     */
    private String savedScenario;
    /**
     * Created lazily by getFaceMetadata when the scenario asks for face data; released on pause
     * and destroyed in onDestroy.
     */
    private RegFaceDetector faceDetector;
    /**
     * Base64 pictures gathered in online mode. Adding to the list and sending it both hold
     * lockSkip, so the skip button cannot send a list while it is being appended.
     */
    protected ArrayList<String> onlineProcessingImages;
    /**
     * True while an online recognition request is outstanding; the close button clears it so that
     * the response callback drops its result.
     */
    private boolean isRequestInProcess;
    private final Object lockSkip = new Object();

    /**
     * Static, so it is shared by every instance of this activity; guards flags written from the
     * sensor, camera and main threads.
     */
    private static final Object mutex = new Object();

    /**
     * Milliseconds before the frame color, the metadata text and timed messages return to their
     * defaults.
     */
    private static final int SCREEN_CLEAR_DELAY = 1000;
    /**
     * A located document whose objArea is below this value gets the too-small or move-closer hint.
     */
    private static final int OBJ_AREA_MIN = 50;
    /**
     * A tilt (objIntAngleDev) above this value gets the hold-straight hint, but only while the
     * torch is off.
     */
    private static final int OBJ_ANGLE_MAX = 5;
    /**
     * Number of frames dropped after each camera open, counted in FrameProcessor.mSkippedFrames.
     */
    private static final int SKIP_FRAMES_THRESHOLD = 3;

    //Shake properties
    private static final int SHAKE_THRESHOLD = 150;

    /**
     * Positions the camera preview when the overlay reports its shift. A multiplier inside 0..2
     * becomes a vertical bias of half its value in portrait with a cropped frame (1.0 gives 0.5,
     * centered; 0.4 gives 0.2); in every other case the bias is centered. Outside that range the
     * preview is moved by absolute offsets: cameraTopShift plus the shift on Y in portrait, or on
     * X in landscape, where the shift is added for orientation 2 and subtracted otherwise.
     */
    private final Consumer<Integer> readyFrameConsumer = shift -> {
        double topShift = ProxyParamsCustomization.getCameraPreviewVerticalPositionMultiplier();
        if (topShift < 0.0 || topShift > 2.0) {
            Number cameraTopShift = this.cameraTopShift;
            // cameraTopShift stays null until onUiReady has measured the preview position, so the
            // offset falls back to 0 until then.
            float cameraTopShiftValue = cameraTopShift != null ? cameraTopShift.floatValue() : 0f;
            if (isPortrait()) {
                mCameraUi.setY(cameraTopShiftValue + shift);
            } else {
                if (mCurrentOrientation == 2) {
                    mCameraUi.setX(cameraTopShiftValue + shift);
                } else {
                    mCameraUi.setX(cameraTopShiftValue - shift);
                }
            }
        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mCameraUi.getLayoutParams();
            if (mCurrentOrientation == 0 && !mCropFrame.equals("max")) {
                layoutParams.verticalBias = (float) ((topShift * 50) / 100);
            } else {
                layoutParams.verticalBias = 0.5f;
            }
            mCameraUi.setLayoutParams(layoutParams);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and screen recordings when the reader is
        // set to prevent them.
        if (DocumentReader.Instance().functionality().doPreventScreenRecording()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        isNewUI = getIntent().getBooleanExtra("new_ui", false);

        // Lets the new UI extend into the display cutout on the short edges, except on one device
        // model excluded by a CameraUtil check.
        if (isNewUI && !CameraUtil.isWP7Device()) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        // Stops here when the base class has set isFinishCreationActivity, leaving camera, sensors
        // and layout unset.
        if (isFinishCreationActivity) return;

        // With picture-on-bounds on, live frames run the "Locate" scenario. The configured
        // scenario is kept in savedScenario so that onCompleted can take a full picture with it
        // once the document is located.
        if (ProxyFunctionality.isPictureOnBoundsReady()) {
            this.savedScenario = DocumentReader.Instance().processParams().getScenario();
            DocumentReader.Instance().processParams().setScenario("Locate");
        }

        long startTime = System.currentTimeMillis();

        selectedScenario = CoreScenarioUtil.getDefaultScenario(ProxyFunctionality.getOnlineProcessingConfiguration());

        if (ProxyFunctionality.isOnlineProcessing()) {
            networkService = new NetworkService.Builder(ProxyFunctionality.getOnlineProcessingConfiguration())
                    .build();
        }

        setContentView(R.layout.reg_activity_capture_new);

        mOverlayUIRoot = findViewById(R.id.overlayUi);
        mCameraUi = findViewById(R.id.cameraUi);
        cameraPreviewHolder = findViewById(R.id.cameraPreviewHolder);

        // Posted so it runs after layout: the overlay takes the preview holder's measured height,
        // which is still 0 before the first layout pass.
        mOverlayUIRoot.post(() -> {
            final int cameraPreviewHolderHeight = cameraPreviewHolder.getHeight();
            ViewGroup.LayoutParams params = mOverlayUIRoot.getLayoutParams();
            params.height = cameraPreviewHolderHeight;
            mOverlayUIRoot.setLayoutParams(params);
        });

        if (!isNewUI) {
            mCameraUi.setBackgroundColor(Color.BLACK);
        }

        // Redraws the crop frame whenever the overlay's bottom edge moves, since the frame
        // geometry depends on the overlay height.
        mOverlayUIRoot.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (uiFragment != null && bottom != oldBottom) {
                uiFragment.drawFrame(mCropFrame, ProxyParamsCustomization.getCameraFrameDefaultColor(this, isNewUI), false);
            }
        });

        int cameraID = ProxyFunctionality.getDefaultCamId(this, selectedScenario);
        infraredCameraId = ProxyFunctionality.getInfraredCameraId();

        // The crop frame depends on the camera id, so it is computed after the camera choice and
        // computed again in onCameraOpened.
        mCropFrame = ProxyFunctionality.getCameraFrame(selectedScenario, DocumentReader.Instance().processParams().isManualCropAvailable(),
                cameraID, infraredCameraId, isNewUI);
        captureMode = ProxyFunctionality.getCaptureMode(selectedScenario);

        // The light and raw accelerometer sensors are looked up whenever a SensorManager exists;
        // linear acceleration is looked up only with motion control, and without it shake
        // detection never runs. Listeners are registered later, in onResume and onCameraOpened.
        mSensorManager = (SensorManager) getSystemService(Activity.SENSOR_SERVICE);
        if (mSensorManager != null) {
            mLightSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            mRawAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

            if (ProxyFunctionality.isVideoCaptureMotionControl()) {
                mSensorAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
            }
        }

        // Routes rotation events to orientationChanged; the listener stays disabled until
        // isTrackRotation enables it.
        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                CaptureActivity3.this.orientationChanged(orientation);
            }
        };

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // A fragment restored under FRAGMENT_TAG is reused; only a new fragment gets the camera id
        // argument and the fragment settings.
        cameraFragment = (RegCameraFragment) supportFragmentManager.findFragmentByTag(FRAGMENT_TAG);

        if (cameraFragment == null) {
            cameraFragment = getNewCameraFragment();

            Bundle args = new Bundle();
            args.putInt("cameraID", cameraID);
            cameraFragment.setArguments(args);

            // Records the chosen camera id in the shared device metadata.
            DeviceMetadataUtil.CURRENT_CAMERA = String.valueOf(cameraID);

            supportFragmentManager.beginTransaction()
                    .add(R.id.cameraUi, cameraFragment, FRAGMENT_TAG)
                    .commit();

            // Applies the focusing-skip and fixed-FPS settings to the newly created fragment.
            setCameraFragmentParameters();
        }

        // Counts cameras for the camera mode derived from the scenario's preview size; the count
        // decides whether the swap button is shown.
        camCount = com.ralnevio.documentreader.api.internal.utils.CameraUtil.getNumberOfCameras(
                this,
                ProxyFunctionality.getCameraMode(
                        ProxyFunctionality.getPreviewWidth(selectedScenario),
                        ProxyFunctionality.getPreviewHeight(selectedScenario)
                )
        );

        cameraFragment.setPreviewSize(
                ProxyFunctionality.getPreviewWidth(selectedScenario),
                ProxyFunctionality.getPreviewHeight(selectedScenario)
        );

        cameraFragment.setZoomRation(ProxyFunctionality.getZoomFactor(cameraID));
        // The preview size type and zoom are set on every creation, restored fragment included.
        cameraFragment.setPreviewSizeType(3);

        gestureDetector = new GestureDetector(this, onGestureListener);
        scaleGestureDetector = new ScaleGestureDetector(this, onScaleGestureListener);
        long metaDataTime = System.currentTimeMillis();
        DeviceMetadataUtil.getMetadataInfo(getApplicationContext());
        // Starts a backend session when backend processing applies; the callback at the end of the
        // class either clears the frame-skip flag and the loading indicator or ends the activity
        // with status 4.
        startNewSession(callback);

        DocumentReader.Instance().LOG.d("API version: 8.4.12046");

        DocumentReader.Instance().LOG.d("OnCreate finished, ms: " + (metaDataTime - startTime));
    }

    private void startNewSession(IDocumentReaderBackendProcessing callback) {
        // Outside backend processing no session is started and the callback is not used.
        if (isBackendProcessing()) {
            DocumentReader.Instance().startBackendSession(callback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        cameraPreviewHolder.setBackgroundColor(ProxyParamsCustomization.getCameraPreviewBackgroundColor(this, isNewUI));

        // When rotation is tracked, the single raw accelerometer reading in onSensorChanged sets
        // the first orientation, and orientationChanged then creates the overlay. Otherwise
        // isTrackRotation has already fixed the orientation and the overlay is created right away.
        if (isTrackRotation()) {
            mSensorManager.registerListener(this, mRawAccelerometer, SensorManager.SENSOR_DELAY_UI);
        } else {
            replaceUiFragment();
        }

        // Frame recognition is re-armed unless the Bluetooth help dialog is showing, so frames
        // stay held while the user deals with the torch connection.
        if (!(btDeviceHelpFragment != null && btDeviceHelpFragment.isVisible())) {
            recognitionTaskFrame(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops sensors and orientation tracking and closes the recognition gate
        // (recognitionTaskFrame(false)) so that no new frame is sent while paused; onResume opens
        // it again.
        unregisterAllListeners();
        recognitionTaskFrame(false);

        if (uiFragment != null) {
            uiFragment.toggleLoadingInd(false);
        }

        if (cameraFragment != null) {
            // The torch is switched off while paused; lightBtnClick or the start-torch option
            // turns it on again.
            cameraFragment.flashLight(false);
        }
        if (faceDetector != null) {
            faceDetector.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a fragment that reported ready is destroyed explicitly.
        if (isUiReady && uiFragment != null) {
            uiFragment.onDestroy();
        }
        isUiReady = false;
        // onCompleted reads this flag first, so core answers arriving after destruction are
        // dropped.
        isActivityDestroyed = true;

        // Turns off every light and releases the torch before the rest of the teardown.
        completeUsingBleDevice();

        // Restores the camera size that switchToIrCamera may have changed.
        returnPreviewSize();

        if (faceDetector != null) {
            faceDetector.onDestroy();
            faceDetector = null;
        }
        // Removes every pending runnable on HANDLER, including delayed message, frame-color and
        // capture-button tasks that would touch the destroyed UI.
        HANDLER.removeCallbacksAndMessages(null);

        gestureDetector = null;
        scaleGestureDetector = null;
        orientationEventListener = null;

        if (takePictureExecutorService != null) {
            takePictureExecutorService.shutdown();
            takePictureExecutorService = null;
        }

        // The encoder is interrupted and dropped on a configuration change; otherwise this method
        // leaves it alone.
        if (isChangingConfigurations()) {
            if (videoEncoder != null) {
                videoEncoder.interruptEncode();
                videoEncoder = null;
            }
        }
    }

    @Override
    protected void completeUsingBleDevice() {
        // Turns off every light on the BLE torch and, on LED-equipped devices, both IR and UV
        // flashing before the base class releases the device.
        if (bleManager != null) {
            bleManager.requestTurnOffAll();
        }

        if (CameraUtil.isChameleonDevice()) {
            LedUtil.stopIrFlashing();
            LedUtil.stopUvFlashing();
        }

        super.completeUsingBleDevice();
    }

    @Override
    public void performCustomization() {
        // Pushes every ProxyParamsCustomization value into the overlay fragment. It does nothing
        // until the fragment exists, and onUiReady calls it again for each new fragment.
        if (uiFragment == null) return;

        // A custom status replaces the built-in main text. isCustomStatus is cleared so that
        // setMessageText is not blocked by it, and then set so that later built-in texts are. The
        // pending reset to the default text is cancelled on entering custom mode, since it would
        // overwrite the custom text.
        String key = ProxyParamsCustomization.getStatus();
        if (key != null) {
            if (!isCustomStatus) {
                HANDLER.removeCallbacks(clearMainTextRunnable);
            }
            isCustomStatus = false;
            setMessageText(true, key);
            isCustomStatus = true;
        } else {
            isCustomStatus = false;
        }

        String resultStatus = ProxyParamsCustomization.getResultStatus();
        // Same scheme for the result line, whose pending hide is cancelled on entering custom
        // mode.
        if (resultStatus != null) {
            if (!isCustomResultStatus) {
                HANDLER.removeCallbacks(clearCurrentTextRunnable);
            }
            isCustomResultStatus = false;
            setMessageText(false, resultStatus);
            isCustomResultStatus = true;
        } else {
            isCustomResultStatus = false;
        }

        if (!ProxyParamsCustomization.isShowStatusMessages()) {
            mMainTextStatusVisibility = View.INVISIBLE;
        } else {
            mMainTextStatusVisibility = View.VISIBLE;
        }

        uiFragment.setMessageVisibility(true, mMainTextStatusVisibility);

        // Hiding result texts also cancels a pending hide of that line.
        if (!ProxyParamsCustomization.isShowResultStatusMessages()) {
            HANDLER.removeCallbacks(clearCurrentTextRunnable);
            mMessageTextStatusVisibility = View.INVISIBLE;
        } else {
            mMessageTextStatusVisibility = View.VISIBLE;
        }

        uiFragment.setUiCustomizationLayer(ProxyParamsCustomization.getUiCustomizationLayer());
        uiFragment.setMessageVisibility(false, mMessageTextStatusVisibility);
        uiFragment.setMessageColor(true, ProxyParamsCustomization.getStatusTextColor(isNewUI));
        uiFragment.setMessageTypeface(true, ProxyParamsCustomization.getStatusTextFont());
        uiFragment.setMessageSize(true, ProxyParamsCustomization.getStatusTextSize(isNewUI));
        uiFragment.setMessageBackColor(true, ProxyParamsCustomization.getStatusBackgroundColor(this, isNewUI));
        uiFragment.setMessageColor(false, ProxyParamsCustomization.getResultStatusTextColor());
        uiFragment.setMessageTypeface(false, ProxyParamsCustomization.getResultStatusTextFont());
        uiFragment.setMessageSize(false, ProxyParamsCustomization.getResultStatusTextSize());
        uiFragment.setMessageBackColor(false, ProxyParamsCustomization.getResultStatusBackgroundColor(this, isNewUI));
        uiFragment.setMultipageButtonBackgroundColor(ProxyParamsCustomization.getMultipageButtonBackgroundColor(this, isNewUI));
        uiFragment.setMultipageButtonText(ProxyParamsCustomization.getMultipageButtonText());
        uiFragment.setMultipageButtonTextColor(ProxyParamsCustomization.getMultipageButtonTextColor(this));
        uiFragment.setMultipageButtonTextFont(ProxyParamsCustomization.getMultipageButtonTextFont());
        uiFragment.setMultipageButtonTextSize(ProxyParamsCustomization.getMultipageButtonTextSize());
        uiFragment.setDefaultTintColor(ProxyParamsCustomization.getDefaultTintColor(this));
        uiFragment.setProgressBarColor(ProxyParamsCustomization.getActivityIndicatorColor(this, isNewUI));
        uiFragment.setProgressBarSize(ProxyParamsCustomization.getActivityIndicatorSize(this));
        uiFragment.setStatusPositionMultiplier(ProxyParamsCustomization.getStatusPositionMultiplier());
        uiFragment.setResultStatusPositionMultiplier(ProxyParamsCustomization.getResultStatusPositionMultiplier());
        uiFragment.setBorderBackgroundImage(
                ProxyParamsCustomization.getBorderBackgroundImage(this),
                ProxyParamsCustomization.getBorderBackgroundImageScaleType(),
                ProxyParamsCustomization.getBorderBackgroundImageMatrix());
        uiFragment.setCustomStatusText(ProxyParamsCustomization.getCustomLabelStatus());
        uiFragment.setCustomStatusPositionMultiplier(ProxyParamsCustomization.getCustomStatusPositionMultiplier());

        // The new UI always draws the background mask; otherwise the scenario and camera decide,
        // and a hidden mask gets alpha 0.
        boolean isShowBackgroundMask = isNewUI || ProxyParamsCustomization.isShowBackgroundMask(selectedScenario, cameraFragment.getCamId(), infraredCameraId);
        uiFragment.setBackgroundMaskAlpha(isShowBackgroundMask ? ProxyParamsCustomization.getBackgroundMaskAlpha(isNewUI) : 0f);
        uiFragment.setBackgroundMaskColor(ProxyParamsCustomization.getBackgroundMaskColor(this, isShowBackgroundMask, isNewUI));
        uiFragment.setCameraFrameCornerRadius(ProxyParamsCustomization.getCameraFrameCornerRadius(isNewUI));
        uiFragment.setCameraFrameLineCap(ProxyParamsCustomization.getCameraFrameLineCap());

        int width = ProxyParamsCustomization.getCameraFrameOffsetWidth();
        // A zero frame offset width becomes 115 on one device model when the BLE torch is used.
        if (width == 0 && CameraUtil.isArmor27ProDevice() && shouldUseBleDevice()) width = 115;
        uiFragment.setCameraFrameOffsetWidth(width);

        uiFragment.setCameraFrameVerticalPositionMultiplier(ProxyParamsCustomization.getCameraFrameVerticalPositionMultiplier(isNewUI, selectedScenario));
        uiFragment.setCameraFrameBorderWidth(ProxyParamsCustomization.getCameraFrameBorderWidth(this, isNewUI));
        uiFragment.setActivityIndicatorPortraitPositionMultiplier(ProxyParamsCustomization.getActivityIndicatorPortraitPositionMultiplier());
        uiFragment.setActivityIndicatorLandscapePositionMultiplier(ProxyParamsCustomization.getActivityIndicatorLandscapePositionMultiplier());
        uiFragment.setCameraFrameShapeType(ProxyParamsCustomization.getCameraFrameShapeType());
        uiFragment.setCameraFrameLineLength(ProxyParamsCustomization.getCameraFrameLineLength(this));
        uiFragment.setCloseBtnImageDrawable(ProxyParamsCustomization.getCloseButtonDrawable(this, isNewUI));
        uiFragment.setMultipageBtnImageDrawable(ProxyParamsCustomization.getMultipageButtonDrawable(this, isNewUI));
        uiFragment.setCameraSwapBtnImageDrawable(ProxyParamsCustomization.getCameraSwitchButtonDrawable(this, isNewUI));

        // After a fragment replacement the torch icon is set from the camera's current torch
        // state.
        if (cameraFragment.isFlashLightOn()) {
            uiFragment.setLightBtnImageDrawable(ProxyParamsCustomization.getTorchImageOnDrawable(this, isNewUI));
        } else {
            uiFragment.setLightBtnImageDrawable(ProxyParamsCustomization.getTorchImageOffDrawable(this, isNewUI));
        }

        uiFragment.setChangeFrameBtnImageDrawable(getFrameButtonImageResource(mCropFrame));
        uiFragment.setCaptureBtnImageDrawable(ProxyParamsCustomization.getCaptureButtonDrawable(this, isNewUI));
        uiFragment.setToolbarHeight((int) ProxyParamsCustomization.getToolbarSize(this, isNewUI));
    }

    @Override
    public void onCameraOpened(boolean isSuccessful) {
        DocumentReader.Instance().LOG.d("switch camera, ms: " + (System.currentTimeMillis() - startCameraSwitchTime));

        // Each camera open restarts the three-frame warm-up skip in isSkipCurrentFrame.
        frameProcessor.mSkippedFrames = 0;
        // A pending skip survives only in backend processing, where the backend session callback
        // clears it.
        frameProcessor.isSkipFrames = isBackendProcessing() && frameProcessor.isSkipFrames;

        // Infrared frames on the two device models matched here are dropped for the first 300 ms
        // after the camera opens.
        if ((CameraUtil.isWP35Device() || CameraUtil.isArmor27ProDevice())
                && ProxyFunctionality.isInfraredCamera(cameraFragment.getCamId(), infraredCameraId)) {
            frameProcessor.isSkipFrames = true;
            HANDLER.postDelayed(() -> frameProcessor.isSkipFrames = false, 300);
        }

        // A failed open ends the activity with status 4 and error code 30.
        if (!isSuccessful) {
            if (faceDetector != null) {
                faceDetector.release();
            }
            notifyClientAndFinishActivity(4, new DocumentReaderException(30,
                    DocumentReader.Instance().getRegString(this, localizationCallback, R.string.strCameraUnavailable)));
            return;
        }

        final int currentCamId = cameraFragment.getCamId();

        // The crop frame is computed again because it depends on the camera that opened, for
        // example the infrared one.
        mCropFrame = ProxyFunctionality.getCameraFrame(selectedScenario, DocumentReader.Instance().processParams().isManualCropAvailable(),
                currentCamId, infraredCameraId, isNewUI);

        // On LED-equipped devices the infrared camera starts its own IR flashing, and frames are
        // dropped for 300 ms while it starts.
        if (CameraUtil.isChameleonDevice() && currentCamId == infraredCameraId) {
            LedUtil.startIrFlashing();
            frameProcessor.isSkipFrames = true;
            HANDLER.postDelayed(() -> frameProcessor.isSkipFrames = false, 300);
        }

        mIsCameraOpened = true;

        // Shake and light sensors are registered per camera open and removed by
        // unregisterAllListeners.
        if (mSensorAccelerometer != null && mSensorManager != null) {
            mSensorManager.registerListener(this, mSensorAccelerometer, SensorManager.SENSOR_DELAY_UI);
        }

        if (mLightSensor != null && mSensorManager != null) {
            mSensorManager.registerListener(this, mLightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

        // Once a starting orientation is known, the video is reset for the new camera unless the
        // switch was to the infrared camera, which continues the same recording.
        if (startVideoOrientation != -1 && !isContinueToRecordVideo) {
            resetEncoder();
            isStartRecording = ProxyFunctionality.doRecordProcessingVideo();
        }

        isContinueToRecordVideo = false;

        // Turns the torch on at scenario start when configured, through the same toggle as the
        // button so that the icon follows.
        if (ProxyFunctionality.getTurnOnTorchOnScenarioStart() && !cameraFragment.isFlashLightOn()) {
            lightBtnClick();
        }

        // If the overlay was ready before the camera opened, onUiReady runs again now so that it
        // can size the frame using the opened preview.
        if (isUiReady) {
            onUiReady();
        }
    }

    @Override
    public void onUiReady() {
        // Configures the freshly attached overlay for the current scenario and camera. isUiReady
        // is set before customization, because setMessageText ignores calls until then.
        if (selectedScenario == null) return;
        if (uiFragment == null) return;

        setupVideoEncoderSettings();

        uiFragment.setReadyFrame(readyFrameConsumer);
        isUiReady = true;
        animationShowing = false;

        performCustomization();

        // In backend processing the loading indicator shows until the backend session callback
        // clears the frame skip.
        if (isBackendProcessing() && frameProcessor.isSkipFrames) {
            uiFragment.toggleLoadingInd(true);
        }

        // The infrared camera gets no placement hint; on other cameras, the fit-into-frame mode
        // asks to place the document, and otherwise the default text is shown unless a needed
        // torch is still not connected.
        if (!ProxyFunctionality.isInfraredCamera(cameraFragment.getCamId(), infraredCameraId)) {
            if (ProxyFunctionality.isFitDocumentIntoFrame(captureMode)) {
                setMessageText(true, DocumentReader.Instance().getRegString(this, localizationCallback, R.string.strPlaceDocumentInFrame));
            } else if (!shouldUseBleDevice() || (bleManager != null && bleManager.isConnected())) {
                setDefaultMessageText();
            }
        }

        uiFragment.setSelectedScenario(selectedScenario);

        uiFragment.setDoublePageSpread(DocumentReader.Instance().processParams().doublePageSpread);

        if (mIsCameraOpened) {
            // Records the preview's starting offset once, after layout, for readyFrameConsumer;
            // full-screen previews are not offset.
            mCameraUi.post(() -> {
                if (cameraTopShift == null && !cameraFragment.isFullScreenPreview()) {
                    cameraTopShift = isPortrait() ? mCameraUi.getY() : mCameraUi.getX();
                }
            });

            uiFragment.setCameraPreviewSize(
                    cameraFragment.getCameraOrientation(),
                    CameraFragmentExt.getPortraitPreviewHeight(cameraFragment, this),
                    CameraFragmentExt.getPortraitPreviewWidth(cameraFragment, this));

            uiFragment.setIsFullScreenPreview(cameraFragment.isFullScreenPreview());

            uiFragment.drawFrame(mCropFrame, ProxyParamsCustomization.getCameraFrameDefaultColor(this, isNewUI), false);

            // The help animation is shown once per activity, and only after the camera has opened.
            if (ProxyParamsCustomization.isShowHelpAnimation() && !mIsHelpAnimationShowed) {
                mIsHelpAnimationShowed = uiFragment.showAssistAnimation(ProxyParamsCustomization
                                .getHelpAnimationImage(this, selectedScenario),
                        ProxyParamsCustomization.getHelpAnimationImageScaleType(),
                        ProxyParamsCustomization.getHelpAnimationImageMatrix());
            }
        }

        if (showSkipBtn) {
            uiFragment.showSkipPageBtn();
        }

        // The capture button appears after a delay in seconds, counted from the start, set per
        // series mode; onCompleted re-arms it with the delay counted from detection.
        long delay = ProxyFunctionality.getShowCaptureButtonDelayFromStart(selectedScenario.seriesProcessMode);
        setUpHandlerForShowCaptureButton(delay);

        uiFragment.setCameraSwapBtnVisible(ProxyFunctionality.isShowCameraSwitchButton(this, selectedScenario, camCount, cameraFragment));
        uiFragment.setLightBtnVisible(cameraFragment.checkIfTorchAvailable() && ProxyFunctionality.isShowTorchButton(isNewUI, selectedScenario));
        uiFragment.setCloseBtnVisible(ProxyFunctionality.isShowCloseButton());
        uiFragment.setChangeFrameBtnVisible(ProxyFunctionality.isShowChangeFrameButton() && !mCropFrame.equals("none"));
        uiFragment.setCaptureBtnVisible(mIsCaptureBtnVisible);

        // The BLE status UI appears only when the torch is used, is not shown on LED-equipped
        // devices, and shows the battery level when the device reports one.
        if (shouldUseBleDevice()) {
            if (!CameraUtil.isChameleonDevice()) {
                uiFragment.setBleUiVisible(true);
            }
            if (bleManager != null && bleManager.isConnected()) {
                uiFragment.setBleUiConnected(true);
                if (!CameraUtil.isWP7Device() && ProxyFunctionality.isBleDeviceWithBattery(bleManager)) {
                    updateBatteryLevel(bleManager.getBatteryValue(), uiFragment.getBleDeviceImageView());
                }
            } else {
                uiFragment.setBleUiConnected(false);
            }
        } else {
            uiFragment.setBleUiVisible(false);
        }

        // Shows a next-page animation that became due while the overlay was replaced or the camera
        // switched.
        showNextPageAnimation();
    }

    @Override
    protected BleManagerCallback getBleManagerCallbacks() {
        return bleManagerCallbacks;
    }

    @Override
    protected boolean shouldUseBleDevice() {
        // The torch is used only when the authenticator is on and the scenario asks for a UV
        // torch; onFrame, isUVTorchReady and the BLE UI depend on this.
        return ProxyFunctionality.isUseAuthenticator() && selectedScenario.uvTorch;
    }

    @Override
    public void onButtonClicked(int id) {
        if (id == R.id.skipPageBtn) {
            skipPageBtnClick();
            return;
        }

        if (id == R.id.swapCameraBtn) {
            cameraSwapBtnClick();
            return;
        }

        if (id == R.id.captureBtn) {
            captureBtnClick();
            return;
        }

        // Close clears isRequestInProcess so that a pending online answer is dropped, finalizes
        // the video, makes the last completed page results the reported results, and finishes with
        // action 3.
        if (id == R.id.exitBtn) {
            DocumentReader.Instance().LOG.d("Click on close button");
            isRequestInProcess = false;
            videoStatus = 1;
            completeVideoEncoder();
            DocumentReader.Instance().documentReaderResults = lastPageResults;
            isCancelProcessing = true;
            notifyClientAndFinishActivity(3, null);
            return;
        }

        if (id == R.id.lightBtn) {
            lightBtnClick();
            return;
        }

        if (id == R.id.changeFrameBtn) {
            changeFrameBtnClick();
        }
    }

    /**
     * Ends a multipage capture with the pages read so far. Online mode 1 resubmits the document
     * images from the current results and returns if there are any. Other online modes send the
     * gathered pictures on a worker thread while holding lockSkip. Offline, or when mode 1 finds
     * no images, the activity finishes with action 0.
     */
    private void skipPageBtnClick() {
        uiFragment.setFlipAnimationVisible(false);
        uiFragment.setSkipPageVisible(false);
        uiFragment.toggleLoadingInd(true);

        completeVideoEncoder();
        DocumentReader.Instance().documentReaderResults = lastPageResults;

        if (ProxyFunctionality.isOnlineProcessing()) {
            if (ProxyFunctionality.getOnlineProcessingMode() == 1) {
                if (performAutoOnlineProcessing()) return;
            } else {
                Executors.newSingleThreadExecutor().execute(() -> {
                    synchronized (lockSkip) {
                        if (onlineProcessingImages != null && onlineProcessingImages.size() > 0) {
                            sendRecognizeRequestToService(onlineProcessingImages);
                        }
                    }
                });
                return;
            }
        }
        notifyClientAndFinishActivity(0, null);
    }

    @Override
    public void onBackPressedAction() {
        // Back does nothing while a serial image batch is being recognized; otherwise processing
        // is marked cancelled before the base behavior runs.
        if (frameProcessor.isProcessingSerialImages) return;
        isCancelProcessing = true;
        super.onBackPressedAction();
    }

    /**
     * Toggles between the full frame and the scenario's default frame, updates the button image,
     * then redraws the frame with -1 as the color argument.
     */
    private void changeFrameBtnClick() {
        String cropFrame;
        if (mCropFrame.equals("max")) {
            cropFrame = ProxyFunctionality.getDefaultCameraFrame(selectedScenario, DocumentReader.Instance().processParams().isManualCropAvailable());
        } else {
            cropFrame = "max";
        }
        mCropFrame = cropFrame;
        uiFragment.setChangeFrameBtnImageDrawable(getFrameButtonImageResource(cropFrame));
        uiFragment.drawFrame(mCropFrame, -1, false);
    }

    private void lightBtnClick() {
        // Inverts the current torch state and sets the icon to match the new state.
        boolean isFlashLightOn = !cameraFragment.isFlashLightOn();

        cameraFragment.flashLight(isFlashLightOn);

        if (isFlashLightOn) { //means that we turn on the flashlight
            uiFragment.setLightBtnImageDrawable(ProxyParamsCustomization.getTorchImageOnDrawable(this, isNewUI));
        } else {
            uiFragment.setLightBtnImageDrawable(ProxyParamsCustomization.getTorchImageOffDrawable(this, isNewUI));
        }
    }

    private void cameraSwapBtnClick() {
        // The next camera id comes from a freshly fetched default scenario. After the switch, the
        // torch icon is reset to off, a new internal session starts, and any running video is
        // restarted for the new camera.
        final DocumentReaderScenario scenario = CoreScenarioUtil.getDefaultScenario(ProxyFunctionality.getOnlineProcessingConfiguration());

        final int nextCamId = ProxyFunctionality.getNextCameraId(this,
                scenario,
                camCount,
                cameraFragment);

        switchToCamera(nextCamId);
        uiFragment.setLightBtnImageDrawable(ProxyParamsCustomization.getTorchImageOffDrawable(this, isNewUI));
        DocumentReader.Instance().startNewSessionInternal();
        interruptAndRestartVideo();
    }

    /**
     * Stops the current encoding and starts a new encoder for the current layout orientation;
     * without an encoder nothing happens.
     */
    private void interruptAndRestartVideo() {
        if (videoEncoder == null) return;
        videoEncoder.interruptEncode();
        startVideoOrientation = mCurrentOrientation;
        resetEncoder();
    }

    private void captureBtnClick() {
        // In capture mode 1 the first press only switches to mode 0, which
        // setupVideoEncoderSettings requires, disables the button and shows the default text.
        if (captureMode == 1) {
            captureMode = 0;
            uiFragment.setCaptureBtnEnable(false);
            setupVideoEncoderSettings();
            setDefaultMessageText();
            return;
        }

        // In online mode the controls stay enabled here; processPictureTakenOnlineMode later
        // decides whether to disable them.
        if (!ProxyFunctionality.isOnlineProcessing()) disableUI();

        frameProcessor.isImgCapture = true;
        uiFragment.setCaptureBtnEnable(false);

        // With the UV torch ready the button starts the white, UV and infrared sequence run by
        // onFrame instead of taking a picture. Stored auth frames are cleared, white-frame
        // detection is armed, frame validation is switched off, and the capture mode becomes 0.
        if (isManualWhiteUvProcess()) {
            DocumentReader.Instance().LOG.d("captureBtnClick - isManualWhiteUvProcess");
            frameProcessor.isCapturingInFullAuth = true;
            frameProcessor.clearAuthFrames();

            if (captureMode == 2) {
                DocumentReader.Instance().startNewSessionInternal();
            }

            frameProcessor.isReadyDetectWhiteL2Image = true;
            frameProcessor.isFramesValidation = false;
            captureMode = 0;
            setMessageText(true, DocumentReader.Instance().getRegString(this, localizationCallback, R.string.strProcessingDocument));
            return;
        }

        // Picture path: the shutter callback shows the blink, and the result callback runs once
        // the bitmap arrives.
        cameraFragment.takePicture(this::blinkOnShutter, bitmap -> {
            DocumentReader.Instance().LOG.d("Picture has taken");

            if (bitmap == null) {
                uiFragment.setCaptureBtnEnable(true);
                return;
            }

            // isSendFramesToCore is cleared by the first picture, so a second callback for the
            // same press is dropped.
            if (!frameProcessor.isSendFramesToCore) {
                DocumentReader.Instance().LOG.d("Skip duplicated take picture");
                return;
            }

            frameProcessor.isSendFramesToCore = false;

            // Polls every 100 ms until the frame recognition in flight has finished, then
            // processes the picture and shuts itself down. A captureButtonScenario, when set,
            // replaces the current scenario for this picture.
            takePictureExecutorService = Executors.newScheduledThreadPool(1);

            takePictureExecutorService.scheduleAtFixedRate(() -> {
                if (!frameProcessor.recognitionTaskFinishedWithoutFrame) {
                    DocumentReader.Instance().LOG.d("Wait until recognition frame will finish");
                    return;
                }

                DocumentReader.Instance().LOG.d("Started recognition bitmap from picture");

                String savedScenario = DocumentReader.Instance().processParams().getScenario();
                DocumentReader.Instance().LOG.d("Picture taken, scenario: " + savedScenario);
                if (DocumentReader.Instance().processParams().captureButtonScenario != null) {
                    savedScenario = DocumentReader.Instance().processParams().captureButtonScenario;
                    DocumentReader.Instance().LOG.d("Updated capture scenario to:" + savedScenario);
                }

                processPictureTaken(bitmap, savedScenario);
                takePictureExecutorService.shutdown();
            }, 0, 100, TimeUnit.MILLISECONDS);
        });
    }

    @Override
    public void onFragmentTouchEvent(MotionEvent event) {
        // Pinch zoom is fed only when zoom is enabled for a camera that supports it; taps always
        // reach the gesture detector.
        if (ProxyFunctionality.isZoomEnabled(cameraFragment.isZoomSupported())) {
            if (scaleGestureDetector != null) scaleGestureDetector.onTouchEvent(event);
        }
        if (gestureDetector != null) gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onAnimationShowing(boolean animationShowing) {
        // When an animation ends, the degree value of the current orientation is fed back into
        // orientationChanged so the layout is checked again.
        this.animationShowing = animationShowing;
        if (!animationShowing) {
            orientationChanged(LayoutOrientation.getDegreeValue(mCurrentOrientation));
        }
    }

    /**
     * Tells onFrame whether frames may be used while the camera moves to the ISO and exposure
     * asked for by the core. With no target, or with no sensor readings, it returns true. A match
     * needs the exact ISO and an exposure within 1 ms: a target of 20,000,000 ns is 0.02 s, so
     * 0.0205 s passes and 0.022 s does not. A match skips frames for 150 ms, arms white-frame
     * detection and clears the target.
     */
    private boolean isApplyTargetIsoAndExposure() {
        if (frameProcessor.targetExposureTime != 0 && frameProcessor.targetIso != 0) {
            Number currentISO = cameraFragment.getSensorSensitivity();
            Number currentExposureTime = cameraFragment.getSensorExposureTime();
            DocumentReader.Instance().LOG.d("Frame check target iso" + frameProcessor.targetIso + " expTime = " + frameProcessor.targetExposureTime);
            if (currentISO != null && currentExposureTime != null) {
                DocumentReader.Instance().LOG.d("Frame current iso" + frameProcessor.targetIso + " expTime = " + frameProcessor.targetExposureTime);
                float expSeconds = frameProcessor.targetExposureTime / 1_000_000_000f;
                if (currentISO.intValue() == frameProcessor.targetIso && Math.abs(currentExposureTime.floatValue() - expSeconds) < 0.001f) {
                    frameProcessor.isSkipFrames = true;
                    HANDLER.postDelayed(() -> frameProcessor.isSkipFrames = false, 150);
                    frameProcessor.isReadyDetectWhiteL2Image = true;
                    frameProcessor.targetIso = 0;
                    frameProcessor.targetExposureTime = 0;
                    return true;
                }
                return false;
            }
        }
        return true;
    }

    @Override
    public void onFrame(byte[] bytes) {
        // Every frame, skipped or not, goes to the video encoder once a starting orientation is
        // known.
        if (startVideoOrientation != -1) {
            addFrameToEncoder(bytes);
        }

        // The skip rules run before the frame is copied, so dropped frames cost no allocation.
        if (isSkipCurrentFrame()) {
            DocumentReader.Instance().LOG.d("Skip frame");
            return;
        }

        if (cameraFragment.isExposureStable()) {
            DocumentReader.Instance().LOG.d("exposure stable");
        }

        // The buffered frame is null while the overlay is not ready; recognizeImageProcessing
        // treats a null frame as empty data and frees the slot.
        frameProcessor.mLastReceivedFrame = generateImageData(bytes, 0, 0, 0);

        DocumentReader.Instance().LOG.d("onFrame: last frame saved to memory");

        // The authenticity sequence runs either after the capture button started it while no
        // recognition is in flight, or after the core answered with status 102.
        boolean isInProcess = (frameProcessor.isCapturingInFullAuth && frameProcessor.recognitionTaskFinishedWithoutFrame)
                || frameProcessor.currentProcessingStatus == 102;

        // With the torch in use, a BLE torch that is missing, still being searched for, connecting
        // or disconnected holds the frame. Once the white frame exists but no UV frame yet, the
        // torch or the LEDs are asked to flash, and that frame is consumed.
        if (shouldUseBleDevice()) {
            if (CameraUtil.isChameleonDevice()) {
                if (isInProcess && (frameProcessor.mUvL1Image == null && frameProcessor.mWhiteL2Image != null) && startUVWhiteImageProcess()) {
                    return;
                }
            } else {
                if (bleManager == null) return;

                if (isSearchBTDevice()) {
                    DocumentReader.Instance().LOG.d("Searching BLE device, pausing");
                    return;
                }

                if (bleManager.getConnectionState() == BluetoothProfile.STATE_CONNECTING || bleManager.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED) {
                    DocumentReader.Instance().LOG.d("BLE device is connecting, pausing");
                    return;
                }

                if (isInProcess && (bleManager.getConnectionState() == BluetoothProfile.STATE_CONNECTED &&
                        (frameProcessor.mUvL1Image == null && frameProcessor.mWhiteL2Image != null)) && startUVWhiteImageProcess()) {
                    return;
                }
            }
        }

        // Holds frames until the camera reaches the ISO and exposure asked for by the core.
        if (!isApplyTargetIsoAndExposure()) {
            return;
        }

        // Frames from a resolution or settings change still in progress are dropped.
        if (!cameraFragment.isUpdateResolutionCompleted() || !cameraFragment.isUpdateSettingsCompleted()) return;

        if (isInProcess) {
            // The sequence waits for a free recognition slot, for both the white and the UV
            // frames, and for the flash request to close. Then the frame held when the sequence
            // began becomes the first white image.
            if (!frameProcessor.recognitionTaskFinishedWithoutFrame) return;

            if (!processFindingCoupleImages(bytes)) return;

            if (isRequestBleFlashing) return;

            frameProcessor.mWhiteL1Image = frameProcessor.mInProcessFrame;

            // Devices without the infrared step recognize the three images now. The others move to
            // status 103, ask the torch for infrared light (full for the "Test3" scenario, left
            // side otherwise) and switch to the infrared camera, where the branch for status 103
            // takes over.
            if (!CameraUtil.isWPDevice() && !(CameraUtil.isChameleonDevice())) {
                uiFragment.toggleLoadingInd(true);
                recognizeSerialImages(
                        frameProcessor.mInProcessFrame,
                        frameProcessor.mUvL1Image,
                        frameProcessor.mWhiteL2Image);
            } else {
                frameProcessor.currentProcessingStatus = 103;

                if (DocumentReader.Instance().processParams().scenario.equals("Test3")) {
                    frameProcessor.mWhiteL1Image = frameProcessor.mLastReceivedFrame;
                    if (!CameraUtil.isChameleonDevice()) bleManager.requestFlashingFullIR();
                } else {
                    if (!CameraUtil.isChameleonDevice()) bleManager.requestFlashingLeftIR();
                }

                frameProcessor.isCapturingInFullAuth = false;
                frameProcessor.isImgCapture = false;

                uiFragment.hideValueEv();
                switchToIrCamera();
            }

            // Frame validation is restored after both branches.
            frameProcessor.isFramesValidation = true;
        } else {
            // Status 1 is live recognition. On the infrared camera in the "Test" and "Test2"
            // scenarios it instead finishes at once with a text field holding the milliseconds
            // since the flash request.
            if (frameProcessor.currentProcessingStatus == 1) {
                if (ProxyFunctionality.isInfraredCamera(cameraFragment.getCamId(), infraredCameraId)
                        && (DocumentReader.Instance().processParams().scenario.equals("Test") || DocumentReader.Instance().processParams().scenario.equals("Test2"))) {
                    frameProcessor.currentProcessingStatus = 0;
                    DocumentReader.Instance().documentReaderResults = (DocumentReader.Instance().documentReaderResults == null)
                            ? new DocumentReaderResults()
                            : DocumentReader.Instance().documentReaderResults;
                    long curTime = System.currentTimeMillis();
                    DocumentReader.Instance().documentReaderResults.textResult = new DocumentReaderTextResult();
                    DocumentReaderTextField textField = new DocumentReaderTextField();
                    textField.fieldType = 25;
                    DocumentReaderValue textFieldValue = new DocumentReaderValue();
                    textFieldValue.sourceType = 3;
                    textFieldValue.value = "Time: " + (curTime - startFullAuthTime) + " ms";
                    textField.values.add(textFieldValue);

                    DocumentReader.Instance().documentReaderResults.textResult = (DocumentReader.Instance().documentReaderResults.textResult == null)
                            ? new DocumentReaderTextResult()
                            : DocumentReader.Instance().documentReaderResults.textResult;
                    DocumentReader.Instance().documentReaderResults.textResult.fields.add(textField);

                    notifyClientAndFinishActivity(0, null);

                    return;
                }
                // Starts only when no recognition is in flight; otherwise the frame waits in
                // mLastReceivedFrame and onCompleted picks it up.
                if (frameProcessor.recognitionTaskFinishedWithoutFrame) {
                    DocumentReader.Instance().LOG.d("onFrame: starting frame processing from camera");
                    recognizeImageProcessing(frameProcessor.mLastReceivedFrame);
                }
                /* Infrared frame processing */
            } else if (ProxyFunctionality.isInfraredCamera(cameraFragment.getCamId(), infraredCameraId)
                    && frameProcessor.currentProcessingStatus == 103) {

                // "Test3" finishes with the timing field, turns the torch off and closes the
                // camera.
                if (DocumentReader.Instance().processParams().scenario.equals("Test3")) {
                    frameProcessor.currentProcessingStatus = 0;
                    long curTime = System.currentTimeMillis();
                    DocumentReader.Instance().documentReaderResults.textResult = new DocumentReaderTextResult();
                    DocumentReaderTextField textField = new DocumentReaderTextField();
                    textField.fieldType = 25;
                    DocumentReaderValue textFieldValue = new DocumentReaderValue();
                    textFieldValue.sourceType = 3;
                    textFieldValue.value = "Time: " + (curTime - startFullAuthTime) + " ms";
                    textField.values.add(textFieldValue);
                    DocumentReader.Instance().documentReaderResults.textResult.fields.add(textField);

                    bleManager.requestTurnOffAll();
                    cameraFragment.closeCamera();

                    notifyClientAndFinishActivity(0, null);

                    return;
                }

                // First infrared frame: locks the camera configuration, tags the frame with light
                // type 8, asks the torch for right-side light and skips frames for the flashlight
                // delay, so the next stored frame is taken under the new light.
                if (frameProcessor.mIrLImage == null) {
                    DocumentReader.Instance().LOG.d("first IR frame, ms: " + (System.currentTimeMillis() - startCameraSwitchTime));
                    cameraFragment.cameraConfigLocker(false, true);
                    frameProcessor.mIrLImage = frameProcessor.mLastReceivedFrame;
                    frameProcessor.mIrLImage.getImageParams().lightType = 8;

                    if (!CameraUtil.isChameleonDevice()) bleManager.requestFlashingRightIR();

                    frameProcessor.isSkipFrames = true;
                    HANDLER.postDelayed(() -> frameProcessor.isSkipFrames = false, WpDeviceConfig.getFlashlightDelay());
                } else if (frameProcessor.mIrRImage == null) {
                    irElapsedTime = System.currentTimeMillis() - startFullAuthTime;
                    String timer = "Time: " + (irElapsedTime) + " ms";

                    DocumentReader.Instance().LOG.d("FullAuth time: " + (timer));

                    frameProcessor.mIrRImage = frameProcessor.mLastReceivedFrame;
                    frameProcessor.mIrRImage.getImageParams().lightType = 16;
                    frameProcessor.isSkipFrames = true;
                    uiFragment.toggleLoadingInd(true);

                    if (cameraFragment != null) {
                        cameraFragment.cameraConfigLocker(false, false);
                        isCameraSettingsLocked = false;

                        if (CameraUtil.isChameleonDevice()) LedUtil.stopIrFlashing();
                        else bleManager.requestTurnOffAll();

                        cameraFragment.closeCamera();
                    }

                    completeVideoEncoder();

                    recognizeSerialImages(
                            frameProcessor.mWhiteL1Image,
                            frameProcessor.mWhiteL2Image,
                            frameProcessor.mUvL1Image,
                            frameProcessor.mIrLImage,
                            frameProcessor.mIrRImage);

                }
            }
        }
    }

    @Override
    public void onCompleted(int action, DocumentReaderResults results, DocumentReaderException error) {
        DocumentReader.Instance().LOG.d("onFrameProcessingCompleted: action, " + action + ", error: " + error + ", isActivityDestroyed: " + isActivityDestroyed);

        // Answers after destruction or cancellation are dropped without touching the UI.
        if (isActivityDestroyed || isCancelProcessing) return;

        frameProcessor.currentProcessingStatus = action;

        // The close button hidden for a serial batch returns once its answer arrives.
        if (frameProcessor.isProcessingSerialImages) {
            frameProcessor.isProcessingSerialImages = false;
            setCloseBtnVisible(ProxyFunctionality.isShowCloseButton());
        }

        setIsoAndExposureTime();

        if (results != null) {
            // The video session id is attached only when processing video is recorded and a
            // session exists.
            if (ProxyFunctionality.doRecordProcessingVideo() && DocumentReader.Instance().videoCaptureSessionGuid != null) {
                final String sessionId = DocumentReader.Instance().videoCaptureSessionGuid.toString();
                results.videoCaptureSessionId = sessionId;
            }

            // A 102 answer whose UV parameters say UV is not possible is downgraded to 1, so
            // recognition goes on without the UV step; checkEv also shows the EV values.
            if (action != 0 && !checkEv(results) && action == 102) {
                frameProcessor.currentProcessingStatus = 1;
                action = 1;
            }
        }

        switch (frameProcessor.currentProcessingStatus) {
            // Statuses 0 and 6 end recognition. With picture-on-bounds, the saved scenario is
            // restored, the status goes back to 1 when a saved scenario exists, the UI is disabled
            // and a full picture is taken; otherwise handleCompletion finishes.
            case 0:
            case 6:
                HANDLER.removeCallbacks(clearFrameColor);
                if (ProxyFunctionality.isPictureOnBoundsReady()) {
                    if (ProxyFunctionality.isPictureOnBoundsReady()) {
                        if (savedScenario != null && !savedScenario.isEmpty()) {
                            DocumentReader.Instance().processParams().scenario = savedScenario;
                            frameProcessor.currentProcessingStatus = 1;
                        }
                        disableUI();

                        frameProcessor.isImgCapture = true;

                        cameraFragment.takePicture(
                                this::blinkOnShutter,
                                bitmap -> processPictureTaken(bitmap, DocumentReader.Instance().processParams().scenario)
                        );
                    }
                } else {
                    handleCompletion(results, frameProcessor.currentProcessingStatus);
                }
                return;
            // Status 4 is an error: the video is closed and the activity ends with the error.
            case 4:
                completeVideoEncoder();
                notifyClientAndFinishActivity(4, error);
                return;
            // Status 103 attaches the infrared timing and goes on to the hint logic.
            case 103:
                if (results != null) results.irElapsedTime = (int) (irElapsedTime);
                break;
            case 1:
            case 5:
            case 102:
                // While a picture capture is pending, live answers are ignored and the recognition
                // slot is reopened at status 1.
                if (frameProcessor.isImgCapture) {
                    DocumentReader.Instance().LOG.d("Skip analyzing core results");
                    resetRecognitionFrameToProcess();
                    return;
                }

                // The core's highResolution flag switches the camera frame resolution for the
                // following frames.
                if (results != null && cameraFragment != null) {
                    cameraFragment.updateFrameResolutionSize(results.highResolution);
                }

                // Status 102 asks for the authenticity sequence. On the first page it waits until
                // the camera has metered on the document: the status returns to 1, and
                // exposureOnDocument runs below. Otherwise buttons are locked, auth frames cleared
                // and the core's ISO and exposure applied; if no white frame was stored 800 ms
                // later, white-frame detection starts anyway.
                if (action == 102) {
                    if (mCurrentDocPageIdx == 0 && !frameProcessor.isSetExposureOnCenterDocument) {
                        DocumentReader.Instance().LOG.d("onCompleted: set currentProcessingStatus to PROCESS");
                        frameProcessor.currentProcessingStatus = 1;
                    } else {
                        uiFragment.setCaptureBtnEnable(false);
                        uiFragment.setLightButtonEnable(false);
                        frameProcessor.clearAuthFrames();
                        frameProcessor.isSkipFocusingFrames = ProxyFunctionality.isSkipFocusingFrames();

                        if (setIsoAndExposureFromCore(results)) {
                            new Handler().postDelayed(() -> {
                                if (frameProcessor.mWhiteL2Image == null) {
                                    frameProcessor.isReadyDetectWhiteL2Image = true;
                                    frameProcessor.targetIso = 0;
                                    frameProcessor.targetExposureTime = 0;
                                }
                            }, 800);
                        } else {
                            frameProcessor.isReadyDetectWhiteL2Image = true;
                        }
                    }
                } else if (cameraFragment != null && cameraFragment.checkIfTorchAvailable()) {
                    // With a torch: at status 1, a running liveness check with the torch on is
                    // ended. Status 5 starts the check, or, when it is already running with the
                    // torch on, shows the hologram areas and goes back to status 1.
                    switch (frameProcessor.currentProcessingStatus) {
                        case 1:
                            if (frameProcessor.isCheckingLiveness && cameraFragment.isFlashLightOn()) {
                                stopCheckingLivenessProcess();
                                return;
                            }
                            break;
                        case 5:
                            stopOrientationEventListener();

                            uiFragment.setCaptureBtnEnable(false);
                            uiFragment.setLightButtonEnable(false);
                            DocumentReader.Instance().notifyClient(action, error);

                            uiFragment.setSwapButtonEnable(false);
                            frameProcessor.isFramesValidation = false;

                            frameProcessor.isSkipFocusingFrames = true;

                            if (frameProcessor.isCheckingLiveness && cameraFragment.isFlashLightOn()) {
                                frameProcessor.currentProcessingStatus = 1;

                                if (results != null) {
                                    uiFragment.showHologramRect(results.docLivenessRects);
                                }
                            } else {
                                // Starting liveness locks focus and saves ISO and exposure so that
                                // stopCheckingLivenessProcess can restore them, switches the torch
                                // on and shows a tilt animation picked by the results. It returns
                                // before the hint logic.
                                frameProcessor.isCheckingLiveness = true;

                                cameraFragment.lockFocus();
                                saveCameraState();
                                controlWhiteLight(true);

                                if (results != null) {
                                    int tiltType = results.hologramTiltType;
                                    int index = results.animationImage;
                                    uiFragment.showHologramAnimation(mCurrentOrientation, tiltType,
                                            ProxyParamsCustomization.getLivenessAnimationImage(this, index),
                                            ProxyParamsCustomization.getLivenessAnimationPositionMultiplier(),
                                            ProxyParamsCustomization.getLivenessAnimationImageScaleType(),
                                            ProxyParamsCustomization.getLivenessAnimationImageMatrix());
                                }

                                setMessageText(isNewUI, DocumentReader.Instance().getRegString(this, localizationCallback, R.string.strTiltDocument));

                                return;
                            }
                            break;
                    }
                } else {
                    // Without a torch, liveness is skipped and live recognition resumes at status
                    // 1.
                    frameProcessor.isSkipFocusingFrames = ProxyFunctionality.isSkipFocusingFrames();
                    frameProcessor.currentProcessingStatus = 1;
                }
                break;
        }

        if (results != null) {
            boolean isVerticalOk = false;
            boolean isFrameColored = false;

            // The first answer with results starts the focus timer, and a successful center focus
            // restarts it.
            if (timerToFocus == -1) {
                timerToFocus = System.currentTimeMillis();
            }

            // When the current page is located, the processing text and debug info are shown, and
            // size is checked before tilt. When nothing has been found for longer than
            // TIMEOUT_TO_FOCUS (3000 ms) since the timer started, focus is forced on the frame
            // center.
            if (results.documentPosition.size() > mCurrentDocPageIdx) {
                ElementPosition objPosition = results.documentPosition.get(mCurrentDocPageIdx);

                if (!frameProcessor.isCheckingLiveness) {
                    setMessageText(DocumentReader.Instance().getRegString(this, localizationCallback, R.string.strProcessingDocument));
                }
                isVerticalOk = true;

                // Exposure is metered on the located document once, and only for a 102 answer.
                if (!frameProcessor.isSetExposureOnCenterDocument && action == 102) {
                    exposureOnDocument(objPosition);
                }

                StringBuilder debugInfo = new StringBuilder();
                debugInfo.append(DocumentReader.Instance().getRegString(this, localizationCallback, R.string.strPerspectiveAngle));
                debugInfo.append(": ").append(objPosition.objIntAngleDev);

                if (frameProcessor.mInProcessFrame.getImageParams().brightnessValue != null
                        && DocumentReader.Instance().processParams().imageQA.brightnessThreshold != null) {
                    debugInfo.append("\n");
                    debugInfo.append(DocumentReader.Instance().getRegString(this, localizationCallback, R.string.strIqBrightness));
                    debugInfo.append(": ").append(frameProcessor.mInProcessFrame.getImageParams().brightnessValue);
                }

                updateMetadataTextView(debugInfo.toString());

                DocumentReader.Instance().LOG.d("Document tilt angle:" + objPosition.objIntAngleDev);
                DocumentReader.Instance().LOG.d("Document occupied area:" + objPosition.objArea);
                DocumentReader.Instance().LOG.d("Brightness:" + frameProcessor.mInProcessFrame.getImageParams().brightnessValue);

                // For example, objArea 40 (below 50) gives the size hint; objArea 70 with tilt 8
                // (above 5) and the torch off gives the hold-straight hint.
                if (objPosition.objArea < OBJ_AREA_MIN) {
                    if (isNewUI) {
                        setMessageText(DocumentReader.Instance().getRegString(this, localizationCallback,
                                frameProcessor.isCheckingLiveness ? R.string.strTiltDocument : R.string.strPlaceDocumentCloser));
                    } else {
                        setMessageText(false, DocumentReader.Instance().getRegString(this, localizationCallback,
                                frameProcessor.isCheckingLiveness ? R.string.strTiltDocument : R.string.strDocumentTooSmall));
                    }
                    isFrameColored = true;
                } else if (objPosition.objIntAngleDev > OBJ_ANGLE_MAX && !cameraFragment.isFlashLightOn()) {
                    setMessageText(isNewUI, DocumentReader.Instance().getRegString(this, localizationCallback, R.string.strHoldDocumentStraight));
                    isFrameColored = true;
                }
            } else if (System.currentTimeMillis() - timerToFocus > TIMEOUT_TO_FOCUS) {
                tryFocusOnCenterFrame();
            }

            // A quality result of 0 for the current page shows the glare hint, unless a size or
            // tilt hint was already chosen or liveness is running.
            if (!isFrameColored
                    && !frameProcessor.isCheckingLiveness
                    && results.getQualityResult(0, (-1), mCurrentDocPageIdx) == 0) {
                setMessageText(isNewUI, DocumentReader.Instance().getRegString(this, localizationCallback, R.string.strGlaresOnDocument));
            }

            // A located document turns the frame active for SCREEN_CLEAR_DELAY ms and re-arms the
            // capture button timer with the detection delay.
            if (isVerticalOk) {
                uiFragment.drawFrame(mCropFrame, ProxyParamsCustomization.getCameraFrameActiveColor(), true);
                HANDLER.removeCallbacks(clearFrameColor);
                HANDLER.postDelayed(clearFrameColor, SCREEN_CLEAR_DELAY);
                long delay = ProxyFunctionality.getShowCaptureButtonDelayFromDetect(selectedScenario.seriesProcessMode);
                setUpHandlerForShowCaptureButton(delay);
            }
        }

        DocumentReader.Instance().LOG.d("onCompleted: finished with status " + action);

        // Action 1 continues. In the capture-started authenticity sequence it moves to status 5
        // and drops the buffered frames so that new ones are used. Otherwise the client is
        // notified and the latest buffered frame is recognized at once instead of waiting for the
        // next onFrame.
        if (action == 1) {
            if (frameProcessor.isCapturingInFullAuth) {
                DocumentReader.Instance().LOG.d("onCompleted: changed processing status to PROCESS_WHITE_FLASHLIGHT");
                frameProcessor.currentProcessingStatus = 5;
                frameProcessor.recognitionTaskFinishedWithoutFrame = true;
                frameProcessor.mLastReceivedFrame = null;
                frameProcessor.mInProcessFrame = null;
            } else {
                if (results != null) {
                    DocumentReader.Instance().notifyClient(action, error);
                }
                ImageData frame = frameProcessor.mLastReceivedFrame;
                DocumentReader.Instance().LOG.d("onCompleted: starting to process frame from memory");
                recognizeImageProcessing(frame);
                frameProcessor.mLastReceivedFrame = null;
            }
        } else {
            // Any other action: the client is told unless it is 5, and the slot is freed for the
            // next frame.
            if (action != 5) {
                DocumentReader.Instance().notifyClient(action, error);
            }

            DocumentReader.Instance().LOG.d("onCompleted: finished with status " + action);

            frameProcessor.recognitionTaskFinishedWithoutFrame = true;
        }
    }

    private void tryFocusOnCenterFrame() {
        // Half the frame's width and height are passed as a touch inside the frame, so
        // getFocusPoint aims at its center; a successful focus restarts the timeout.
        Rect frameBounds = uiFragment.getClippedFrameRect();
        if (frameBounds == null) return;

        Point point = getFocusPoint(frameBounds.width() / 2f, frameBounds.height() / 2f);
        if (point == null) return;

        cameraFragment.autoFocus(point, isSucess -> {
            if (isSucess) {
                timerToFocus = System.currentTimeMillis();
            }
        });
    }

    private void saveCameraState() {
        // Keeps ISO and exposure in seconds, as the sensor reports them, for applyCameraState.
        currentIso = cameraFragment.getSensorSensitivity();
        currentExposureTime = cameraFragment.getSensorExposureTime();

        DocumentReader.Instance().LOG.d("saveCameraState iso = " + currentIso + " exposureTime = " + currentExposureTime);
    }

    private void applyCameraState() {
        // Restores the saved values; exposure goes from seconds to nanoseconds, so 0.01 s becomes
        // 10,000,000. After 1200 ms the camera returns to automatic mode.
        DocumentReader.Instance().LOG.d("applyCameraState iso = " + currentIso + " exposureTime = " + currentExposureTime);

        if (currentIso != null) {
            cameraFragment.setIso(currentIso);
        }

        if (currentExposureTime != null) {
            long exposureTime = (long) (currentExposureTime * 1_000_000_000f);
            cameraFragment.setExposureTime(exposureTime);
        }

        HANDLER.postDelayed(() -> cameraFragment.setAutoMode(), 1200);
    }

    private void setIsoAndExposureTime() {
        // Builds the debug line with ISO, exposure time in display form and, when both the value
        // and the threshold exist, the brightness of the frame in process.
        Integer currentISO = cameraFragment.getSensorSensitivity();
        Number currentExposureTime = cameraFragment.getSensorExposureTime();
        StringBuilder metaDataText = new StringBuilder();

        if (currentISO != null) {
            metaDataText.append("iso: ").append(currentISO);
        }

        if (currentExposureTime != null) {
            long expTimeNano = (long) (currentExposureTime.floatValue() * 1_000_000_000f);
            String textForDisplay = CameraUtil.getExposureTimeString(expTimeNano);
            metaDataText.append(" exp time: ").append(textForDisplay);
        }

        if (frameProcessor.mInProcessFrame != null && frameProcessor.mInProcessFrame.getImageParams() != null
                && frameProcessor.mInProcessFrame.getImageParams().brightnessValue != null
                && DocumentReader.Instance().processParams().imageQA.brightnessThreshold != null) {
            metaDataText.append("\n");
            metaDataText.append(DocumentReader.Instance().getRegString(this, localizationCallback, R.string.strIqBrightness));
            metaDataText.append(": ").append(frameProcessor.mInProcessFrame.getImageParams().brightnessValue);
        }
        updateMetadataTextView(metaDataText.toString());
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_LINEAR_ACCELERATION:
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];

                long curTime = System.currentTimeMillis();
                long timeDiff = (curTime - lastUpdate);

                // Samples less than 30 ms apart are not measured and count as still.
                if (timeDiff > 30) {
                    lastUpdate = curTime;

                    // Change of the axis sum per millisecond, scaled by 10000: a change of 0.5
                    // over 40 ms gives 125, below 150; a change of 0.7 gives 175, which counts as
                    // shaking and shows a short keep-still hint.
                    float speed = Math.abs(x + y + z - last_x - last_y - last_z) / timeDiff * 10000;

                    if (speed > SHAKE_THRESHOLD) {
                        synchronized (mutex) {
                            mIsDeviceMoving = true;
                        }
                        setMessageText(isNewUI, DocumentReader.Instance().getRegString(this, localizationCallback,
                                R.string.strKeepDeviceStill), SCREEN_CLEAR_DELAY);
                    } else {
                        synchronized (mutex) {
                            mIsDeviceMoving = false;
                        }
                    }

                    last_x = x;
                    last_y = y;
                    last_z = z;
                } else {
                    synchronized (mutex) {
                        mIsDeviceMoving = false;
                    }
                }
                break;
            case Sensor.TYPE_ACCELEROMETER:
                float xAxisValue = event.values[0];
                float yAxisValue = event.values[1];

                // Reading taken once: x beyond ±5 with y within ±5 means the device is held
                // sideways, and the orientation is left to the orientation listener. Any other
                // reading applies portrait. The listener unregisters after this first event.
                if ((xAxisValue < -5 && yAxisValue < 5 && yAxisValue > -5) ||
                        (xAxisValue > 5 && yAxisValue < 5 && yAxisValue > -5)) {
                    // Device is held sideways: keep the current orientation
                } else {
                    orientationChanged(0);
                }
                mSensorManager.unregisterListener(this, mRawAccelerometer);
                break;
        }
    }

    private void returnPreviewSize() {
        // Undoes the camera size change made by switchToIrCamera. It applies only to the two
        // device models matched here, on the infrared camera in the "FullAuth" scenario, and when
        // a differing width was saved.
        if ((CameraUtil.isWP35Device() || CameraUtil.isArmor27ProDevice())
                && ProxyFunctionality.isInfraredCamera(cameraFragment.getCamId(), infraredCameraId) &&
                selectedScenario.name.equals("FullAuth")) {
            if (initialCameraWidth != 0 && initialCameraWidth !=
                    ProxyFunctionality.getPreviewWidth(selectedScenario)) {
                DocumentReader.Instance().functionality().edit().setCameraSize(initialCameraWidth,
                        ProxyFunctionality.getPreviewHeight(selectedScenario)).apply();
            }
        }
    }

    private void handleCompletion(DocumentReaderResults results, int status) {
        // Decides between the next page and finishing. Liveness is stopped and the preview size
        // restored first.
        if (frameProcessor.isCheckingLiveness) {
            stopCheckingLivenessProcess();
        }

        returnPreviewSize();

        if (results != null) {
            Boolean isMultipage = DocumentReader.Instance().processParams().multipageProcessing;

            // With a forced page count, the document counts as single-page once that many pages
            // are read: a count of 2 stops after the second page even if the core reports more.
            int pagesCount = ProxyFunctionality.getForcePagesCount();
            if (pagesCount > 0) {
                if (results.status.getDetailsOptical().getPagesCount() >= pagesCount) {
                    isMultipage = false;
                }
            }

            // The next page is asked for when the scenario allows multipage, the result is not
            // from the capture button, multipage is on and the core reports more pages. The
            // results are kept for skip and close, the client gets action 2, a new page starts and
            // the controls reset.
            if (!selectedScenario.multiPageOff
                    && !frameProcessor.isImgCapture
                    && isMultipage != null && isMultipage
                    && results.morePagesAvailable != 0) {

                DocumentReader.Instance().LOG.d("Visual Processing finished: More pages available for document");

                lastPageResults = results;
                DocumentReader.Instance().notifyClient(2, null);
                DocumentReader.Instance().startNewPage();
                uiFragment.toggleLoadingInd(false);

                if (orientationEventListener != null && orientationEventListener.canDetectOrientation()) {
                    orientationEventListener.disable();
                }

                uiFragment.setCaptureBtnEnable(true);
                uiFragment.setLightButtonEnable(true);
                uiFragment.setSwapButtonEnable(false);
                mIsShowNextPageAnimation = true;

                frameProcessor.isSkipFrames = false;
                frameProcessor.clearAllFrames();

                // On the infrared camera of the "FullAuth" flow the normal camera is restored
                // first; its onCameraOpened and onUiReady then show the next-page animation.
                if (CameraUtil.isWPDevice() &&
                        ProxyFunctionality.isInfraredCamera(cameraFragment.getCamId(), infraredCameraId) &&
                        selectedScenario.name.equals("FullAuth")){
                    int normalCamID = ProxyFunctionality.getDefaultCamId(this, selectedScenario);
                    if (CameraUtil.isWP35Device() || CameraUtil.isArmor27ProDevice()) {
                        cameraFragment.setPreviewSize(
                                ProxyFunctionality.getPreviewWidth(selectedScenario),
                                ProxyFunctionality.getPreviewHeight(selectedScenario)
                        );

                        cameraFragment.setZoomRation(ProxyFunctionality.getZoomFactor(normalCamID));
                    }

                    switchToCamera(normalCamID);
                } else {
                    showNextPageAnimation();
                }

                return;
            }
        }

        // completeVideoProcessing returns false while the video still has to go into the backend
        // package; the finish then comes from addVideoToPackage.
        completeVideoEncoder();

        if (ProxyFunctionality.getOnlineProcessingMode() == 1) {
            if (performAutoOnlineProcessing()) return;
        }

        IDocumentReaderCompletion completion = DocumentReader.Instance().documentReaderCompletion;

        DocumentReader.Instance().LOG.d("Processing finished: closing CaptureActivity");

        // The status kept here is reported by the deferred finish in addVideoToPackage and
        // startManualCropFeature.
        frameProcessor.finishProcessingStatus = status;
        startManualCropFeature(completeVideoProcessing(), results, completion);
    }

    private boolean performAutoOnlineProcessing() {
        // Sends the document images of the current results to the online service on a worker
        // thread. It returns false, so the caller finishes normally, when there are no results, no
        // graphics or no images.
        if (DocumentReader.Instance().documentReaderResults != null && DocumentReader.Instance().documentReaderResults.graphicResult != null) {
            List<String> images = DocumentReaderHelper.getDocumentImagesBase64(DocumentReader.Instance().documentReaderResults);
            if (images.size() > 0) {
                Executors.newSingleThreadExecutor().execute(() -> sendRecognizeRequestToService(images));
                return true;
            }
        }
        return false;
    }

    private void orientationChanged(int orientation) {
        // Maps a rotation angle to a layout orientation. [0,25], (155,205] and above 335 give 0;
        // (65,155] gives 1; (205,295] gives 2; (25,65] and (295,335] keep the current one. For
        // example, 90 gives 1, 270 gives 2, and 45 changes nothing.
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) return;
        boolean rotate = false;
        if (mPrevRotationAngle == OrientationEventListener.ORIENTATION_UNKNOWN) {
            rotate = true;
            mPrevRotationAngle = orientation;
        }

        int newOrientation = mCurrentOrientation;

        if (orientation <= 335 && (orientation > 25 || orientation <= -25) && (orientation > 205 || orientation <= 155)) {
            if (!(orientation <= 65 || orientation > 155)) {
                newOrientation = 1;
            } else if ((orientation > 205 && orientation <= 295) ||
                    (orientation < -115 && orientation > -205)) {
                newOrientation = 2;
            }
        } else {
            newOrientation = 0;
        }

        // When landscape is required, a portrait reading is ignored.
        if ((ProxyFunctionality.getOrientation() == 2 || selectedScenario.frameOrientation == 2) && newOrientation == 0) {
            newOrientation = mCurrentOrientation;
        }

        mLastOrientation = mCurrentOrientation;
        // A change, or a forced update, is applied only on the first reading or when the angle
        // moved more than 15 degrees since the last applied angle. With orientation 0 set at 60
        // degrees, a reading of 70 (mapped to 1) is not applied, while 80 is.
        if (mCurrentOrientation != newOrientation || mForceUpdateWhenLandscape) {
            mForceUpdateWhenLandscape = false;
            if (Math.abs(mPrevRotationAngle - orientation) > 15 || rotate) {
                mCurrentOrientation = newOrientation;

                if (startVideoOrientation == -1) {
                    startVideoOrientation = newOrientation;
                }

                // The first applied orientation also starts video recording once the camera is
                // open.
                if (!isStartRecording && mIsCameraOpened) {
                    resetEncoder();
                    isStartRecording = ProxyFunctionality.doRecordProcessingVideo();
                }
                // The overlay is rebuilt for the new layout, and the buffered frame is dropped
                // because its frame geometry belongs to the old layout.
                HANDLER.post(this::replaceUiFragment);
                mPrevRotationAngle = orientation;
                frameProcessor.mLastReceivedFrame = null;
                interruptAndRestartVideo();
                // A real rotation, not the first reading, in capture mode 0 outside manual
                // multipage starts a new internal session on a worker thread.
                if (!rotate && !(DocumentReader.Instance().functionality().isManualMultipageMode()) && captureMode == 0) {
                    Executors.newSingleThreadExecutor().execute(() -> DocumentReader.Instance().startNewSessionInternal());
                }
            }
        }
    }

    private void replaceUiFragment() {
        // Marks the UI not ready, then, on the overlay's message queue, creates the old or new
        // overlay fragment and hands it the orientation and the overlay's measured bounds.
        // commitAllowingStateLoss lets the posted transaction go through even after the activity
        // state has been saved.
        isUiReady = false;

        mOverlayUIRoot.post(() -> {
            synchronized (mutex) {
                if (isNewUI) {
                    uiFragment = new RglFragmentUiNew();
                } else {
                    uiFragment = new RglFragmentUi();
                }
            }

            Bundle bundle = new Bundle();

            bundle.putInt("Orientation", mCurrentOrientation);
            bundle.putInt("LastOrientation", mLastOrientation);
            bundle.putInt("Width", mOverlayUIRoot.getMeasuredWidth());
            bundle.putInt("Height", mOverlayUIRoot.getMeasuredHeight());
            bundle.putInt("Top", mOverlayUIRoot.getTop());
            bundle.putInt("Bottom", mOverlayUIRoot.getBottom());
            bundle.putInt("Left", mOverlayUIRoot.getLeft());
            bundle.putInt("Right", mOverlayUIRoot.getRight());

            uiFragment.setArguments(bundle);

            FragmentManager supportFragmentManager = getSupportFragmentManager();

            supportFragmentManager.beginTransaction()
                    .replace(R.id.overlayUi, uiFragment)
                    .commitAllowingStateLoss();
        });
    }

    private void disableUI() {
        // Locks the four buttons and stops sensors and orientation tracking while a picture or
        // request is processed.
        uiFragment.setCaptureBtnEnable(false);
        uiFragment.setLightButtonEnable(false);
        uiFragment.setCloseButtonEnable(false);
        uiFragment.setSwapButtonEnable(false);

        unregisterAllListeners();
    }

    private void unregisterAllListeners() {
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }

        if (mSensorAccelerometer != null) {
            mSensorManager.unregisterListener(this, mSensorAccelerometer);
        }

        if (mLightSensor != null) {
            mSensorManager.unregisterListener(this, mLightSensor);
        }
    }

    private RegCameraFragment getNewCameraFragment() {
        // Camera mode 2 uses the Camera2 fragment; any other mode uses the older camera fragment.
        if (ProxyFunctionality.getCameraMode(
                ProxyFunctionality.getPreviewWidth(this.selectedScenario),
                ProxyFunctionality.getPreviewHeight((this.selectedScenario))) == 2) {
            return new Camera2Fragment();
        } else {
            return new CameraFragment();
        }
    }

    private void updateMetadataTextView(String metaDataText) {
        // Metadata text appears only when metadata display is on, and hides SCREEN_CLEAR_DELAY ms
        // after the last update.
        if (!ProxyFunctionality.isDisplayMetaData()) return;

        uiFragment.setMetaDataText(metaDataText);
        HANDLER.removeCallbacks(clearMetaDataTextRunnable);
        HANDLER.postDelayed(clearMetaDataTextRunnable, SCREEN_CLEAR_DELAY);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Converts a point inside the clipped frame into a focus point. Orientation 1 measures from
     * the frame's right and bottom edges, the others from its left and top. For a frame at left
     * 100, top 200, a touch (50,30) gives (150,230); with right 900, bottom 1400 in orientation 1
     * it gives (850,1370). Only orientation 0 is then mapped onto preview coordinates. Returns
     * null without autofocus or frame.
     */
    private Point getFocusPoint(float touchX, float touchY) {
        if (!cameraFragment.checkIsAutoFocusAvailable()) return null;

        Rect frameBounds = uiFragment.getClippedFrameRect();
        if (frameBounds == null) return null;

        int x = 0;
        int y = 0;

        if (mCurrentOrientation == 1) {
            x = frameBounds.right - (int) touchX;
            y = frameBounds.bottom - (int) touchY;
        } else {
            x = frameBounds.left + (int) touchX;
            y = frameBounds.top + (int) touchY;
        }

        Point point = new Point((int) touchX, (int) touchY);

        switch (mCurrentOrientation) {
            case 0:
                point = CameraUtil.getFocusPointOnPreview(
                        new Point(x, y),
                        cameraFragment.getCameraOrientation(),
                        cameraFragment.getPreviewWidth(),
                        cameraFragment.getPreviewHeight()
                );
                break;
            case 2:
            case 1:
                point = new Point(x, y);
                break;
        }
        return point;
    }

    private void onTapToFocus(float touchX, float touchY) {
        Point point = getFocusPoint(touchX, touchY);
        if (point == null) return;

        // A yellow square marks the request; it is redrawn green on success and red on failure.
        uiFragment.drawAutoFocusRect(
                Color.YELLOW,
                (int) getResources().getDimension(com.ralnevio.common.R.dimen.reg_auto_focus_square_size),
                false
        );

        cameraFragment.autoFocus(point, isSuccess -> {
            if (isSuccess) {
                uiFragment.drawAutoFocusRect(
                        getResources().getColor(com.ralnevio.common.R.color.reg_green_ok),
                        (int) getResources().getDimension(com.ralnevio.common.R.dimen.reg_auto_focus_square_size),
                        true
                );
            } else {
                uiFragment.drawAutoFocusRect(
                        getResources().getColor(com.ralnevio.common.R.color.reg_red_fail),
                        (int) getResources().getDimension(com.ralnevio.common.R.dimen.reg_auto_focus_square_size),
                        true
                );
            }
        });
    }

    private void controlWhiteLight(boolean isFlashlightOn) {
        // Pauses recognition, toggles the torch through the overlay's button only when its state
        // differs from the one asked for, and reopens the recognition slot 700 ms after switching
        // on or 300 ms after switching off, giving the exposure time to settle.
        DocumentReader.Instance().LOG.d("controlWhiteLight: " + isFlashlightOn);

        recognitionTaskFrame(false);

        int delay = isFlashlightOn ? 700 : 300;
        boolean isFlashlightOnBySetting = cameraFragment.isFlashLightOn();

        if (isFlashlightOn && !isFlashlightOnBySetting) {
            uiFragment.lightButtonCallOnClick();
        } else if (!isFlashlightOn && isFlashlightOnBySetting) {
            uiFragment.lightButtonCallOnClick();
        }
        HANDLER.postDelayed(this::resetRecognitionFrameToProcess, delay);
    }

    private void setUpHandlerForShowCaptureButton(long delay) {
        // The delay is in seconds, so 3 becomes 3000 ms; nothing is scheduled once the button is
        // visible or when the mode hides it.
        if (!mIsCaptureBtnVisible && ProxyFunctionality.isShowCaptureButton(selectedScenario.seriesProcessMode)) {
            HANDLER.postDelayed(() -> {
                if (uiFragment == null) return;
                uiFragment.setCaptureBtnVisible(true);
                mIsCaptureBtnVisible = true;
            }, delay * 1_000);
        }
    }

    /**
     * Used by BLE callbacks, which may run off the main thread.
     */
    private void setMessageTextOnUIThread(String message) {
        HANDLER.post(() -> setMessageText(true, message));
    }

    private void setMessageDefaultTextOnUIThread() {
        HANDLER.post(this::setDefaultMessageText);
    }

    private void setDefaultMessageText() {
        // The new UI asks to place the document, or to tilt it during liveness; the old UI says it
        // is looking for the document.
        int stringId = isNewUI ? R.string.strPlaceDocumentInFrame : R.string.strLookingDocument;
        if (isNewUI && frameProcessor.isCheckingLiveness) {
            stringId = R.string.strTiltDocument;
        }
        setMessageText(true, DocumentReader.Instance().getRegString(this, localizationCallback, stringId));
    }

    private void setMessageText(String message) {
        setMessageText(true, message, 0);
    }

    private void setMessageText(boolean isMain, String message) {
        setMessageText(isMain, message, 0);
    }

    private void setMessageText(boolean isMain, String message, int delay) {
        // Ignored until the overlay is ready, and for a line taken over by a custom status. A
        // positive delay schedules the reset: the main line goes back to the default text, and the
        // result line is hidden.
        if (!isUiReady) return;

        if (isCustomStatus && isMain || isCustomResultStatus && !isMain) return;

        if (isMain) {
            uiFragment.setStatusText(message);
        } else {
            uiFragment.setResultStatusText(message);
        }
        int visibility;
        if (isMain) {
            visibility = mMainTextStatusVisibility;
        } else {
            visibility = mMessageTextStatusVisibility;
        }

        uiFragment.setMessageVisibility(isMain, visibility);

        if (delay > 0) {
            if (isMain) {
                HANDLER.removeCallbacks(clearMainTextRunnable);
                HANDLER.postDelayed(clearMainTextRunnable, (long) delay);
            } else {
                HANDLER.removeCallbacks(clearCurrentTextRunnable);
                HANDLER.postDelayed(clearCurrentTextRunnable, (long) delay);
            }
        }
    }

    private void showNextPageAnimation() {
        // Runs once per finished page. It locks focus during the animation and shows the next-page
        // text for three half flip times (a half time of 400 ms gives 1200 ms). The same span
        // later unlocks focus, or ends the animation pause, and resets the frame color. It then
        // moves to the next page index at status 1 with the recognition slot free.
        if (!mIsShowNextPageAnimation) return;

        uiFragment.drawFrame(mCropFrame, ProxyParamsCustomization.getCameraFrameActiveColor(), true);
        cameraFragment.lockFocus();
        timerToFocus = -1;
        mIsShowNextPageAnimation = false;

        synchronized (mutex) {
            setMessageText(isNewUI, DocumentReader.Instance().getRegString(this, localizationCallback, R.string.strPresentNextPage),
                    getResources().getInteger(R.integer.reg_card_flip_time_half) * 3);
            animationShowing = true;
        }

        Runnable runnable;
        // The flip images come from the core's multipage animation ids when results exist.
        if (ProxyParamsCustomization.isShowNextPageAnimation()) {
            int[] drawables = DocumentReader.Instance().documentReaderResults != null ?
                    DocumentReader.Instance().documentReaderResults.multipageAnimationImage : null;
            uiFragment.showFlipAnimation(
                    ProxyParamsCustomization.getMultipageAnimationFrontImage(this, drawables),
                    ProxyParamsCustomization.getMultipageAnimationFrontImageScaleType(),
                    ProxyParamsCustomization.getMultipageAnimationFrontImageMatrix(),
                    ProxyParamsCustomization.getMultipageAnimationBackImage(this, drawables),
                    ProxyParamsCustomization.getMultipageAnimationBackImageScaleType(),
                    ProxyParamsCustomization.getMultipageAnimationBackImageMatrix()
                    , drawables);
            runnable = () -> {
                if (cameraFragment != null) {
                    cameraFragment.unlockFocus();
                }
                uiFragment.drawFrame(mCropFrame, ProxyParamsCustomization.getCameraFrameDefaultColor(this, isNewUI), false);
            };
        } else {
            runnable = () -> {
                synchronized (mutex) {
                    animationShowing = false;
                }
                uiFragment.drawFrame(mCropFrame, ProxyParamsCustomization.getCameraFrameDefaultColor(this, isNewUI), false);
            };
        }

        HANDLER.postDelayed(runnable, getResources().getInteger(R.integer.reg_card_flip_time_half) * 3L);

        // The skip button, once shown, stays flagged so that a new overlay shows it too.
        if (ProxyFunctionality.isShowSkipNextPageButton()) {
            showSkipBtn = true;
            uiFragment.showSkipPageBtn();
        }

        synchronized (mutex) {
            frameProcessor.currentProcessingStatus = 1;
            mCurrentDocPageIdx++;
        }

        frameProcessor.recognitionTaskFinishedWithoutFrame = true;
    }

    /**
     * Turns BLE torch events into UI messages and frame-state changes; text updates go through the
     * main-thread helpers.
     */
    private final BleManagerCallback bleManagerCallbacks = new BleWrapperCallback() {
        @Override
        public void onDeviceSearching() {
            DocumentReader.Instance().LOG.d("onDeviceSearching");
            setMessageTextOnUIThread("Searching a torch...");
        }

        @Override
        public void onDeviceStopSearching() {
            DocumentReader.Instance().LOG.d("onDeviceStopSearching");
            // When the search ends without a connection, the default text returns and the help
            // dialog opens.
            if (!bleManager.isConnected()) {
                setMessageDefaultTextOnUIThread();
                showBTDeviceHelpDialog();
            }
        }

        @Override
        public void onDeviceConnecting(BluetoothDevice device) {
            DocumentReader.Instance().LOG.d("onDeviceConnecting");
            setMessageTextOnUIThread("Connecting to torch...");
        }

        @Override
        public void onDeviceConnected(BluetoothDevice device) {
            DocumentReader.Instance().LOG.d("BLE has connected");
            setMessageDefaultTextOnUIThread();
            // After connecting, the help dialog is closed and the battery level shown, on the main
            // thread.
            HANDLER.post(() -> {
                if (btDeviceHelpFragment != null && btDeviceHelpFragment.isVisible()) {
                    btDeviceHelpFragment.dismiss();
                }

                if (bleManager != null && !CameraUtil.isWP7Device()) {
                    onBatteryValueReceived(bleManager.getBatteryValue());
                }
            });
        }

        @Override
        public void onDeviceReady() {
            DocumentReader.Instance().LOG.d("BLE is ready");
        }

        @Override
        public void onDeviceDisconnected(BluetoothDevice device) {
            DocumentReader.Instance().LOG.d("BLE has disconnected");
            // A disconnect resets the auth frame detection and unlocks camera settings locked for
            // the infrared capture, so the sequence starts over after reconnecting.
            showBTDeviceHelpDialog();
            frameProcessor.resetDetectAuthFrames();
            if (isCameraSettingsLocked) {
                cameraFragment.cameraConfigLocker(false, false);
            }

            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    if (isUiReady) {
                        uiFragment.setBleUiConnected(false);
                    }
                }
            });
        }

        @Override
        public void onLinkLossOccurred(BluetoothDevice device) {
            DocumentReader.Instance().LOG.d("Connection loss");
            onDeviceDisconnected(device);
        }

        @Override
        public void onError(BluetoothDevice device, String message, int errorCode) {
            showBTDeviceHelpDialog();
            DocumentReader.Instance().LOG.d("onError: " + message);
        }

        @Override
        public void onBatteryValueReceived(int value) {
            DocumentReader.Instance().LOG.d("onCharacteristicNotified battery level: " + value);

            // -1 means no battery value and is not shown.
            if (value != -1) {
                HANDLER.post(() -> {
                    if (isUiReady) {
                        updateBatteryLevel(value, uiFragment.getBleDeviceImageView());
                    }
                });
            }
        }

        @Override
        public void onStartFlashing() {
            // A new flash cycle discards auth frames detected so far.
            frameProcessor.resetDetectAuthFrames();
        }

        @Override
        public void onStopBeforeFinishFlashing() {
            // UV frame detection is armed before the flash cycle ends, so
            // processFindingCoupleImages can store the UV frame.
            frameProcessor.isReadyDetectUvL1Image = true;
        }

        @Override
        public void onStopFlashing() {
            // Closes the flash request opened in startUVWhiteImageProcess.
            isRequestBleFlashing = false;
        }

        @Override
        public void onStopFlashingWithDelay() {
            DocumentReader.Instance().LOG.d("Device has stopped flashing");
        }

        @Override
        public void onStartFlashingWithDelay() {
            /* stub */
        }
    };

    /**
     * Hides the result line; scheduled by setMessageText with a delay.
     */
    private final Runnable clearCurrentTextRunnable = new Runnable() {
        @Override
        public void run() {
            uiFragment.setMessageVisibility(false, View.INVISIBLE);
        }
    };

    /**
     * Resets the main line to the default text after a timed message.
     */
    private final Runnable clearMainTextRunnable = this::setDefaultMessageText;

    /**
     * Resets the frame color once no recognition is in flight; otherwise it checks again every
     * SCREEN_CLEAR_DELAY ms.
     */
    private final Runnable clearFrameColor = new Runnable() {
        @Override
        public void run() {
            if (frameProcessor.recognitionTaskFinishedWithoutFrame) {
                uiFragment.drawFrame(mCropFrame, ProxyParamsCustomization.getCameraFrameDefaultColor(CaptureActivity3.this, isNewUI), false);
            } else {
                HANDLER.postDelayed(this, SCREEN_CLEAR_DELAY);
            }
        }
    };

    private final Runnable clearMetaDataTextRunnable = new Runnable() {
        @Override
        public void run() {
            uiFragment.setMetaDataVisibility(false);
        }
    };

    private void blinkOnShutter() {
        // Shown on shutter: processing text, loading indicator and blink animation.
        setMessageText(DocumentReader.Instance()
                .getRegString(this, localizationCallback, R.string.strProcessingDocument));
        uiFragment.toggleLoadingInd(true);
        uiFragment.showBlinkAnimation();
    }

    private boolean startUVWhiteImageProcess() {
        // Starts the UV flash for the authenticity sequence and returns true, or returns false
        // when a flash is already running or requested, or no frame can stand as the in-process
        // frame. The last received frame fills in a missing in-process frame.
        if (CameraUtil.isChameleonDevice()) {
            if (LedUtil.isRequestFlashing || LedUtil.isUvFlashing) {
                DocumentReader.Instance().LOG.d("Already flashing chameleon");
                return false;
            }
        } else {
            if (bleManager == null || isRequestBleFlashing || bleManager.isFlashing() || bleManager.isCommandWriting()) {
                DocumentReader.Instance().LOG.d("Already flashing using 1120 or 1110");
                return false;
            }
        }

        DocumentReader.Instance().LOG.d("Start request flashing");

        frameProcessor.clearAuthFrames();

        if (frameProcessor.mInProcessFrame == null) {
            frameProcessor.mInProcessFrame = frameProcessor.mLastReceivedFrame;
        }

        if (frameProcessor.mInProcessFrame == null) return false;

        // From here on, frames wait for the flash to end, the timing starts, and frame validation
        // is off.
        isRequestBleFlashing = true;
        startFullAuthTime = System.currentTimeMillis();
        frameProcessor.isFramesValidation = false;

        if (CameraUtil.isChameleonDevice()) {
            LedUtil.startFlashing(bleManagerCallbacks);
        } else {
            DocumentReader.Instance().LOG.d("bleManager.requestFlashing UV");
            bleManager.requestFlashing();
        }

        return true;
    }

    private void processPictureTakenOnlineMode(Bitmap bitmap) {
        // Gathers pictures until the forced page count is reached. The count includes the picture
        // being added: with a forced count of 2 and none gathered, 2 > 1, so the next page is
        // asked for. The worker thread adds the Base64 image under lockSkip and sends once the
        // list reaches the count, or right after the first picture when the count is 0.
        if (onlineProcessingImages == null) {
            onlineProcessingImages = new ArrayList<>();
        }

        if (ProxyFunctionality.getForcePagesCount() > onlineProcessingImages.size() + 1) {
            mIsShowNextPageAnimation = true;
            HANDLER.post(() -> {
                uiFragment.setCaptureBtnEnable(true);
                setMessageText(DocumentReader.Instance()
                        .getRegString(this, localizationCallback, R.string.strPlaceDocumentInFrame));
            });
        }

        Executors.newSingleThreadExecutor().execute(() -> {
            synchronized (lockSkip) {
                onlineProcessingImages.add(Common.toBase64(bitmap, ProxyFunctionality.getOnlineProcessingConfiguration()));

                if (ProxyFunctionality.getForcePagesCount() <= onlineProcessingImages.size()) {
                    sendRecognizeRequestToService(onlineProcessingImages);
                }
            }
        });

        // On the main thread, either the next-page animation runs or the controls are disabled for
        // the request.
        HANDLER.post(() -> {
            if (mIsShowNextPageAnimation) {
                uiFragment.toggleLoadingInd(false);
                showNextPageAnimation();
            } else {
                disableUI();
            }
        });
    }

    private void sendRecognizeRequestToService(final List<String> images) {
        // The UI shows loading with only close enabled, and the client gets action 7.
        HANDLER.post(() -> {
            disableUI();
            uiFragment.setSkipPageVisible(false);
            uiFragment.toggleLoadingInd(true);
            uiFragment.setCloseButtonEnable(true);
            DocumentReader.Instance().notifyClient(7, null);
        });

        isRequestInProcess = true;

        String requestParams = CoreProcessParamsUtil.getCoreProcessParams(new RecognizeParams(
                null,
                ProxyFunctionality.getOnlineProcessingConfiguration().getProcessParam()
        ), DocumentReader.Instance().functionality(), ProxyFunctionality.getOnlineProcessingConfiguration(), images.toArray(new String[0]));
        // The answer is dropped when close cleared isRequestInProcess; otherwise its results
        // become the reader's results and the activity finishes with the returned action.
        networkService.performRequest(requestParams, (action, results, error) -> {
            if (!isRequestInProcess) return;
            DocumentReader.Instance().documentReaderResults = results;
            HANDLER.post(() -> {
                DocumentReader.Instance().LOG.d("Notify document reader completion with action: " + action);
                notifyClientAndFinishActivity(action, error);
            });
        });
    }

    private void processPictureTaken(Bitmap bitmap, String scenario) {
        // Ignored while the overlay is not ready. Online mode 0 reopens frame sending and goes to
        // the online path.
        if (!isUiReady) return;

        if (ProxyFunctionality.getOnlineProcessingMode() == 0) {
            frameProcessor.isSendFramesToCore = true;
            processPictureTakenOnlineMode(bitmap);
            return;
        }

        if (bitmap == null) {
            notifyClientAndFinishActivity(4, new DocumentReaderException(500, "Bitmap taken by the camera is null"));
            return;
        }

        // Builds input parameters with format code 254 and the crop frame position, then runs the
        // scanner image with the given scenario. The previous scenario is put back afterwards only
        // when a capture-button scenario was set. The answer finishes through handleCompletion
        // with status 0.
        ImageInputParam imageInputParams = getImageInputParams(bitmap.getWidth(), bitmap.getHeight(), 254);
        updateImageInputParamsWithFramePosition(imageInputParams);
        String sourceScenario = DocumentReader.Instance().processParams().getScenario();
        DocumentReader.Instance().processParams().setScenario(scenario);

        DocumentReader.Instance().LOG.d("Recognize bitmap");

        DocumentReader.Instance().recognizeScannerImage(bitmap, new RecognizeParams(
                        imageInputParams,
                        DocumentReader.Instance().processParams()
                ),
                (recognitionCompleteAction, documentReaderResults, error) -> {
                    DocumentReader.Instance().LOG.d("Recognize bitmap result: action=" + recognitionCompleteAction + " error=" + error);
                    if (DocumentReader.Instance().processParams().captureButtonScenario != null) {
                        DocumentReader.Instance().processParams().setScenario(sourceScenario);
                    }
                    handleCompletion(documentReaderResults, 0);
                });
    }

    private boolean processFindingCoupleImages(byte[] frame) {
        // Stores the white frame first when its detection is armed (light 6, page 1). Otherwise it
        // stores the UV frame (light 128, page 1) when UV flashing is on and UV detection is
        // armed; && binds tighter than ||, so the LED check pairs with isUvFlashing and the BLE
        // check stands alone. Returns whether the auth frames are complete.
        if (frameProcessor.isDetectWhiteL2Frame()) {
            DocumentReader.Instance().LOG.d("processFindingCoupleImages: Stored White with pageIndex: 1");
            frameProcessor.isReadyDetectWhiteL2Image = false;
            frameProcessor.mWhiteL2Image = generateImageData(frame, 6, 0, 1);
        } else if ((CameraUtil.isChameleonDevice() && LedUtil.isUvFlashing || bleManager.isFlashing()) && frameProcessor.isDetectUvL1Frame()) {
            DocumentReader.Instance().LOG.d("processFindingCoupleImages: Stored UV Image with pageIndex: 1");
            frameProcessor.mUvL1Image = generateImageData(frame, 128, 0, 1);
        }
        return frameProcessor.isAuthFramesReady();
    }

    private void exposureOnDocument(ElementPosition objPosition) {
        // Marks metering as done and pauses frames for 900 ms while auto exposure settles.
        frameProcessor.isSetExposureOnCenterDocument = true;
        waitingAuto = true;
        new Handler().postDelayed(() -> waitingAuto = false, 900);

        if (objPosition == null) {
            return;
        }

        Coordinate leftBottom = objPosition.leftBottom;
        Coordinate rightTop = objPosition.rightTop;
        if (leftBottom == null || rightTop == null) {
            return;
        }
        // Document corners are relative to the frame's bottom-left corner. With a frame at left
        // 100, bottom 1500 and corners (20,30) and (620,430), the view rectangle is
        // (120,1070)-(720,1470), its center (420,1270) is metered, and the metering size is
        // width/4 = 150.
        RectF item = new RectF(leftBottom.x, leftBottom.y, rightTop.x, rightTop.y);

        Rect frameRect = uiFragment.getClippedFrameRect();
        RectF out = new RectF(frameRect.left + item.left, frameRect.bottom - item.bottom, frameRect.left + item.right, frameRect.bottom - item.top);

        if (out.width() == 0 || out.height() == 0) {
            return;
        }

        Point point = new Point((int) out.centerX(), (int) out.centerY());
        point = CameraUtil.getFocusPointOnPreview(
                point,
                cameraFragment.getCameraOrientation(),
                cameraFragment.getPreviewWidth(),
                cameraFragment.getPreviewHeight()
        );

        DocumentReader.Instance().LOG.d("exposureOnDocument x = " + point.x + " y = " + point.y);

        cameraFragment.autoExposure(point, (int) (out.width() / 4));
    }

    private FaceMetaData[] getFaceMetadata(final ByteBuffer image, int width, int height, int format, int rotation) {
        // Face data is computed only for scenarios that ask for it; the detector is created on
        // first use.
        if (!selectedScenario.faceExt) return null;
        if (faceDetector == null) {
            faceDetector = new RegFaceDetector(getApplicationContext());
        }
        return faceDetector.getFaceMetadata(image, width, height, format, rotation, 0);
    }

    /**
     * Writes the collected per-frame JSON to frame_info.json in the session log folder, and does
     * nothing without one; failures are only logged.
     */
    private void saveJson() {
        if (DocumentReader.Instance().documentReaderResults == null ||
                DocumentReader.Instance().documentReaderResults.transactionInfo == null ||
                DocumentReader.Instance().documentReaderResults.transactionInfo.sessionLogFolder == null) return;

        String sessionLogFolder = DocumentReader.Instance().documentReaderResults.transactionInfo.sessionLogFolder;
        try {
            File file = new File(sessionLogFolder + "/frame_info.json");
            file.createNewFile();
            try (OutputStream outputStream = new FileOutputStream(file)) {
                outputStream.write(jsonArray.toString().getBytes());
                outputStream.flush();
            }
        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
        }
    }

    /**
     * Debug capture state: imagePage numbers serial batches in file names, and jsonArray gathers
     * one entry per saved frame for saveJson.
     */
    int imagePage = 0;
    JSONArray jsonArray = new JSONArray();

    /**
     * Saves a frame as PNG named frame_<batch>_<index>_<light> and adds its parameters to
     * jsonArray, with the timestamp relative to the first frame of the batch.
     */
    private void saveImage(byte[] frame, int width, int height, int pageIndex, ImageData imageData, long initialTimestamp) {
        if (DocumentReader.Instance().documentReaderResults == null ||
                DocumentReader.Instance().documentReaderResults.transactionInfo == null ||
                DocumentReader.Instance().documentReaderResults.transactionInfo.sessionLogFolder == null) return;

        String sessionLogFolder = DocumentReader.Instance().documentReaderResults.transactionInfo.sessionLogFolder;
        ImageInputParam imageParams = imageData.getImageParams();

        String fileName = "frame_" + (imagePage) + "_" + (pageIndex) + "_" + (imageParams.lightType);

        if (sessionLogFolder != null && !sessionLogFolder.isBlank()) {
            Bitmap bitmap = CameraUtil.nv21toBitmap(frame, width, height);
            try {
                File file = new File(sessionLogFolder + "/" + fileName + ".png");
                file.createNewFile();

                try (OutputStream outputStream = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.flush();
                }
            } catch (Exception e) {
                DocumentReader.Instance().LOG.d(e);
            }
        }

        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }

        long timeStamp = imageParams.timeStamp;
        JSONObject object = new JSONObject();

        JsonUtil.safePutObjectValue(object, "name", fileName);
        JsonUtil.safePutObjectValue(object, "width", imageParams.width);
        JsonUtil.safePutObjectValue(object, "height", imageParams.height);
        JsonUtil.safePutObjectValue(object, "light", imageParams.lightType);
        JsonUtil.safePutObjectValue(object, "iso", imageParams.sensorSensitivity);
        JsonUtil.safePutObjectValue(object, "exposureTime", imageParams.exposureTime);
        JsonUtil.safePutObjectValue(object, "expCompensation", imageParams.expCompensation);
        JsonUtil.safePutObjectValue(object, "exposure", imageData.getExposure());
        JsonUtil.safePutObjectValue(object, "pageIndex", imageData.getPageIndex());
        JsonUtil.safePutObjectValue(object, "type", imageParams.type);
        JsonUtil.safePutObjectValue(object, "timeStamp", (timeStamp - initialTimestamp));
        JsonUtil.safePutObjectValue(object, "frameTop", imageParams.frameTop);
        JsonUtil.safePutObjectValue(object, "frameLeft", imageParams.frameLeft);
        JsonUtil.safePutObjectValue(object, "frameBottom", imageParams.frameBottom);
        JsonUtil.safePutObjectValue(object, "frameRight", imageParams.frameRight);
        JsonUtil.safePutObjectValue(object, "rotation", imageParams.rotation);

        jsonArray.put(object);
    }

    /**
     * Sends a batch of frames as one serial recognition. It returns when frame sending is off,
     * which frees the slot, or when a recognition is already in flight. The close button stays
     * hidden until onCompleted.
     */
    private void recognizeSerialImages(ImageData... warehouses) {
        DocumentReader.Instance().LOG.d("recognizeSerialImages: starting recognizing serial images");

        if (!frameProcessor.isSendFramesToCore) {
            DocumentReader.Instance().LOG.d("Do not send frames to core");
            frameProcessor.recognitionTaskFinishedWithoutFrame = true;
            return;
        }

        if (!frameProcessor.recognitionTaskFinishedWithoutFrame) {
            DocumentReader.Instance().LOG.d("Skip recognize image frames");
            return;
        }

        frameProcessor.isProcessingSerialImages = true;
        frameProcessor.recognitionTaskFinishedWithoutFrame = false;

        setCloseBtnVisible(false);

        Executors.newSingleThreadExecutor().execute(() -> {
            CoreImageData[] coreImageDatas = new CoreImageData[warehouses.length];
            long initialTimestamp = 0;

            for (int i = 0; i < warehouses.length; i++) {
                ImageData image = warehouses[i];
                // Missing entries, such as a UV frame not taken, leave a null slot in the core
                // array.
                if (image == null) continue;

                if (i == 0) {
                    initialTimestamp = image.getImageParams().timeStamp;
                }
                // The parameter width and height are crossed twice, so the core gets the frame's
                // own width and height.
                int frameHeight = warehouses[i].getImageParams().width;
                int frameWidth = warehouses[i].getImageParams().height;
                CoreImageData coreImageData = new CoreImageData();

                byte[] frame = warehouses[i].getFrame().array();
                // On LED-equipped devices the infrared frames, tagged 8 and 16 in onFrame, are
                // turned 180 degrees before sending.
                if (CameraUtil.isChameleonDevice()
                        && (warehouses[i].getImageParams().lightType == 8
                        || warehouses[i].getImageParams().lightType == 16)) {

                    frame = CameraUtil.rotateYUV420Degree180(frame, frameHeight, frameWidth);
                }

                coreImageData.imgBytes = frame;
                coreImageData.height = frameWidth;
                coreImageData.width = frameHeight;
                coreImageData.pageIndex = warehouses[i].getPageIndex();
                coreImageData.light = warehouses[i].getImageParams().lightType;
                coreImageData.exposure = warehouses[i].getExposure();
                coreImageData.type = warehouses[i].getImageParams().type;
                coreImageData.iso = warehouses[i].getImageParams().sensorSensitivity;
                coreImageData.exposureTime = warehouses[i].getImageParams().exposureTime;
                coreImageDatas[i] = coreImageData;
                ImageInputParam imageParams = warehouses[i].getImageParams();

                if (ProxyProcessParams.isDebugSaveFrameAndParams()) {
                    saveImage(frame, frameHeight, frameWidth, i, warehouses[i], initialTimestamp);
                }

                // faceMetaData is written for each image, so the core receives the value for the
                // last non-null image of the batch.
                DocumentReader.Instance().processParams().faceMetaData = getFaceMetadata(cameraFragment.getByteBuffer(frame), frameHeight, frameWidth, imageParams.format, warehouses[i].getFaceRotation());
            }
            ++imagePage;

            if (ProxyProcessParams.isDebugSaveFrameAndParams()) {
                saveJson();
            }

            // The first frame's parameters describe the batch, with the buffered frame used when
            // the first slot is empty.
            ImageInputParam imageInputParams = (warehouses[0] == null
                    ? frameProcessor.mLastReceivedFrame.getImageParams()
                    : warehouses[0].getImageParams());

            if (DocumentReader.Instance().documentReaderResults != null) {
                imageInputParams.ppmIn = DocumentReader.Instance().documentReaderResults.ppmIn;
            }

            imageInputParams.uvTorchEnabled = isUVTorchReady();

            // On LED-equipped devices the batch is marked rotated by -90, with the infrared frame
            // shift disabled and the Y flip off.
            if (CameraUtil.isChameleonDevice()) {
                imageInputParams.rotation = -90;
                imageInputParams.disableFrameShiftIR = CameraUtil.isChameleonDevice();
                imageInputParams.doFlipYAxis = !CameraUtil.isChameleonDevice();
            }

            // The manual white/UV process in capture mode 2 or the "Capture" scenario is
            // recognized as an image; everything else as a video frame.
            if (isManualWhiteUvProcess() && (captureMode == 2 || selectedScenario.name.equals("Capture"))) {
                DocumentReader.Instance().recognizeImageFrame(coreImageDatas, imageInputParams, this);
            } else {
                DocumentReader.Instance().recognizeVideoFrame(coreImageDatas, imageInputParams, this);
            }
        });
    }

    private void setCloseBtnVisible(boolean isVisible) {
        // Safe before the overlay exists.
        if (uiFragment == null) return;
        uiFragment.setCloseBtnVisible(isVisible);
    }

    /**
     * Despite its parameter name, true marks the slot free so that a new recognition may start,
     * and false holds it; the buffered frame is dropped either way.
     */
    private void recognitionTaskFrame(boolean isStopped) {
        DocumentReader.Instance().LOG.d("Recognition task frame finished without frame: " + isStopped);
        synchronized (mutex) {
            frameProcessor.mLastReceivedFrame = null;
            frameProcessor.recognitionTaskFinishedWithoutFrame = isStopped;
        }
    }

    /**
     * Starts live recognition of one frame on a worker thread. Frames with no data or zero size,
     * or sending turned off, free the slot instead.
     */
    private void recognizeImageProcessing(final ImageData frame) {
        DocumentReader.Instance().LOG.d("recognizeImageProcessing");

        if (!frameProcessor.isSendFramesToCore) {
            frameProcessor.recognitionTaskFinishedWithoutFrame = true;
            DocumentReader.Instance().LOG.d("Do not send frame to core");
            return;
        }

        if (frame == null
                || frame.getFrame() == null
                || frame.getImageParams().width == 0
                || frame.getImageParams().height == 0) {

            DocumentReader.Instance().LOG.d("Empty data to recognition frame");
            frameProcessor.recognitionTaskFinishedWithoutFrame = true;
            return;
        }

        DocumentReader.Instance().LOG.d("Recognition process has started");

        frameProcessor.recognitionTaskFinishedWithoutFrame = false;
        frameProcessor.mInProcessFrame = frame;

        Executors.newSingleThreadExecutor().execute(() -> {
            ImageInputParam imageParams = frameProcessor.mInProcessFrame.getImageParams();

            imageParams.uvTorchEnabled = isUVTorchReady();

            DocumentReader.Instance().processParams().faceMetaData = getFaceMetadata(
                    frameProcessor.mInProcessFrame.getFrame(),
                    imageParams.width,
                    imageParams.height,
                    imageParams.format,
                    frameProcessor.mInProcessFrame.getFaceRotation());

            // Max-preview frames are decoded to a bitmap and sent as an image; if that succeeds at
            // status 1, the camera goes back to normal frame resolution. Other frames go as raw
            // video bytes.
            if (imageParams.resolutionType == 1) {
                byte[] bytes = frameProcessor.mInProcessFrame.getFrame().array();
                Bitmap bitmap = CameraUtil.decodeSampledBitmapFromByteArray(
                        bytes,
                        cameraFragment.getPictureWidth(),
                        cameraFragment.getPictureHeight());

                if (bitmap == null) return;

                if (DocumentReader.Instance().recognizeImageFrame(bitmap, imageParams, this)) {
                    if (frameProcessor.currentProcessingStatus == 1) {
                        cameraFragment.updateFrameResolutionSize(false);
                    }
                }
            } else {
                byte[] frameBytes = frameProcessor.mInProcessFrame.getFrame().array();
                DocumentReader.Instance().LOG.d("{\"currentImageParams\":" + imageParams.toJson() + "}");
                DocumentReader.Instance().recognizeVideoFrame(frameBytes, imageParams, this);
            }
        });
    }

    /**
     * Wraps a copy of a camera frame with its input parameters. It returns null until overlay and
     * camera views exist. A lightType of 0 keeps the default from getImageInputParams.
     */
    private ImageData generateImageData(byte[] frame, int lightType, int exposure, int pageNumber) {
        if (!isUiReady
                || cameraFragment == null
                || uiFragment == null
                || cameraFragment.getView() == null
        ) return null;

        long curTime = System.currentTimeMillis();

        ImageInputParam imageInputParams;

        // Max-preview frames are decoded to learn the picture size and use format code 254; others
        // take the camera's frame size and format.
        if (cameraFragment.isMaxPreviewSize()) {
            Bitmap bitmap = CameraUtil.decodeSampledBitmapFromByteArray(
                    frame,
                    cameraFragment.getPictureWidth(),
                    cameraFragment.getPictureHeight());

            if (bitmap == null) return null;

            imageInputParams = getImageInputParams(bitmap.getWidth(), bitmap.getHeight(), 254);
        } else {
            imageInputParams = getImageInputParams(
                    cameraFragment.getFrameWidth(),
                    cameraFragment.getFrameHeight(),
                    cameraFragment.getFrameFormat()
            );
        }

        // With the torch in use, the camera's exposure and ISO ranges go to the core.
        if (shouldUseBleDevice()) {
            imageInputParams.exposureTimeMin = cameraFragment.getCameraState().minExposureTime;
            imageInputParams.exposureTimeMax = cameraFragment.getCameraState().maxExposureTime;
            imageInputParams.sensorSensitivityMin = cameraFragment.getCameraState().minIso;
            imageInputParams.sensorSensitivityMax = cameraFragment.getCameraState().maxIso;
        }

        if (lightType != 0) {
            imageInputParams.lightType = lightType;
        }

        imageInputParams.resolutionType = cameraFragment.isMaxPreviewSize() ? 1 : 0;

        imageInputParams.uvTorchEnabled = isUVTorchReady();
        imageInputParams.format = cameraFragment.getFrameFormat();
        imageInputParams.timeStamp = curTime;

        updateImageInputParamsWithFramePosition(imageInputParams);

        // Face rotation in quarter turns between layout and sensor, taken as absolute: a layout
        // value of 0 against a sensor orientation of 90 gives 1, and against 270 gives 3; a full
        // turn of 4 becomes 0.
        int faceRotation = (LayoutOrientation.getDegreeValue(mCurrentOrientation) -
                cameraFragment.getCameraOrientation()) / 90;

        if (faceRotation < 0) {
            faceRotation = -faceRotation;
        }

        int calcRotation;
        if (faceRotation == 4) {
            calcRotation = 0;
        } else {
            calcRotation = faceRotation;
        }

        ImageData image = new ImageData();
        // The bytes are copied, so later changes to the camera buffer do not reach the stored
        // frame.
        image.setFrame(cameraFragment.getByteBuffer(Arrays.copyOf(frame, frame.length)));
        image.setImageParams(imageInputParams);
        image.setPageIndex(pageNumber);
        image.setExposure(exposure);
        image.setFaceRotation(calcRotation);

        return image;
    }

    private ImageInputParam getImageInputParams(int width, int height, int format) {
        // Picks the light mode: 24 on the infrared camera with a torch available, 67108870 with
        // the torch on during liveness, 6 otherwise.
        boolean isBleDevice = CameraUtil.isChameleonDevice() || bleManager != null && bleManager.isConnected();
        int lightMode = (ProxyFunctionality.isInfraredCamera(cameraFragment.getCamId(), infraredCameraId)
                && isBleDevice)
                ? 24 :
                (cameraFragment.isFlashLightOn() && frameProcessor.isCheckingLiveness)
                        ? 67108870 : 6;

        return ImageInputParamHelper.getParams(
                cameraFragment,
                width,
                height,
                format,
                mCurrentOrientation,
                lightMode);
    }

    private boolean isPortrait() {
        return OrientationChecker.isPortrait(this);
    }

    private int getActivityLayoutOrientation() {
        // Portrait gives 0; otherwise display rotation 1 gives 2 and any other gives 1.
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        return isPortrait() ? 0 : rotation == 1 ? 2 : 1;
    }

    private void updateImageInputParamsWithFramePosition(final ImageInputParam imageParams) {
        // Passes the crop frame position in camera frame coordinates to the core. Without a frame,
        // camera view or overlay, nothing is set.
        View cameraView = cameraFragment.getView();
        if (mCropFrame.equals("none")
                || cameraView == null
                || uiFragment == null) return;

        Rect rect;

        // Outside upright portrait the frame rectangle's axes are swapped: (left 100, top 200,
        // right 900, bottom 1400) becomes (200, 100, 1400, 900).
        if (mCurrentOrientation == 0 && isPortrait()) {
            rect = new Rect(uiFragment.getClippedFrameRect());
        } else {
            Rect clippedFrameRect = uiFragment.getClippedFrameRect();
            if (clippedFrameRect != null) {
                rect = new Rect(
                        clippedFrameRect.top,
                        clippedFrameRect.left,
                        clippedFrameRect.bottom,
                        clippedFrameRect.right);
            } else {
                rect = null;
            }
        }

        if (rect == null) return;

        boolean convertToRect = mCurrentOrientation == 1 && isPortrait();

        ImageInputParamHelper.setFrameSizeBaseOnCameraRect(
                imageParams,
                Common.convertRect(
                        rect,
                        mOverlayUIRoot,
                        mCameraUi,
                        convertToRect
                ),
                cameraFragment.getFrameWidth(),
                cameraFragment.getFrameHeight(),
                ViewExt.getPortraitWidth(cameraView),
                ViewExt.getPortraitHeight(cameraView)
        );
    }

    private boolean isUVTorchReady() {
        // True when the torch is in use and either the device has LEDs or the BLE torch is
        // connected; isManualWhiteUvProcess uses the same rule.
        return (CameraUtil.isChameleonDevice() || bleManager != null && bleManager.isConnected()) && shouldUseBleDevice();
    }

    private boolean isManualWhiteUvProcess() {
        return isUVTorchReady();
    }

    private Drawable getFrameButtonImageResource(String mCropFrame) {
        // The full frame shows the collapse icon; any other frame shows expand.
        if (mCropFrame.equals("max")) {
            return ProxyParamsCustomization.getChangeFrameCollapseButtonDrawable(this);
        } else {
            return ProxyParamsCustomization.getChangeFrameExpandButtonDrawable(this);
        }
    }

    protected void setCameraFragmentParameters() {
        // Reapplied after each camera switch so that a new fragment gets the focusing-skip and
        // fixed-FPS settings.
        if (cameraFragment == null) return;
        frameProcessor.isSkipFocusingFrames = ProxyFunctionality.isSkipFocusingFrames();
        cameraFragment.setFixedFps(ProxyFunctionality.isUseAuthenticator());
    }

    private void switchToCamera(int nextCamId) {
        // Restarts the switch timer logged by onCameraOpened.
        startCameraSwitchTime = System.currentTimeMillis();
        setCameraFragmentParameters();
        cameraFragment.switchCamera(nextCamId);
    }

    private void switchToIrCamera() {
        // On the two device models matched here with the torch ready, the camera size is changed
        // to the infrared frame size. The old width is kept for returnPreviewSize, and zoom is
        // adjusted when the sizes differ.
        float zoomFactor = ProxyFunctionality.getZoomFactor();

        if ((CameraUtil.isWP35Device() || CameraUtil.isArmor27ProDevice()) && isUVTorchReady()) {
            initialCameraWidth = ProxyFunctionality.getPreviewWidth(selectedScenario);
            int irFrameSize = WpDeviceConfig.getIrFrameSize(this, initialCameraWidth,
                    ProxyFunctionality.getPreviewHeight(selectedScenario));

            if (initialCameraWidth != irFrameSize) {
                zoomFactor = WpDeviceConfig.getZoomFactor(ProxyFunctionality.getZoomFactor());
            }

            DocumentReader.Instance().functionality().edit().setCameraSize(irFrameSize,
                    ProxyFunctionality.getPreviewHeight(selectedScenario)).apply();
        }

        // Keeps the running video across the switch, then replaces the camera fragment with one
        // opened on the infrared camera.
        isContinueToRecordVideo = true;
        cameraFragment = getNewCameraFragment();
        Bundle args = new Bundle();
        args.putInt("cameraID", infraredCameraId);
        cameraFragment.setArguments(args);

        FragmentManager supportFragmentManager = getSupportFragmentManager();

        supportFragmentManager.beginTransaction()
                .replace(R.id.cameraUi, cameraFragment, FRAGMENT_TAG)
                .commit();

        setCameraFragmentParameters();

        cameraFragment.setPreviewSize(
                ProxyFunctionality.getPreviewWidth(selectedScenario),
                ProxyFunctionality.getPreviewHeight(selectedScenario)
        );

        cameraFragment.setZoomRation(zoomFactor);
        cameraFragment.setPreviewSizeType(3);
    }

    private boolean checkEv(DocumentReaderResults results) {
        // Shows the EV values from the UV parameters and returns useUvPossible, which is false
        // when missing. With no UV parameters it returns true, so onCompleted keeps the 102
        // status.
        if (results == null || results.imageInputParamUv == null) return true;
        DocumentReader.Instance().LOG.d("results.imageInputParamUv = " + results.imageInputParamUv);
        float ev = (float) results.imageInputParamUv.optDouble("ev", (double) 0);
        float evMax = (float) results.imageInputParamUv.optDouble("evMax", (double) 0);
        float evMin = (float) results.imageInputParamUv.optDouble("evMin", (double) 0);
        boolean uvPossible = results.imageInputParamUv.optBoolean("useUvPossible");
        uiFragment.setValueEv(ev, evMin, evMax);
        return uvPossible;
    }

    private boolean setIsoAndExposureFromCore(DocumentReaderResults results) {
        // Applies the first ISO and exposure update from the core and returns true when that
        // object exists, even if both values are 0. Positive values alone are applied; exposure
        // goes from seconds to nanoseconds, so 0.02 becomes 20,000,000, and both become targets
        // for isApplyTargetIsoAndExposure.
        if (results == null || results.imageInputParamUpd == null || results.imageInputParamUpd.length() <= 0)
            return false;
        JSONObject imageInputParamUpd = results.imageInputParamUpd.optJSONObject(0);
        DocumentReader.Instance().LOG.d("setIsoAndExposureFromCore = " + results.imageInputParamUv);
        if (imageInputParamUpd != null) {
            int sensorSensitivity = imageInputParamUpd.optInt("sensorSensitivity", 0);
            double exposureTime = imageInputParamUpd.optDouble("exposureTime", 0);
            if (sensorSensitivity > 0) {
                frameProcessor.targetIso = sensorSensitivity;
                cameraFragment.setIso(sensorSensitivity);
            }
            if (exposureTime > 0) {
                frameProcessor.targetExposureTime = (long) (exposureTime * 1_000_000_000d);
                cameraFragment.setExposureTime(frameProcessor.targetExposureTime);
            }
            return true;
        }

        return false;
    }

    @Override
    public void setupVideoEncoderSettings() {
        // Creates the encoder once per reset, only when recording is on, the start orientation is
        // known and the capture mode is 0. A finished file is added to the package unless the
        // encoder ends in state 2 or the file is missing.
        if (!ProxyFunctionality.doRecordProcessingVideo()) return;
        if (startVideoOrientation == -1) return;
        if (captureMode != 0) return;

        if (videoEncoder == null) {
            videoEncoder = new VideoEncoder(this, false, DocumentReader.Instance().processingVideoPath);
            super.setupVideoEncoderSettings();
            videoEncoder.startEncode((state, outputFileName) -> {
                DocumentReader.Instance().LOG.d("Video finish with state = " + state);
                if (state == 2) return;

                File outputFile = new File(outputFileName);
                if (!outputFile.exists()) return;

                addVideoToPackage(outputFile);
            });
            isStartRecording = true;
        }
    }

    private void addVideoToPackage(final File outputFile) {
        // In backend processing the video is read and added to the package on a worker thread. The
        // first failure (action 4) is kept in fileNeedToAddPackage for startManualCropFeature to
        // retry. Otherwise the client's video callback runs, and the activity finishes when the
        // stored status is 0 or 6.
        if (isBackendProcessing()) {
            Executors.newSingleThreadExecutor().execute(() -> {
                byte[] file = FileUtil.readFile(outputFile);
                final JSONObject metadata = DeviceMetadataUtil.getVideoFileMetadata(outputFile);

                DocumentReader.Instance().addDataToPackage(file, metadata, "processingVideo",
                        (action, error) -> {
                            if (fileNeedToAddPackage == null && action == 4) {
                                fileNeedToAddPackage = outputFile;
                                return;
                            }
                            videoCallback(outputFile);
                            if (frameProcessor.finishProcessingStatus == 0
                                    || frameProcessor.finishProcessingStatus == 6) {
                                notifyClientAndFinishActivity(frameProcessor.finishProcessingStatus, error);
                            }
                        });
            });
        } else {
            videoCallback(outputFile);
        }
    }

    private boolean completeVideoProcessing() {
        // Returns false when a recorded video still has to go into the backend package: the
        // controls are disabled, a processing message shows, and the camera closes while the
        // encoder finishes.
        if (videoEncoder != null
                && videoEncoder.getCurrentState() != 4
                && isBackendProcessing()
                && ProxyFunctionality.doRecordProcessingVideo()) {

            disableUI();

            uiFragment.toggleLoadingInd(true);
            uiFragment.setCloseButtonEnable(true);

            setMessageText(isNewUI, DocumentReader.Instance().getRegString(this,
                    localizationCallback, R.string.livenessProcessing_title_processing));

            if (cameraFragment != null) {
                cameraFragment.closeCamera();
            }

            return false;
        }
        return true;
    }

    private boolean isBackendProcessing() {
        // Backend processing needs a backend configuration and offline mode, and is off for manual
        // multipage in capture mode 2.
        return DocumentReader.Instance().processParams().backendProcessingConfig != null
                && !ProxyFunctionality.isOnlineProcessing()
                && !(DocumentReader.Instance().functionality().isManualMultipageMode() && captureMode == 2);
    }

    private void videoCallback(File outputFile) {
        // Hands the file to the client's video completion when one is registered.
        IVideoEncoderCompletion completion = DocumentReader.Instance().videoEncoderCompletion != null
                ? DocumentReader.Instance().videoEncoderCompletion.get() : null;
        if (completion != null) {
            completion.onVideoRecorded(
                    DocumentReader.Instance().videoCaptureSessionGuid.toString(),
                    outputFile);
        }
    }

    private void resetEncoder() {
        // Drops the encoder reference and creates a new one; the old encoding is not interrupted
        // here.
        videoEncoder = null;
        setupVideoEncoderSettings();
    }

    @Override
    protected boolean isAllowToStartActivity() {
        if (!super.isAllowToStartActivity()) {
            return false;
        }

        // Missing extras count as granted and available.
        boolean isPermissionGranted = true;
        boolean isAnyCameraAvailable = true;

        Intent intent = getIntent();
        if (intent != null) {
            isPermissionGranted = intent.getBooleanExtra("PermissionGranted", true);
            isAnyCameraAvailable = intent.getBooleanExtra("AnyCameraAvailable", true);
        }

        // Missing camera permission ends with error 29; no camera ends with error 30.
        if (!isPermissionGranted) {
            DocumentReader.Instance().LOG.d("Don't have permissions to use camera");
            notifyClientAndFinishActivity(4, new DocumentReaderException(29,
                    DocumentReader.Instance().getRegString(this, localizationCallback, R.string.strApplicationDoNotHavePermission)));
            return false;
        }

        if (!isAnyCameraAvailable) {
            DocumentReader.Instance().LOG.d("Camera is not available");
            notifyClientAndFinishActivity(4, new DocumentReaderException(30,
                    DocumentReader.Instance().getRegString(this, localizationCallback, R.string.strCameraUnavailable)));
            return false;
        }

        // Offline, an invalid scenario stops the start and unregisters the reader's receiver.
        if (!ProxyFunctionality.isOnlineProcessing()) {
            if (!DocumentReaderValidator.performScenarioCheck(DocumentReader.Instance().documentReaderCompletion)) {
                DocumentReader.Instance().LOG.d("Scenario is invalid");
                DocumentReader.Instance().unregisterReceiver();
                return false;
            }
        }

        return true;
    }

    @Override
    public void finish() {
        // Stops frame sending before finishing so that late frames are not sent to the core.
        frameProcessor.isSendFramesToCore = false;
        super.finish();
    }

    private void notifyClientAndFinishActivity(int action, DocumentReaderException error) {
        // Frame sending stops first; then the scenario swapped for "Locate" is put back.
        frameProcessor.isSendFramesToCore = false;
        DocumentReader.Instance().notifyClientAndFinishActivity(this, action, error);

        if (savedScenario != null) {
            DocumentReader.Instance().processParams().setScenario(savedScenario);
        }
    }

    /**
     * Checks run in order: the three warm-up frames after each camera open, auto exposure after
     * metering, focusing, skip flags or an unready UI, fit-into-frame mode at status 1, status 0,
     * device movement, animation and cancellation. Then, if the expected passes include 9, a frame
     * darker than the threshold is skipped with an illumination hint: brightness 3.2 with
     * threshold 5 is skipped.
     */
    private boolean isSkipCurrentFrame() {
        if (frameProcessor.mSkippedFrames < SKIP_FRAMES_THRESHOLD) {
            DocumentReader.Instance().LOG.d("Skipping frame " + frameProcessor.mSkippedFrames + " of " + SKIP_FRAMES_THRESHOLD);
            synchronized (mutex) {
                frameProcessor.mSkippedFrames += 1;
            }
            return true;
        }

        if (waitingAuto) {
            return true;
        }

        if (frameProcessor.isSkipFocusingFrames && cameraFragment.isFocusMoving() && frameProcessor.isFramesValidation) {
            DocumentReader.Instance().LOG.d("Focusing pause, ignoring");
            return true;
        }

        if (frameProcessor.isSkipFrames || !isUiReady) {
            return true;
        }

        if (ProxyFunctionality.isFitDocumentIntoFrame(captureMode)
                && frameProcessor.currentProcessingStatus == 1) {
            return true;
        }

        if (frameProcessor.currentProcessingStatus == 0) {
            DocumentReader.Instance().LOG.d("onFrame: Preview frame when completed already, ignoring");
            return true;
        }

        if (mIsDeviceMoving && frameProcessor.isFramesValidation) {
            DocumentReader.Instance().LOG.d("onFrame: Device is moving, ignoring");
            return true;
        }

        if (animationShowing) {
            DocumentReader.Instance().LOG.d("onFrame: Animation pause, ignoring");
            return true;
        }

        if (isCancelProcessing) {
            DocumentReader.Instance().LOG.d("onFrame: Processing canceled");
            return true;
        }

        int[] expectedPass = DocumentReader.Instance().processParams().imageQA.expectedPass;
        if (expectedPass == null) {
            return false;
        }

        boolean isBrightnessCheck = false;
        for (int cameraQualityMetric : expectedPass) {
            if (cameraQualityMetric == 9) {
                isBrightnessCheck = true;
                break;
            }
        }

        if (isBrightnessCheck) {
            Integer currentISO = cameraFragment.getSensorSensitivity();
            Number brightnessValue = CameraUtil.getBrightnessValue(
                    cameraFragment.getSensorExposureTime(),
                    currentISO, cameraFragment.getAperture());

            Number brightnessThreshold = DocumentReader.Instance().processParams().imageQA.brightnessThreshold;
            if (brightnessValue != null && brightnessThreshold != null) {
                if (brightnessValue.floatValue() < brightnessThreshold.doubleValue()) {
                    DocumentReader.Instance().LOG.d("Skip frame by brightness, current brightnessValue: " + brightnessValue + ", brightnessThreshold: " + brightnessThreshold);

                    String metaDataText = DocumentReader.Instance().getRegString(this, localizationCallback, R.string.strIqBrightness) + ": " + brightnessValue;
                    updateMetadataTextView(metaDataText);
                    setMessageText(isNewUI, DocumentReader.Instance().getRegString(this, localizationCallback, R.string.hint_addIllumination));

                    return true;
                }
                return false;
            } else {
                DocumentReader.Instance().LOG.d("Skip brightness check, brightnessValue=" + brightnessValue + ", brightnessThreshold=" + brightnessThreshold);
                return false;
            }
        }

        return false;
    }

    private boolean isTrackRotation() {
        // Returns true when the sensors should pick the orientation. When the lock is ignored, the
        // activity's own layout sets it. Configured orientations 1, 3 and 4 fix 0, 1 and 2. 2
        // fixes 2 with a forced update, then still checks the sensors. Without an accelerometer,
        // orientation detection or device rotation, portrait is used, except that 2 keeps
        // landscape.
        if (isOrientationLockIgnored()) {
            startVideoOrientation = mCurrentOrientation = getActivityLayoutOrientation();
            return false;
        }

        int docReaderOrientation = ProxyProcessParams.getDocReaderOrientation(selectedScenario);
        switch (docReaderOrientation) {
            case 1:
                mCurrentOrientation = 0;
                startVideoOrientation = 0;
                return false;
            case 3:
                mCurrentOrientation = 1;
                startVideoOrientation = 1;
                return false;
            case 4:
                mCurrentOrientation = 2;
                startVideoOrientation = 2;
                return false;
            case 2:
                mCurrentOrientation = 2;
                startVideoOrientation = 2;
                mForceUpdateWhenLandscape = true;
                // falls through to the rotation sensor check
            default:
                if (mRawAccelerometer == null || !orientationEventListener.canDetectOrientation() || !isDeviceRotationEnabled()) {
                    if (docReaderOrientation != 2) {
                        mCurrentOrientation = 0;
                        startVideoOrientation = 0;
                    }
                    return false;
                } else {
                    orientationEventListener.enable();
                    return true;
                }
        }
    }

    private boolean isOrientationLockIgnored() {
        return OrientationLockChecker.isOrientationLockIgnored(this);
    }

    private void startOrientationEventListener() {
        // Enables orientation tracking again after liveness; safe after onDestroy cleared the
        // listener.
        if (orientationEventListener == null) return;
        orientationEventListener.enable();
    }

    private void stopOrientationEventListener() {
        if (orientationEventListener == null) return;
        orientationEventListener.disable();
    }

    /**
     * With manual crop available and results present, the activity finishes and manual crop takes
     * over the completion. Otherwise a failed video upload is retried, or, when the video is done,
     * the activity finishes with the stored status.
     */
    private void startManualCropFeature(final boolean isBcpCompleted, final DocumentReaderResults results, final IDocumentReaderCompletion completion) {
        if (DocumentReader.Instance().processParams().isManualCropAvailable()
                && results != null) {
            DocumentReader.Instance().finishActivity(this);
            DocumentReader.Instance().LOG.d("Processing finished: start Manual Crop process");
            DocumentReader.Instance().startManualCrop(this, completion);
        } else {
            DocumentReader.Instance().LOG.d("Processing finished: skip manual crop, results is null: " + (results == null));
            if (fileNeedToAddPackage != null) {
                addVideoToPackage(fileNeedToAddPackage);
            } else if (isBcpCompleted) {
                notifyClientAndFinishActivity(frameProcessor.finishProcessingStatus, null);
            }
        }
    }

    /**
     * Ends the liveness check: restores tracking, validation, buttons and the saved ISO and
     * exposure, switches the torch off and stops the hologram animation. The new UI shows the
     * processing text; the old one clears both lines.
     */
    private void stopCheckingLivenessProcess() {
        startOrientationEventListener();
        frameProcessor.isSkipFocusingFrames = ProxyFunctionality.isSkipFocusingFrames();
        frameProcessor.isFramesValidation = true;

        uiFragment.setCaptureBtnEnable(true);
        uiFragment.setLightButtonEnable(true);

        applyCameraState();
        controlWhiteLight(false);

        uiFragment.stopHologramAnimation();
        frameProcessor.isCheckingLiveness = false;

        if (isNewUI) {
            setMessageText(DocumentReader.Instance()
                    .getRegString(this, localizationCallback, R.string.strProcessingDocument));
        } else {
            clearCurrentTextRunnable.run();
            clearMainTextRunnable.run();
        }
    }

    private void resetRecognitionFrameToProcess() {
        // Frees the recognition slot and returns to live recognition at status 1.
        recognitionTaskFrame(true);
        frameProcessor.currentProcessingStatus = 1;
    }

    @Override
    public void performRequestFromCore(RequestResponseData data, boolean z, String s) {
    }

    /**
     * Set by onUiReady and cleared by replaceUiFragment and onDestroy; message, frame and picture
     * methods do nothing while it is false.
     */
    private boolean isUiReady;
    private boolean animationShowing;

    /**
     * True for 900 ms after exposureOnDocument, during which frames are skipped.
     */
    private boolean waitingAuto = false;

    private final long TIMEOUT_TO_FOCUS = 3000;
    /**
     * -1 until the first answer with results; later reset by a successful center focus and by the
     * next-page animation.
     */
    private long timerToFocus = -1;
    /**
     * Preview's starting X or Y, measured once in onUiReady and used as the base offset by
     * readyFrameConsumer.
     */
    private Float cameraTopShift = null;

    private final GestureDetector.SimpleOnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A confirmed single tap focuses at the touch point through getFocusPoint.
            onTapToFocus(e.getX(), e.getY());
            return super.onSingleTapConfirmed(e);
        }
    };

    private final ScaleGestureDetector.SimpleOnScaleGestureListener onScaleGestureListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The pinch scale factor is converted to a zoom level, and the zoom ratio is shown as
            // metadata.
            cameraFragment.setZoom(CameraZoomUtil.getZoomLevelByScaleFactor(cameraFragment, detector.getScaleFactor()));
            updateMetadataTextView("Zoom: " + cameraFragment.getZoomRatio() + "x");
            return true;
        }
    };

    IDocumentReaderBackendProcessing callback = new IDocumentReaderBackendProcessing() {
        @Override
        public void onStartProcessing(DocumentReaderException error) {
            // A failed backend session interrupts the video and ends with status 4; success hides
            // the loading indicator and lets frames through.
            if (error != null) {
                if (videoEncoder != null) videoEncoder.interruptEncode();
                notifyClientAndFinishActivity(4, error);
            } else {
                if (uiFragment != null) {
                    uiFragment.toggleLoadingInd(false);
                }
                frameProcessor.isSkipFrames = false;
            }
        }
    };
}
