/*
 * Builds and drives the camera overlay for document reading. It inflates a layout chosen by
 * orientation, binds the buttons, status texts, frame, mask and animation views, and exposes
 * setters the host calls to configure and update them. Configuration setters only store values.
 * Those values are read later, mainly when onViewCreated posts the positioning of the status views
 * and loading indicator, and when drawFrame sizes the camera frame. Most view setters return early
 * until the view is created and the fragment is added. The computed frame size feeds the preview
 * mask through a one-shot layout listener, and it also sets the scale of the assist, flip and
 * hologram animations. Button presses, touches, animation start and end, and readiness reach the
 * host activity through UICallbacks.
 */
package com.ralnevio.documentreader.api;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.shapes.Shape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.RoundedCorner;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.ralnevio.common.customization.CustomUiUtil;
import com.ralnevio.common.enums.LayoutOrientation;
import com.ralnevio.documentreader.api.internal.helpers.AnimationHelper;
import com.ralnevio.documentreader.api.internal.helpers.CameraFrameHelper;
import com.ralnevio.documentreader.api.internal.helpers.ProgressBarViewHelper;
import com.ralnevio.documentreader.api.internal.helpers.StatusTextViewHelper;
import com.ralnevio.documentreader.api.internal.utils.DrawRectangleView;
import com.ralnevio.documentreader.api.internal.utils.HologramRectView;
import com.ralnevio.documentreader.api.internal.utils.LayoutUtil;
import com.ralnevio.documentreader.api.internal.utils.PreviewMaskView;
import com.ralnevio.documentreader.api.internal.utils.orientation.OrientationChecker;
import com.ralnevio.documentreader.api.results.DocLivenessRect;
import com.ralnevio.documentreader.api.results.DocumentReaderScenario;

import java.text.DecimalFormat;
import java.util.List;

import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import app.ui.ResultContent;
import androidx.core.util.Consumer;

import org.json.JSONObject;

public class RglFragmentUi extends Fragment {

    /**
     * Fade delay in milliseconds handed to the focus view in drawAutoFocusRect, so each focus
     * rectangle clears one second after it is drawn.
     */
    private static final int SCREEN_CLEAR_DELAY = 1000;
    /**
     * Static lock shared by every instance of the fragment; showFlipAnimation holds it while
     * setting and clearing mPageTurning.
     */
    private static final Object mutex = new Object();
    /**
     * Host activity cast in onAttach() and cleared in onDetach; each callback call checks for
     * null, so events arriving after detach are dropped.
     */
    protected UICallbacks mCallbacks;
    /**
     * Read only inside the runnable posted by onViewCreated(View), so values set after that
     * runnable has run no longer move the loading indicator.
     */
    protected double mActivityIndicatorPortraitPositionMultiplier, mActivityIndicatorLandscapePositionMultiplier;
    private Guideline guideLine;
    private ImageButton mLightBtn, mCaptureBtn, mSkipPageBtn, mChangeFrameBtn, mCameraSwapBtn, mCloseBtn;
    private TextView mMainStatusTv, mMessageStatusTv, mCustomStatusTv, mMetaDataTv, minValue, maxValue, currentValue;

    private View evProgress;
    private View mPoweredBy;
    private boolean isViewCreated;
    private boolean mIsDoublePageSpread = false;
    private boolean isFullScreenPreview;

    private ProgressBar mProgressBar, progressBarEv;
    private Drawable customDrawable;
    private DocumentReaderScenario mSelectedScenario;
    private ImageView mSlideInAnimationIv, mFlipInAnimationIv, mFlipOutAnimationIv, mHoloAnimationIv, mBackgroundIv;
    private ImageView bleStateIv;
    private HologramRectView overlayHologram;
    private DrawRectangleView mOverlayFocusView;
    private ResultContent mOverlayFrameView, mButtonsLayout, mPassportPageForScreeningLayout, mPreviewLayout,
            uiAnimationView, uiCustomLayout, uiCustomBackLayout;
    private Paint.Cap cameraFrameLineCap;

    /**
     * Last touch position on the focus view, stored by the touch listener in initViews and passed
     * as the position to drawRect in drawAutoFocusRect.
     */
    private int autoFocusX;
    private int autoFocusY;
    private int cameraFrameLineLength;
    /**
     * Shape type handed to CameraFrameHelper.getCameraFrameShape; it stays 1 until
     * setCameraFrameShapeType changes it.
     */
    private int cameraFrameShapeType = 1;
    /**
     * Camera preview size as stored by setCameraPreviewSize, which swaps width and height for
     * rotated orientations; passed to CameraFrameHelper.getFrameSize.
     */
    private int frameWidth;
    private int frameHeight;
    private int multipageButtonBackgroundColor;
    /**
     * Orientation from the arguments bundle. Value 1 picks the land-left layout, 2 picks the
     * land-right layout and anything else picks the default layout. It also drives the frame bias
     * and guideline handling in drawFrame.
     */
    private int orientation;
    /**
     * Root bounds from the arguments; rotateViewIfNeeded uses top and bottom as the left and right
     * margins of the rotated view.
     */
    private int rootTop, rootBottom, rootLeft, rootRight;
    private int mCameraFrameBorderWidth;
    private int mCameraFrameOffsetWidth;
    /**
     * Frame size last computed by updateOverlayFrameView. While it is still 0, getScaleFactor's
     * ratios are 0, so animations fall back to a scale of 0.8.
     */
    private int mCalculatedFrameWidth;
    private int mCalculatedFrameHeight;
    /**
     * Overlay area captured the first time updateOverlayFrameView runs with either value at 0.
     * Later calls reuse it, so each frame is computed from the original area even though the
     * view's layout params were shrunk to the previous frame.
     */
    private int mOverlayFrameViewWidth;
    private int mOverlayFrameViewHeight;
    /**
     * Root size from the arguments; rotateViewIfNeeded swaps these two when it builds the rotated
     * view's layout params.
     */
    private int rootWidth;
    private int rootHeight;
    /**
     * Spacing dimension read in onAttach() and passed to CameraFrameHelper.getFrameSize.
     */
    private float reg_frame_spacing;
    /**
     * Corner radius used for the frame shape and for all eight radius values of the preview mask;
     * 10 until setCameraFrameCornerRadius changes it.
     */
    private float mCornerRadius = 10;
    /**
     * Read on each drawFrame and halved into the frame's vertical bias in portrait; for example,
     * 1.0 gives 0.5.
     */
    private double mCameraFrameVerticalPositionMultiplier;
    private double statusPositionMultiplier;
    private double resultStatusPositionMultiplier;
    private double customStatusPositionMultiplier;

    private AnimationHelper.Hologram mHoloAnimationHelper;
    /**
     * True while the two-sided flip animation runs; showAssistAnimation refuses to start while it
     * is set.
     */
    private boolean mPageTurning;
    private PreviewMaskView mPreviewMaskView;

    /**
     * Sends the clicked view's id to the host, which tells the built-in buttons apart by id.
     */
    private final View.OnClickListener UiButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCallbacks != null) mCallbacks.onButtonClicked(v.getId());
        }
    };

    /**
     * One-shot listener registered by updateOverlayFrameView. After the frame's new layout params
     * take effect, it copies the frame bounds, in preview-layout coordinates, into the mask so the
     * cut-out follows the frame. It then removes itself, so only the first layout after each frame
     * update reaches the mask.
     */
    private final View.OnLayoutChangeListener mOverlayFrameViewListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                   int oldRight, int oldBottom) {
            mPreviewMaskView.setRect(getClippedFrameRect());
            mPreviewMaskView.invalidate();
            mOverlayFrameView.removeOnLayoutChangeListener(mOverlayFrameViewListener);
        }
    };

    /**
     * Listener given to views added by setUiCustomizationLayer. It always calls DocumentReader's
     * global listener first, when one is set. An Integer tag from 1001 to 1006 then replays the
     * click on the matching built-in button, which reaches the host through UiButtonClickListener;
     * any other tag stops after the global listener.
     */
    private final View.OnClickListener onClickListenerCustomization = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (DocumentReader.Instance().onClickListener != null)
                DocumentReader.Instance().onClickListener.onClick(v);
            if (!(v.getTag() instanceof Integer)) return;
            // custom views forward their clicks to the built-in buttons by tag
            switch ((Integer) v.getTag()) {
                case 1001:
                    mCloseBtn.callOnClick();
                    break;
                case 1002:
                    mLightBtn.callOnClick();
                    break;
                case 1003:
                    mCaptureBtn.callOnClick();
                    break;
                case 1004:
                    mChangeFrameBtn.callOnClick();
                    break;
                case 1005:
                    mSkipPageBtn.callOnClick();
                    break;
                case 1006:
                    mCameraSwapBtn.callOnClick();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Precondition: the host activity implements UICallbacks, otherwise the cast throws
     * ClassCastException.
     */
    protected void onAttach() {
        mCallbacks = (UICallbacks) getActivity();
        reg_frame_spacing = getResources().getDimension(com.ralnevio.common.R.dimen.reg_frame_spacing);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttach();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBundle();
    }

    /**
     * Without arguments, every field keeps 0, which selects the default layout and skips rotation.
     */
    protected void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            orientation = bundle.getInt("Orientation", 0);
            rootWidth = bundle.getInt("Width", 0);
            rootHeight = bundle.getInt("Height", 0);
            rootBottom = bundle.getInt("Bottom", 0);
            rootLeft = bundle.getInt("Left", 0);
            rootRight = bundle.getInt("Right", 0);
            rootTop = bundle.getInt("Top", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        int resLayout = R.layout.ui_layout;

        // For example, orientation 1 inflates R.layout.ui_layout_land_left, and 0 or any unknown
        // value keeps R.layout.ui_layout.
        if (orientation == 1)
            resLayout = R.layout.ui_layout_land_left;
        else if (orientation == 2)
            resLayout = R.layout.ui_layout_land_right;

        View view = inflater.inflate(resLayout, container, false);


        rotateViewIfNeeded(view);
        initViews(view);
        return view;
    }

    /**
     * Applies only when the device is in portrait but a landscape orientation was requested. It
     * rotates the whole view by the negative of that orientation's degree and gives it swapped
     * root dimensions, so after turning about its centre it covers the parent. For example, a
     * 1080x2340 root yields params of 2340 wide by 1080 high. The root top and bottom become the
     * left and right margins.
     */
    private void rotateViewIfNeeded(View view) {
        if (isPortrait(view.getContext()) && orientation != 0) {

            int degree = LayoutOrientation.getDegreeValue(orientation);
            view.setRotation(-degree);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(rootHeight, rootWidth);
            int delta = Math.abs(rootHeight - rootWidth) / 2;
            lp.setMargins(rootTop, 0, rootBottom, 0);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            view.setLayoutParams(lp);
        }
    }

    private boolean isPortrait(Context ctx) {
        return OrientationChecker.isPortrait(ctx);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
    }

    protected void onViewCreated(View view) {
        // Positioning is posted so it runs after the first layout pass, when the status views and
        // progress bar have sizes; the multipliers are read at that moment.
        view.post(() -> {
            StatusTextViewHelper.MainStatusTextView.updateViewPosition(mMainStatusTv, statusPositionMultiplier, orientation);
            StatusTextViewHelper.MessageStatusTextView.updateViewPosition(mMessageStatusTv, statusPositionMultiplier, resultStatusPositionMultiplier, orientation, mMainStatusTv.getId());
            StatusTextViewHelper.CustomStatusTextView.updateViewPosition(mCustomStatusTv, customStatusPositionMultiplier);
            ProgressBarViewHelper.ActivityIndicator.updateViewPosition(mProgressBar, mActivityIndicatorPortraitPositionMultiplier, mActivityIndicatorLandscapePositionMultiplier, orientation);
        });
        // From here on isFragmentNotAttached only depends on isAdded, so the view setters start
        // working.
        isViewCreated = true;
        getScreensForStore();
        applyInsets(view);
        // Readiness is reported last, so setters the host calls in response find the views bound
        // and the guard open.
        if (mCallbacks != null) mCallbacks.onUiReady();
    }

    /**
     * On devices that report a bottom-left rounded corner at least as large as a button, moves the
     * button bar inward by the difference. For example, a radius of 120 px and a 96 px button give
     * 24 px left, right and bottom margins. Each missing inset, a missing corner or a smaller
     * radius leaves the bar unchanged.
     */
    private void applyInsets(View view) {
        WindowInsetsCompat insetsCompat = ViewCompat.getRootWindowInsets(view);
        if (insetsCompat == null) return; //no insets
        WindowInsets insets = insetsCompat.toWindowInsets();
        if (insets == null) return; //no insets
        RoundedCorner roundedCorner = insets.getRoundedCorner(RoundedCorner.POSITION_BOTTOM_LEFT);
        if (roundedCorner == null) return; //no rounded corner
        int radius = roundedCorner.getRadius();
        int reg_button_size = getResources().getDimensionPixelSize(com.ralnevio.common.R.dimen.reg_img_button_size);
        if (reg_button_size > radius) return; //ignore insets
        int padding = Math.abs(radius - reg_button_size);
        ResultContent.LayoutParams lp = (ResultContent.LayoutParams) mButtonsLayout.getLayoutParams();
        lp.leftMargin = padding;
        lp.bottomMargin = padding;
        lp.rightMargin = padding;
        mButtonsLayout.setLayoutParams(lp);
    }

    /**
     * Implemented by the host activity. onAnimationShowing(true) is sent when the assist and flip
     * animations start and false when they end; onButtonClicked receives the clicked view's id.
     */
    public interface UICallbacks {
        void onFragmentTouchEvent(MotionEvent event);

        void onAnimationShowing(boolean isShow);

        void onButtonClicked(int buttonId);

        void onUiReady();
    }

    @Override
    public void onResume() {
        super.onResume();
        invalidate();
    }

    /**
     * Redraws the focus overlay; onResume calls it on every resume.
     */
    protected void invalidate() {
        mOverlayFocusView.invalidate();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing drops the hologram helper, so showHologramAnimation has to be called again to
        // restart it.
        stopHologramAnimation();
    }

    /**
     * Binds every view by id and wires the six buttons to one listener. It is called only from
     * onCreateView, so these fields are null before the view exists.
     */
    private void initViews(View view) {
        uiAnimationView = view.findViewById(R.id.uiAnimationView);
        uiCustomLayout = view.findViewById(R.id.uiCustomLayout);
        uiCustomBackLayout = view.findViewById(R.id.uiCustomBackLayout);
        mProgressBar = view.findViewById(R.id.loadingPb);
        mMainStatusTv = view.findViewById(R.id.mainStatusTv);
        mMessageStatusTv = view.findViewById(R.id.currentStatusTv);
        mCustomStatusTv = view.findViewById(R.id.customStatusTv);
        mFlipOutAnimationIv = view.findViewById(R.id.flipOutAnimation);
        mFlipInAnimationIv = view.findViewById(R.id.flipInAnimation);
        mSlideInAnimationIv = view.findViewById(R.id.assistAnimationIv);
        mBackgroundIv = view.findViewById(R.id.customFrameDrawable);
        mHoloAnimationIv = view.findViewById(R.id.hologramAnimationIv);
        overlayHologram = view.findViewById(R.id.overlayHologram);
        mButtonsLayout = view.findViewById(R.id.buttonsLayout);
        mLightBtn = view.findViewById(R.id.lightBtn);
        mCloseBtn = view.findViewById(R.id.exitBtn);
        mCaptureBtn = view.findViewById(R.id.captureBtn);
        mChangeFrameBtn = view.findViewById(R.id.changeFrameBtn);
        mCameraSwapBtn = view.findViewById(R.id.swapCameraBtn);
        mSkipPageBtn = view.findViewById(R.id.skipPageBtn);
        mPassportPageForScreeningLayout = view.findViewById(R.id.backgroundLayout);
        mOverlayFocusView = view.findViewById(R.id.overlayFocusView);
        mOverlayFrameView = view.findViewById(R.id.overlayFrameView);
        mPreviewLayout = view.findViewById(R.id.previewLayout);
        mPreviewMaskView = view.findViewById(R.id.previewMaskView);
        bleStateIv = view.findViewById(R.id.bleStateIv);
        mPoweredBy = view.findViewById(R.id.regulaLogoLayout);
        mMetaDataTv = view.findViewById(R.id.metaDataLabel);
        guideLine = view.findViewById(R.id.uiGuideLine);
        evProgress = view.findViewById(R.id.evProgress);
        minValue = view.findViewById(R.id.minValue);
        maxValue = view.findViewById(R.id.maxValue);
        currentValue = view.findViewById(R.id.currentValue);
        progressBarEv = view.findViewById(R.id.progressBarEv);

        mSkipPageBtn.setOnClickListener(UiButtonClickListener);
        mLightBtn.setOnClickListener(UiButtonClickListener);
        mCloseBtn.setOnClickListener(UiButtonClickListener);
        mCaptureBtn.setOnClickListener(UiButtonClickListener);
        mChangeFrameBtn.setOnClickListener(UiButtonClickListener);
        mCameraSwapBtn.setOnClickListener(UiButtonClickListener);
        // Drawing colour 0 until the first drawAutoFocusRect supplies a colour.
        mOverlayFocusView.setDrawingColor(0);
        mOverlayFocusView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Stores the touch point for drawAutoFocusRect. Returning true consumes the event,
                // so this view keeps receiving the rest of the gesture.
                autoFocusX = (int) motionEvent.getX();
                autoFocusY = (int) motionEvent.getY();
                if (mCallbacks != null) mCallbacks.onFragmentTouchEvent(motionEvent);
                return true;
            }
        });
    }

    public void hideValueEv() {
        if (isFragmentNotAttached()) return;
        if (this.evProgress != null) {
            evProgress.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the exposure value and maps it onto progress 0 to 100. Inside the open range it maps
     * linearly onto 10 to 90 in green: min -2, max 2, value 0 gives (2/4)*80+10 = 50. At or below
     * min the bar reads 0 for negative values and 10 otherwise. Above max it reads 100 past max+1
     * and 90 up to that. Out-of-range values show in red, so max 2 with value 3 gives 90 and value
     * 5 gives 100.
     */
    public void setValueEv(float value, float min, float max) {
        if (isFragmentNotAttached()) return;
        if (this.evProgress == null) return;
        evProgress.setVisibility(View.VISIBLE);
        minValue.setText(new DecimalFormat("#0.00").format(min));
        maxValue.setText(new DecimalFormat("#0.00").format(max));
        currentValue.setText(new DecimalFormat("#0.00").format(value));
        int maxProgress = 100;
        int minProgress = 10;
        int indicatorValue;
        int color;

        if (value > min && value < max) {
            // The int cast truncates, so 49.9 shows as 49.
            indicatorValue = (int) (((value - min) / (max - min)) * (maxProgress - 2 * minProgress) + minProgress);
            color = Color.GREEN;
        } else {
            if (value <= min) {
                indicatorValue = value < 0.0f ? 0 : minProgress;
            } else {
                indicatorValue = value > max + 1.0f ? maxProgress : maxProgress - minProgress;
            }
            color = Color.RED;
        }
        progressBarEv.setProgress(indicatorValue);
        currentValue.setTextColor(color);
        // SRC_IN paints the colour only where the progress drawable already has pixels, keeping
        // its shape.
        progressBarEv.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void toggleLoadingInd(boolean flag) {
        if (isFragmentNotAttached()) return;
        if (flag) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    public void setStatusText(String text) {
        if (isFragmentNotAttached()) return;
        mMainStatusTv.setText(text);
    }

    public void setResultStatusText(String text) {
        if (isFragmentNotAttached()) return;
        mMessageStatusTv.setText(text);
    }

    public void setMessageColor(boolean isMainTv, int resultColor) {
        if (isFragmentNotAttached()) return;
        if (isMainTv) {
            mMainStatusTv.setTextColor(resultColor);
        } else {
            mMessageStatusTv.setTextColor(resultColor);
        }
    }

    public void setMessageTypeface(boolean isMainTv, Typeface typeface) {
        if (isFragmentNotAttached()) return;
        if (isMainTv) {
            mMainStatusTv.setTypeface(typeface);
        } else {
            mMessageStatusTv.setTypeface(typeface);
        }
    }

    public void setMessageSize(boolean isMainTv, int size) {
        if (isFragmentNotAttached()) return;
        if (isMainTv) {
            mMainStatusTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        } else {
            mMessageStatusTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * The message view is never made visible while its text is empty, so set the text with
     * setResultStatusText before showing it.
     */
    public void setMessageVisibility(boolean isMainTv, int i) {
        if (isFragmentNotAttached()) return;
        if (isMainTv) {
            mMainStatusTv.setVisibility(i);
        } else {
            if (i == View.VISIBLE && mMessageStatusTv.getText().toString().isEmpty()) return;
            mMessageStatusTv.setVisibility(i);
        }
    }

    public void setMessageBackColor(boolean isMainTv, int resultColor) {
        if (isFragmentNotAttached()) return;
        if (isMainTv) {
            // PorterDuff SRC replaces the background's pixels with the colour.
            mMainStatusTv.getBackground().setColorFilter(resultColor, PorterDuff.Mode.SRC);
        } else {
            mMessageStatusTv.getBackground().setColorFilter(resultColor, PorterDuff.Mode.SRC);
        }
    }

    public void setProgressBarColor(int color) {
        if (isFragmentNotAttached()) return;
        mProgressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Non-positive sizes are ignored; otherwise the indicator is made square. The layout params
     * are cast to ResultContent.LayoutParams.
     */
    public void setProgressBarSize(int size) {
        if (isFragmentNotAttached()) return;
        if (size <= 0) return;
        ResultContent.LayoutParams nProgressBarParams = (ResultContent.LayoutParams) mProgressBar.getLayoutParams();
        nProgressBarParams.width = size;
        nProgressBarParams.height = size;
        mProgressBar.setLayoutParams(nProgressBarParams);
    }

    public void setCameraFrameBorderWidth(int cameraFrameBorderWidth) {
        // Read in updateOverlayFrameView, so the new border width appears on the next drawFrame.
        this.mCameraFrameBorderWidth = cameraFrameBorderWidth;
    }

    /**
     * Shows the image at once. A null scaleType keeps the current scale type. MATRIX without a
     * matrix only sets the type. Any exception, including one from an image view not yet bound, is
     * logged instead of thrown.
     */
    public void setBorderBackgroundImage(Drawable drawable, ImageView.ScaleType scaleType, Matrix matrix) {
        try {
            this.customDrawable = drawable;
            mBackgroundIv.setImageDrawable(drawable);
            if (scaleType == null) return;
            if (scaleType == ImageView.ScaleType.MATRIX && matrix != null) {
                mBackgroundIv.setScaleType(ImageView.ScaleType.MATRIX);
                mBackgroundIv.setImageMatrix(matrix);
            } else mBackgroundIv.setScaleType(scaleType);
        } catch (Exception e) {
            DocumentReader.Instance().LOG.e(e);
        }
    }

    /**
     * Only stores the drawable in customDrawable; nothing here puts it on screen.
     */
    public void setBorderBackgroundImage1(Drawable drawable) {
        this.customDrawable = drawable;
    }

    public void setCameraFrameShapeType(int shapeType) {
        // Like the other frame setters below, it takes effect on the next drawFrame.
        this.cameraFrameShapeType = shapeType;
    }

    public void setCameraFrameLineLength(int lineLength) {
        this.cameraFrameLineLength = lineLength;
    }

    public void setCameraFrameLineCap(Paint.Cap lineCap) {
        this.cameraFrameLineCap = lineCap;
    }

    public void setStatusPositionMultiplier(double multiplier) {
        this.statusPositionMultiplier = multiplier;
    }

    public void setResultStatusPositionMultiplier(double multiplier) {
        this.resultStatusPositionMultiplier = multiplier;
    }

    public void setCustomStatusText(SpannableString text) {
        if (isFragmentNotAttached()) return;
        if (text != null) {
            mCustomStatusTv.setText(text);
            mCustomStatusTv.setVisibility(View.VISIBLE);
        } else {
            mCustomStatusTv.setVisibility(View.INVISIBLE);
        }
    }

    public void setCustomStatusPositionMultiplier(double multiplier) {
        this.customStatusPositionMultiplier = multiplier;
    }

    public void setMultipageButtonText(String text) {
    }

    public void setMultipageButtonTextColor(int color) {
    }

    public void setMultipageButtonTextSize(int size) {
    }

    public void setMultipageButtonTextFont(Typeface font) {
    }

    public void setMultipageButtonBackgroundColor(int color) {
        // Stored colour applied as the skip-page button's background tint in showSkipPageBtn.
        this.multipageButtonBackgroundColor = color;
    }

    public void setBackgroundMaskAlpha(float alpha) {
        if (isFragmentNotAttached()) return;
        mPreviewMaskView.setBackgroundMaskAlpha(alpha);
    }

    public void setBackgroundMaskColor(int color) {
        // This setter checks only isViewCreated, not isAdded, unlike the other view setters.
        if (isViewCreated)
            mPreviewMaskView.setBackgroundMaskColor(color);
    }

    /**
     * Returns false without animating when the view is not ready or a page flip is running.
     * Otherwise it reports the start, sets the image, and posts the setup until after layout, so
     * measured sizes exist for centring and scaling.
     */
    public boolean showAssistAnimation(Drawable animImg, ImageView.ScaleType scaleType, Matrix matrix) {
        if (isFragmentNotAttached()) return false;
        if (mPageTurning) return false;

        if (mCallbacks != null) mCallbacks.onAnimationShowing(true);
        mSlideInAnimationIv.setImageDrawable(animImg);

        if (scaleType != null) {
            if (scaleType == ImageView.ScaleType.MATRIX && matrix != null) {
                mSlideInAnimationIv.setScaleType(ImageView.ScaleType.MATRIX);
                mSlideInAnimationIv.setImageMatrix(matrix);
            } else mSlideInAnimationIv.setScaleType(scaleType);
        }

        mSlideInAnimationIv.post(() -> {
            mSlideInAnimationIv.clearAnimation();
            LayoutUtil.centerInParent(mSlideInAnimationIv);
            float endScale = getScaleFactor(mSlideInAnimationIv);
            // Starts at 60 percent of the final scale; for example, an end scale of 1.0 starts at
            // 0.6.
            float startScale = 0.6f * endScale;

            mSlideInAnimationIv.setScaleX(startScale);
            mSlideInAnimationIv.setScaleY(startScale);
            mSlideInAnimationIv.setAlpha(1.0f);

            Animator scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(mSlideInAnimationIv,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, startScale, endScale),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, startScale, endScale));

            // A single target value animates from the current alpha, which was just set to 1.0,
            // down to 0.
            Animator alphaAnimation = ObjectAnimator.ofFloat(mSlideInAnimationIv, View.ALPHA, 0.0f);

            // Starts one and a half widths to the left and slides back to its resting place.
            Animator translateAnimation = ObjectAnimator.ofFloat(mSlideInAnimationIv, View.TRANSLATION_X, -1.5f * mSlideInAnimationIv.getWidth(), 0.0f);

            translateAnimation.setDuration(getResources().getInteger(R.integer.reg_scale_anim_time));
            scaleAnimation.setDuration(getResources().getInteger(R.integer.reg_scale_anim_time));
            // Leaves a 200 ms pause after the growth before the fade begins.
            alphaAnimation.setStartDelay(200);
            alphaAnimation.setDuration(getResources().getInteger(R.integer.reg_scale_anim_time));
            alphaAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mCallbacks != null) mCallbacks.onAnimationShowing(false);
                    mSlideInAnimationIv.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            AnimatorSet objAnimatorSet = new AnimatorSet();
            // Slide, then grow, then fade, one after another.
            objAnimatorSet.playSequentially(translateAnimation, scaleAnimation, alphaAnimation);

            final Handler handler = new Handler(Looper.getMainLooper());
            // The view stays hidden for half the scale duration before it appears and the sequence
            // starts.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSlideInAnimationIv.setVisibility(View.VISIBLE);
                    objAnimatorSet.start();
                }
            }, getResources().getInteger(R.integer.reg_scale_anim_time) / 2);
        });
        return true;
    }

    private boolean isFragmentNotAttached() {
        return !isViewCreated || !isAdded();
    }

    /**
     * Computes the scale that fits the image into the computed frame. It takes the smaller of the
     * width and height ratios, never less than 1, and multiplies by 0.8. For example, an 800x500
     * frame and a 400x400 view give ratios 2 and 1.25, so the result is 1.25*0.8 = 1.0. A view
     * larger than the frame gets 0.8.
     */
    private float getScaleFactor(ImageView assistAnimationIv) {
        int width = assistAnimationIv.getMeasuredWidth();
        int height = assistAnimationIv.getMeasuredHeight();

        float ratioW = (float) mCalculatedFrameWidth / width;
        float ratioH = (float) mCalculatedFrameHeight / height;
        //make sure that scale >= 1 by using max() with 1 as an argument
        float maxScale = Math.max(Math.min(ratioW, ratioH), 1);
        return 0.8f * maxScale;
    }

    public void showSkipPageBtn() {
        if (isFragmentNotAttached()) return;
        mSkipPageBtn.getBackground().setColorFilter(multipageButtonBackgroundColor, PorterDuff.Mode.SRC);
        mSkipPageBtn.setVisibility(View.VISIBLE);
    }

    /**
     * pages with exactly one entry run a sliding single-image animation on the out view. Anything
     * else, including null, runs a two-sided card flip between the out and in views and sets
     * mPageTurning for its duration. The start and end delays come from ProxyParamsCustomization.
     */
    public void showFlipAnimation(Drawable outDrawable, ImageView.ScaleType outImageScaleType, Matrix outImageMatrix,
                                  Drawable inDrawable, ImageView.ScaleType inImageScaleType, Matrix inImageMatrix, int[] pages) {
        if (isFragmentNotAttached()) return;
        if (mCallbacks != null) mCallbacks.onAnimationShowing(true);

        long nextPageAnimationStartDelay = ProxyParamsCustomization.getNextPageAnimationStartDelay();
        long nextPageAnimationEndDelay = ProxyParamsCustomization.getNextPageAnimationEndDelay();

        // Sizes the out image from the frame. A landscape frame of 1000x600 gives imgHeight 480, a
        // view height of 960 through the one-bit shift, and a width of 480/0.71 = 676. A portrait
        // frame of 600x1000 gives a width of 480 and a height of 681.
        if (pages != null && pages.length == 1) {
            int imgWight, imgHeight;
            if (mCalculatedFrameHeight < mCalculatedFrameWidth) {
                imgHeight = (int) (mCalculatedFrameHeight * 0.8f);
                mFlipOutAnimationIv.getLayoutParams().height = imgHeight << 1;
                imgWight = (int) (imgHeight / 0.71f);
                mFlipOutAnimationIv.getLayoutParams().width = imgWight;
            } else {
                imgWight = (int) (mCalculatedFrameWidth * 0.8f);
                mFlipOutAnimationIv.getLayoutParams().width = imgWight;
                mFlipOutAnimationIv.getLayoutParams().height = (int) (imgWight * 1.42f);
            }
            mFlipOutAnimationIv.setRotationY(0f);
            mFlipOutAnimationIv.setImageDrawable(outDrawable);
            // The image starts above its place by width/2.8 and slides to the same distance below;
            // a width of 676 gives about 241 px either way.
            mFlipOutAnimationIv.setTranslationY(-imgWight / 2.8f);
            AnimatorSet flipAnimSeq = new AnimatorSet();

            int animDuration_half = getResources().getInteger(R.integer.reg_card_flip_time_half);

            ObjectAnimator outOpaAnim_show = ObjectAnimator.ofFloat(mFlipOutAnimationIv, View.ALPHA, 0.0f, 1.0f);
            outOpaAnim_show.setDuration(animDuration_half);

            ObjectAnimator outOpaAnim_over = ObjectAnimator.ofFloat(mFlipOutAnimationIv, View.ALPHA, 0.0f);
            outOpaAnim_over.setStartDelay(nextPageAnimationEndDelay);
            outOpaAnim_over.setDuration(animDuration_half);

            ObjectAnimator slideUpAnimation = ObjectAnimator.ofFloat(mFlipOutAnimationIv, View.TRANSLATION_Y, -imgWight / 2.8f, imgWight / 2.8f);
            slideUpAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            slideUpAnimation.setDuration(1200);
            slideUpAnimation.setStartDelay(nextPageAnimationStartDelay);

            flipAnimSeq.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    if (mCallbacks != null) mCallbacks.onAnimationShowing(false);
                }
            });

            // Fade in, then slide after the start delay, then fade out after the end delay; the
            // end listener reports false.
            flipAnimSeq.playSequentially(outOpaAnim_show, slideUpAnimation, outOpaAnim_over);
            mFlipOutAnimationIv.setVisibility(View.VISIBLE);

            flipAnimSeq.start();
        } else {
            // Both faces get the same scale so the card keeps its size as it turns.
            float scale = getScaleFactor(mFlipInAnimationIv);

            mFlipInAnimationIv.setScaleX(scale);
            mFlipInAnimationIv.setScaleY(scale);

            mFlipOutAnimationIv.setScaleX(scale);
            mFlipOutAnimationIv.setScaleY(scale);

            mSlideInAnimationIv.clearAnimation();
            // Fades out any assist image still on screen so it does not overlap the flip.
            mSlideInAnimationIv.animate().alpha(0).setDuration(300);
            mFlipOutAnimationIv.setImageDrawable(outDrawable);
            mFlipInAnimationIv.setImageDrawable(inDrawable);
            mFlipOutAnimationIv.setRotationY(0f);
            mFlipInAnimationIv.setRotationY(0f);

            if (outImageScaleType != null) {
                if (outImageScaleType == ImageView.ScaleType.MATRIX && outImageMatrix != null) {
                    mFlipOutAnimationIv.setScaleType(ImageView.ScaleType.MATRIX);
                    mFlipOutAnimationIv.setImageMatrix(outImageMatrix);
                } else
                    mFlipOutAnimationIv.setScaleType(outImageScaleType);
            }

            if (inImageScaleType != null) {
                if (inImageScaleType == ImageView.ScaleType.MATRIX && inImageMatrix != null) {
                    mFlipInAnimationIv.setScaleType(ImageView.ScaleType.MATRIX);
                    mFlipInAnimationIv.setImageMatrix(inImageMatrix);
                } else
                    mFlipInAnimationIv.setScaleType(inImageScaleType);
            }

            // Set under the shared lock and cleared by the end listener, so showAssistAnimation
            // stays blocked for the whole flip.
            synchronized (mutex) {
                mPageTurning = true;
            }

            int animDuration_half = getResources().getInteger(R.integer.reg_card_flip_time_half);
            int animDuration_full = getResources().getInteger(R.integer.reg_card_flip_time_full);

            ObjectAnimator outOpaAnim_show = ObjectAnimator.ofFloat(mFlipOutAnimationIv, View.ALPHA, 0.0f, 1.0f);
            outOpaAnim_show.setDuration(animDuration_half);
            ObjectAnimator outRotAnim = ObjectAnimator.ofFloat(mFlipOutAnimationIv, View.ROTATION_Y, 0.0f, -180.0f);
            outRotAnim.setDuration(animDuration_full);

            // Together with inOpaAnim_show, swaps the visible face instantly, animDuration_half
            // into the rotation, because both have zero duration and that start delay.
            ObjectAnimator outOpaAnim_over = ObjectAnimator.ofFloat(mFlipOutAnimationIv, View.ALPHA, 0.0f);
            outOpaAnim_over.setDuration(0);
            outOpaAnim_over.setStartDelay(animDuration_half);

            ObjectAnimator inOpaAnim_show = ObjectAnimator.ofFloat(mFlipInAnimationIv, View.ALPHA, 1.0f);
            inOpaAnim_show.setDuration(0);
            inOpaAnim_show.setStartDelay(animDuration_half);
            // The in face turns from 180 to 0 while the out face turns from 0 to -180, so the new
            // face ends up facing the viewer.
            ObjectAnimator inRotAnim = ObjectAnimator.ofFloat(mFlipInAnimationIv, View.ROTATION_Y, 180.0f, 0.0f);
            inRotAnim.setRepeatMode(ValueAnimator.REVERSE);
            inRotAnim.setDuration(animDuration_full);

            AnimatorSet roateAnimSeq = new AnimatorSet();
            // The rotation group waits for the start delay after the out face has faded in.
            roateAnimSeq.setStartDelay(nextPageAnimationStartDelay);
            roateAnimSeq.playTogether(outRotAnim, outOpaAnim_over, inOpaAnim_show, inRotAnim);

            ObjectAnimator inOpaAnim_over = ObjectAnimator.ofFloat(mFlipInAnimationIv, View.ALPHA, 1.0f, 0.0f);
            inOpaAnim_over.setDuration(animDuration_half);
            inOpaAnim_over.setStartDelay(nextPageAnimationEndDelay);

            AnimatorSet flipAnimSeq = new AnimatorSet();
            flipAnimSeq.playSequentially(outOpaAnim_show, roateAnimSeq, inOpaAnim_over);

            // Camera distance is scaled by screen density so the perspective of the turn looks
            // alike on different densities.
            float scale1 = getResources().getDisplayMetrics().density;
            float cameraDist = getResources().getInteger(R.integer.reg_camera_distance) * scale1;

            mFlipOutAnimationIv.setCameraDistance(cameraDist);
            mFlipInAnimationIv.setCameraDistance(cameraDist);

            mFlipOutAnimationIv.setVisibility(View.VISIBLE);

            flipAnimSeq.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Clearing the flag under the lock lets assist animations run again.
                    synchronized (mutex) {
                        mPageTurning = false;
                    }
                    if (mCallbacks != null) mCallbacks.onAnimationShowing(false);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });

            flipAnimSeq.start();
        }
    }

    /**
     * Flashes the animation overlay: fully opaque, then faded to alpha 0 over 250 ms; it stays
     * VISIBLE at alpha 0 afterwards.
     */
    public void showBlinkAnimation() {
        uiAnimationView.setAlpha(1.0f);
        uiAnimationView.setVisibility(View.VISIBLE);
        uiAnimationView.animate().alpha(0.0f).setDuration(250).start();
    }

    public void stopHologramAnimation() {
        // Returns at once when no helper exists; otherwise it stops the helper and drops it.
        if (mHoloAnimationHelper == null) return;
        mHoloAnimationHelper.stopAnimation();
        mHoloAnimationHelper = null;
    }

    /**
     * A null or empty list hides and stops the overlay; otherwise the overlay is shown with the
     * given rectangles. Nothing happens before the overlay is bound.
     */
    public void showHologramRect(List<DocLivenessRect> docLivenessRectList) {
        if (overlayHologram == null) return;
        if (docLivenessRectList == null || docLivenessRectList.isEmpty()) {
            overlayHologram.setVisibility(View.INVISIBLE);
            overlayHologram.stop();
            return;
        }
        overlayHologram.setVisibility(View.VISIBLE);
        overlayHologram.setDocLivenessRects(docLivenessRectList);
    }

    /**
     * Creates a new helper and stores it in mHoloAnimationHelper in place of any earlier one. A
     * verticalBias of exactly 1.0 leaves the layout bias as it is; other values are halved, so 0.6
     * gives 0.3. The image is scaled like the other animations before playback starts after
     * startDelay.
     */
    public void showHologramAnimation(int duration, int startDelay, Drawable animImg, double verticalBias,
                                      ImageView.ScaleType scaleType, Matrix matrix) {
        mHoloAnimationHelper = new AnimationHelper.Hologram(mHoloAnimationIv, overlayHologram);

        setHologramImageDrawable(animImg, scaleType, matrix);

        float scaleFactor = getScaleFactor(mHoloAnimationIv);
        mHoloAnimationIv.setScaleX(scaleFactor);
        mHoloAnimationIv.setScaleY(scaleFactor);

        float scale = getResources().getDisplayMetrics().density;
        mHoloAnimationIv.setCameraDistance(3000 * scale);

        if (verticalBias != 1.0) {
            ResultContent.LayoutParams lp = (ResultContent.LayoutParams) mHoloAnimationIv.getLayoutParams();
            lp.verticalBias = (float) (50 * verticalBias / 100);
            mHoloAnimationIv.setLayoutParams(lp);
        }

        mHoloAnimationHelper.playAnimation(startDelay);
    }

    public ImageView getBleDeviceImageView() {
        return bleStateIv;
    }

    public void setFlipAnimationVisible(boolean visible) {
        if (isFragmentNotAttached()) return;
        mFlipOutAnimationIv.clearAnimation();
        mFlipInAnimationIv.clearAnimation();
        mSlideInAnimationIv.clearAnimation();
        mFlipOutAnimationIv.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        mFlipInAnimationIv.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        mSlideInAnimationIv.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setSkipPageVisible(boolean visible) {
        if (isFragmentNotAttached()) return;
        mSkipPageBtn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setBleUiVisible(boolean visible) {
        if (isFragmentNotAttached()) return;
        bleStateIv.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Connected shows the icon; disconnected only swaps the image and leaves visibility as it was.
     */
    public void setBleUiConnected(boolean connected) {
        if (isFragmentNotAttached()) return;
        if (connected) setBleUiVisible(true);
        bleStateIv.setImageResource(connected ? R.drawable.reg_1110 : R.drawable.reg_1110_disconnect);
    }

    /**
     * Draws a square of rectSize at the last touched point with a 4 px stroke, set to fade after
     * SCREEN_CLEAR_DELAY; it only needs the focus view to be bound.
     */
    public void drawAutoFocusRect(int rectColor, int rectSize, boolean stopAnimation) {
        if (mOverlayFocusView == null) return;
        mOverlayFocusView.setFadeAfter(SCREEN_CLEAR_DELAY);
        mOverlayFocusView.setStrokeWidth(4);
        mOverlayFocusView.setDrawingColor(rectColor);
        mOverlayFocusView.drawRect(autoFocusX, autoFocusY, rectSize, rectSize, stopAnimation);
    }

    /**
     * With a full-screen preview, the guideline moves first. In portrait with a status multiplier
     * of -1 it aligns to the bottom of the main status text. Orientation 2 sets the guideline's
     * begin to 0, and the other orientations set its end to 0. The frame update is then posted on
     * the guideline so it runs after those changes; without full-screen preview the frame is
     * updated directly.
     */
    public void drawFrame(String cameraFrameDefinition, int cameraFrameColor, boolean changeZonePosition) {
        if (isFragmentNotAttached()) return;

        if (isFullScreenPreview && guideLine != null) {
            if (orientation == 0) {
                if (statusPositionMultiplier == -1)
                    mMainStatusTv.post(() -> guideLine.setGuidelineBegin(mMainStatusTv.getBottom()));
            } else if (orientation == 2) {
                guideLine.setGuidelineBegin(0);
            } else {
                guideLine.setGuidelineEnd(0);
            }
            guideLine.post(() -> updateOverlayFrameView(cameraFrameDefinition, cameraFrameColor));
        } else updateOverlayFrameView(cameraFrameDefinition, cameraFrameColor);
    }

    private void updateOverlayFrameView(String cameraFrameDefinition, int cameraFrameColor) {
        // Posted so the overlay view has its laid-out size before that size is cached and used.
        mOverlayFrameView.post(() -> {
            ResultContent.LayoutParams layoutParams = (ResultContent.LayoutParams) mOverlayFrameView.getLayoutParams();
            if (mOverlayFrameViewWidth == 0 || mOverlayFrameViewHeight == 0) {
                mOverlayFrameViewWidth = mOverlayFrameView.getWidth();
                mOverlayFrameViewHeight = mOverlayFrameView.getHeight();
            }

            double portraitAspectRatio = ProxyParamsCustomization.getCameraFramePortraitAspectRatio(cameraFrameDefinition, mIsDoublePageSpread, mSelectedScenario);
            double landscapeAspectRatio = ProxyParamsCustomization.getCameraFrameLandscapeAspectRatio(cameraFrameDefinition, mIsDoublePageSpread, mSelectedScenario);

            CameraFrameHelper.FrameSize frameSize = CameraFrameHelper.getFrameSize(cameraFrameDefinition, orientation,
                    mOverlayFrameViewWidth, mOverlayFrameViewHeight, frameWidth, frameHeight,
                    portraitAspectRatio, landscapeAspectRatio, reg_frame_spacing, mCameraFrameOffsetWidth);

            // Stored for getScaleFactor and the single-page flip sizing, which take the frame size
            // from these fields.
            mCalculatedFrameWidth = layoutParams.width = frameSize.getWidth();
            mCalculatedFrameHeight = layoutParams.height = frameSize.getHeight();
            // Landscape layouts and the "max" frame are centred; portrait uses half the
            // multiplier, so 0.4 gives a bias of 0.2.
            if (orientation != 0 || cameraFrameDefinition.equals("max")) {
                layoutParams.verticalBias = 0.5f;
            } else {
                layoutParams.verticalBias = (float) (50 * mCameraFrameVerticalPositionMultiplier / 100);
            }

            mOverlayFrameView.setLayoutParams(layoutParams);
            // The logo is shown or hidden according to the initialization response on each frame
            // update.
            if (DocumentReader.Instance().initializationResponse.isShowLogo())
                mPoweredBy.setVisibility(View.VISIBLE);
            else mPoweredBy.setVisibility(View.INVISIBLE);

            float r = mCornerRadius;
            // The same radius for the x and y of all four corners, handed to the mask so its
            // cut-out corners match the frame.
            float[] rad = {r, r, r, r, r, r, r, r};
            Shape cameraFrameShape = CameraFrameHelper.getCameraFrameShape(cameraFrameShapeType, mCornerRadius,
                    cameraFrameLineLength, frameSize.getWidth(), frameSize.getHeight());
            Drawable background = null;
            // A "none" frame gets no border drawable, but it is still sized and still drives the
            // mask.
            if (!cameraFrameDefinition.equals("none"))
                background = CameraFrameHelper.getLayerDrawable(cameraFrameShape, cameraFrameLineCap,
                        mCameraFrameBorderWidth, cameraFrameColor);

            mOverlayFrameView.setBackground(background);
            mPreviewMaskView.setRadius(rad);
            // Registers the one-shot listener so the mask follows the layout these params produce.
            mOverlayFrameView.addOnLayoutChangeListener(mOverlayFrameViewListener);
        });
    }

    /**
     * Returns the frame bounds in preview-layout coordinates, or null before the view is ready.
     * getDrawingRect gives the frame's own bounds, and offsetDescendantRectToMyCoords shifts them
     * by the frame's position inside the preview.
     */
    public Rect getClippedFrameRect() {
        if (isFragmentNotAttached() || mOverlayFrameView == null || mPreviewLayout == null) return null;
        Rect rectDst = new Rect();
        mOverlayFrameView.getDrawingRect(rectDst);
        mPreviewLayout.offsetDescendantRectToMyCoords(mOverlayFrameView, rectDst);
        return rectDst;
    }

    public void setCameraPreviewSize(int regulaOrientation, int width, int height) {
        // When the reported orientation's degree differs from that of orientation 0, width and
        // height are swapped; for example, 1920x1080 becomes frameWidth 1080 and frameHeight 1920.
        if (regulaOrientation != LayoutOrientation.getDegreeValue(0)) {
            this.frameWidth = height;
            this.frameHeight = width;
        } else {
            this.frameWidth = width;
            this.frameHeight = height;
        }
    }

    public void setCameraFrameCornerRadius(float cornerRadius) {
        this.mCornerRadius = cornerRadius;
    }

    public void setSelectedScenario(DocumentReaderScenario scenario) {
        this.mSelectedScenario = scenario;
    }

    public void setDoublePageSpread(Boolean isDoublePageSpread) {
        // A null value counts as false.
        this.mIsDoublePageSpread = isDoublePageSpread != null && isDoublePageSpread;
    }

    /**
     * Setting the text also makes the label visible.
     */
    public void setMetaDataText(String text) {
        if (isFragmentNotAttached()) return;
        mMetaDataTv.setText(text);
        setMetaDataVisibility(true);
    }

    public void setMetaDataVisibility(boolean visible) {
        if (isFragmentNotAttached()) return;
        mMetaDataTv.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }


    public void setCameraFrameOffsetWidth(int offsetWidth) {
        this.mCameraFrameOffsetWidth = offsetWidth;
    }

    public void setCameraFrameVerticalPositionMultiplier(double multiplier) {
        this.mCameraFrameVerticalPositionMultiplier = multiplier;
    }

    public void setActivityIndicatorPortraitPositionMultiplier(double mActivityIndicatorPortraitPositionMultiplier) {
        this.mActivityIndicatorPortraitPositionMultiplier = mActivityIndicatorPortraitPositionMultiplier;
    }

    public void setActivityIndicatorLandscapePositionMultiplier(double mActivityIndicatorLandscapePositionMultiplier) {
        this.mActivityIndicatorLandscapePositionMultiplier = mActivityIndicatorLandscapePositionMultiplier;
    }

    public void setLightBtnImageDrawable(Drawable drawable) {
        if (isFragmentNotAttached()) return;
        mLightBtn.setImageDrawable(drawable);
    }

    public void setLightBtnVisible(boolean visible) {
        if (isFragmentNotAttached()) return;
        mLightBtn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setChangeFrameBtnImageDrawable(Drawable drawable) {
        if (isFragmentNotAttached()) return;
        mChangeFrameBtn.setImageDrawable(drawable);
    }

    public void setChangeFrameBtnVisible(boolean visible) {
        if (isFragmentNotAttached()) return;
        mChangeFrameBtn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setCaptureBtnImageDrawable(Drawable drawable) {
        if (isFragmentNotAttached()) return;
        mCaptureBtn.setImageDrawable(drawable);
    }

    public void setCaptureBtnVisible(boolean visible) {
        if (isFragmentNotAttached()) return;
        mCaptureBtn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A disabled button is also dimmed to image alpha 0xB4 out of a full 0xFF; the close, swap and
     * light setters below do the same.
     */
    public void setCaptureBtnEnable(boolean enable) {
        if (isFragmentNotAttached()) return;
        mCaptureBtn.setEnabled(enable);
        mCaptureBtn.setImageAlpha(enable ? 0xFF : 0xB4);
    }

    public void setCameraSwapBtnImageDrawable(Drawable drawable) {
        if (isFragmentNotAttached()) return;
        mCameraSwapBtn.setImageDrawable(drawable);
    }

    public void setCameraSwapBtnVisible(boolean cameraSwapBtnVisible) {
        if (isFragmentNotAttached()) return;
        mCameraSwapBtn.setVisibility(cameraSwapBtnVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setSwapButtonEnable(boolean enable) {
        if (isFragmentNotAttached()) return;
        mCameraSwapBtn.setEnabled(enable);
        mCameraSwapBtn.setImageAlpha(enable ? 0xFF : 0xB4);
    }

    public void setMultipageBtnImageDrawable(Drawable drawable) {
        if (isFragmentNotAttached()) return;
        mSkipPageBtn.setImageDrawable(drawable);
    }

    public void setCloseBtnImageDrawable(Drawable drawable) {
        if (isFragmentNotAttached()) return;
        mCloseBtn.setImageDrawable(drawable);
    }

    public void setCloseBtnVisible(boolean visible) {
        if (isFragmentNotAttached()) return;
        mCloseBtn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setCloseButtonEnable(boolean enable) {
        if (isFragmentNotAttached()) return;
        mCloseBtn.setEnabled(enable);
        mCloseBtn.setImageAlpha(enable ? 0xFF : 0xB4);
    }

    /**
     * Simulates a press, which goes through UiButtonClickListener to the host's onButtonClicked.
     */
    public void lightButtonCallOnClick() {
        if (isFragmentNotAttached()) return;
        mLightBtn.callOnClick();
    }

    public void setIsFullScreenPreview(boolean isFullScreenPreview) {
        // Read by drawFrame to decide whether the guideline is moved before the frame is sized.
        this.isFullScreenPreview = isFullScreenPreview;
    }

    public void setLightButtonEnable(boolean enabled) {
        if (isFragmentNotAttached()) return;
        mLightBtn.setEnabled(enabled);
        mLightBtn.setImageAlpha(enabled ? 0xFF : 0xB4);
    }

    /**
     * MATRIX with a matrix applies that matrix; a null scaleType keeps the current type.
     */
    public void setHologramImageDrawable(Drawable drawable, ImageView.ScaleType scaleType, Matrix matrix) {
        if (isFragmentNotAttached()) return;
        mHoloAnimationIv.setImageDrawable(drawable);
        if (scaleType != null) {
            if (scaleType == ImageView.ScaleType.MATRIX && matrix != null) {
                mHoloAnimationIv.setScaleType(ImageView.ScaleType.MATRIX);
                mHoloAnimationIv.setImageMatrix(matrix);
            } else
                mHoloAnimationIv.setScaleType(scaleType);
        }
    }

    /**
     * Writes a square size straight into the layout params of five buttons; the skip-page button
     * keeps its size. The new size shows on the next layout pass.
     */
    public void setToolbarHeight(int height) {
        if (isFragmentNotAttached()) return;
        mCaptureBtn.getLayoutParams().width = height;//setting image button size
        mCaptureBtn.getLayoutParams().height = height;
        mLightBtn.getLayoutParams().width = height;
        mLightBtn.getLayoutParams().height = height;
        mCameraSwapBtn.getLayoutParams().width = height;
        mCameraSwapBtn.getLayoutParams().height = height;
        mCloseBtn.getLayoutParams().width = height;
        mCloseBtn.getLayoutParams().height = height;
        mChangeFrameBtn.getLayoutParams().width = height;
        mChangeFrameBtn.getLayoutParams().height = height;
    }


    /**
     * Both custom layers are emptied on every call, so a null layer just clears them. Added views
     * click through onClickListenerCustomization, and requestLayout makes the new children get
     * measured.
     */
    public void setUiCustomizationLayer(JSONObject layer) {
        if (uiCustomLayout == null || uiCustomBackLayout == null) return;
        uiCustomLayout.removeAllViews();
        uiCustomBackLayout.removeAllViews();

        if (layer != null) {
            CustomUiUtil.addViewObjects(uiCustomLayout, uiCustomBackLayout, layer, onClickListenerCustomization);
        }

        uiCustomLayout.requestLayout();
        uiCustomBackLayout.requestLayout();
    }

    private void getScreensForStore() {
    }

    public void setDefaultTintColor(int defaultTintColor) {
    }

    public void setReadyFrame(Consumer<Integer> countInfinityFrames) {
    }
}
