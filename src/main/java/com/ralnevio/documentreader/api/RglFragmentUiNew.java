/*
 * Drives the camera-capture overlay: it picks one of three layouts from an orientation code (0, 1
 * or 2), binds the status texts, buttons, animation image views, the frame view and the preview
 * mask, and forwards button clicks and touches to the host activity's UICallbacks. Configuration
 * setters only store values, while most view setters return early until onViewCreated(View) has
 * marked the view ready and the fragment is added. drawFrame posts a pass that sizes and places
 * the camera frame, may shift it and the status views along the long axis, and then arms a
 * one-shot layout listener. That listener hands the clipped frame rectangle to the preview mask
 * and reports the camera shift to readyFrame once. The assist, flip and hologram animations report
 * start and end through onAnimationShowing, and a running page flip blocks the assist animation
 * through mPageTurning.
 */
package com.ralnevio.documentreader.api;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import app.ui.ResultContent;
import androidx.core.util.Consumer;

import org.json.JSONObject;

/**
 * Keeps two kinds of state: configuration pushed in before or after the view exists (frame shape,
 * multipliers, colours), and view references bound in onCreateView and initViews that stay null
 * until then.
 */
public class RglFragmentUiNew extends RglFragmentUi {
    /**
     * Static, so one lock is shared by every instance; showFlipAnimation takes it around each
     * write to mPageTurning.
     */
    private static final Object mutex = new Object();
    /**
     * Handed to mOverlayFocusView.setFadeAfter in drawAutoFocusRect; the unit is whatever
     * DrawRectangleView expects.
     */
    private static final int SCREEN_CLEAR_DELAY = 1000;
    private ResultContent uiCustomLayout, uiCustomBackLayout, uiAnimationView;
    /**
     * Set only in onViewCreated(View); together with isAdded() it decides whether
     * isFragmentNotAttached lets a setter touch views.
     */
    private boolean isViewCreated;

    private TextView mMainStatusTv, mCustomStatusTv, mMetaDataTv;
    private ProgressBar mProgressBar;
    private Button mSkipPageBtn;
    private ImageView mFlipOutAnimationIv, mFlipInAnimationIv, mSlideInAnimationIv, mHoloAnimationIv;
    private ImageView mBackgroundIv;
    private HologramRectView overlayHologram;
    private View mPoweredBy;
    private Guideline guideLine;
    private ImageButton mLightBtn, mCloseBtn, mCaptureBtn, mCameraSwapBtn;
    /**
     * Frame size from the last updateOverlayFrameView pass. getScaleFactor and getAvailableShift
     * read it, so animations are sized against the most recently drawn frame, and it stays zero
     * until the first drawFrame has run.
     */
    private int mCalculatedFrameWidth, mCalculatedFrameHeight;
    /**
     * Size of the frame's container as first measured; reused by later passes while both values
     * are nonzero.
     */
    private int mOverlayFrameViewWidth, mOverlayFrameViewHeight;
    /**
     * Camera preview size as stored by setCameraPreviewSize, already swapped to match the
     * rotation; passed to CameraFrameHelper.getFrameSize.
     */
    private int frameWidth, frameHeight;
    private ResultContent mOverlayFrameView, mButtonLayout, mPassportPageForScreeningLayout;
    private DrawRectangleView mOverlayFocusView;
    private ResultContent mPreviewLayout;
    private PreviewMaskView mPreviewMaskView;
    /**
     * Frame type from the last drawFrame call; "none" skips the border inset in the layout
     * listener, and "none" or "max" in portrait re-anchors the skip button.
     */
    private String mCropFrame;
    private boolean mIsDoublePageSpread = false;
    /**
     * True only while the two-sided flip in showFlipAnimation runs; showAssistAnimation refuses to
     * start while it is set.
     */
    private boolean mPageTurning;
    private DocumentReaderScenario mSelectedScenario;
    /**
     * Default corner radius for the frame shape; getRadius subtracts border widths from it to get
     * the mask radius.
     */
    private float mCornerRadius = 20;
    private int mCameraFrameOffsetWidth;
    private int mCameraFrameBorderWidth;
    private int borderPaddingWidth;
    private float reg_frame_spacing;
    /**
     * Defaults to 1, the shape type that getRadius treats differently from all others.
     */
    private int cameraFrameShapeType = 1;
    private int cameraFrameLineLength;
    private Paint.Cap cameraFrameLineCap;
    private int multipageButtonBackgroundColor;
    private int defaultTintColor;
    private int autoFocusX, autoFocusY;
    /**
     * -1 means not yet captured. The first updateOverlayFrameView pass stores the frame view's Y
     * in portrait or X in landscape, and shiftFrame positions the frame relative to this base.
     */
    private float initialShift = -1;
    /**
     * Offset applied to the frame by the auto-shift branch; nonzero means the frame was moved,
     * which makes getClippedFrameRect add the shift and stops later passes from re-applying layout
     * params or re-entering the landscape and "max" branches.
     */
    private int currentPreviewShift = 0;
    /**
     * Value reported to readyFrame. It equals currentPreviewShift when the frame itself is
     * shifted, but the "max" and landscape branches set it without moving the frame.
     */
    private int currentCameraShift = 0;
    /**
     * -1 selects default positioning for each. The camera frame multiplier is honoured only in
     * 0..2 and maps linearly to a vertical bias of 0..1.
     */
    private double mCameraFrameVerticalPositionMultiplier, statusPositionMultiplier, customStatusPositionMultiplier;
    private View evProgress;
    private TextView minValue;
    private TextView maxValue;
    private TextView currentValue;
    private ProgressBar progressBarEv;

    @Override
    public void setReadyFrame(Consumer<Integer> readyFrame) {
        this.readyFrame = readyFrame;
    }

    /**
     * One-shot consumer: the layout listener calls it once with currentCameraShift, then sets it
     * to null.
     */
    private Consumer<Integer> readyFrame;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttach();
    }

    @Override
    protected void onAttach() {
        // The host activity must implement UICallbacks; the cast throws ClassCastException
        // otherwise.
        mCallbacks = (UICallbacks) getActivity();
        reg_frame_spacing = getResources().getDimension(com.ralnevio.common.R.dimen.reg_frame_spacing);
        // Half of the crop-frame thickness dimension in pixels, truncated to int; used as padding
        // when building the frame drawable and the mask radius.
        borderPaddingWidth = (int)(getResources().getDimension(com.ralnevio.common.R.dimen.reg_crop_frame_thickness_new) / 2);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Every callback use below checks for null, so events arriving after detach are dropped
        // instead of reaching the old activity.
        mCallbacks = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getBundle() {
        // Missing arguments or keys leave 0, which makes orientation portrait and the root bounds
        // zero.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            orientation = bundle.getInt("Orientation", 0);
            lastOrientation = bundle.getInt("LastOrientation", 0);
            rootWidth = bundle.getInt("Width", 0);
            rootHeight = bundle.getInt("Height", 0);
            rootBottom = bundle.getInt("Bottom", 0);
            rootLeft = bundle.getInt("Left", 0);
            rootRight = bundle.getInt("Right", 0);
            rootTop = bundle.getInt("Top", 0);
        }
    }

    private ImageView bleStateIv;

    @Override
    public void setCameraFrameShapeType(int cameraFrameShapeType) {
        this.cameraFrameShapeType = cameraFrameShapeType;
    }

    @Override
    public void setCameraFrameLineLength(int cameraFrameLineLength) {
        this.cameraFrameLineLength = cameraFrameLineLength;
    }

    @Override
    public void setCameraFrameLineCap(Paint.Cap cameraFrameLineCap) {
        this.cameraFrameLineCap = cameraFrameLineCap;
    }

    @Override
    public void setStatusPositionMultiplier(double statusPositionMultiplier) {
        this.statusPositionMultiplier = statusPositionMultiplier;
    }

    @Override
    public void setCustomStatusText(SpannableString text) {
        if (isFragmentNotAttached())
            return;
        // A null text hides the label with INVISIBLE, so it keeps its space in the layout.
        if (text != null) {
            mCustomStatusTv.setText(text);
            mCustomStatusTv.setVisibility(View.VISIBLE);
        } else {
            mCustomStatusTv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setCustomStatusPositionMultiplier(double customStatusPositionMultiplier) {
        this.customStatusPositionMultiplier = customStatusPositionMultiplier;
    }

    @Override
    public void setMultipageButtonBackgroundColor(int color) {
        multipageButtonBackgroundColor = color;
    }

    @Override
    public void setMultipageButtonText(String text) {
        if (isFragmentNotAttached())
            return;
        // A null text leaves the previous label in place.
        if (text != null) {
            mSkipPageBtn.setText(text);
        }
    }

    @Override
    public void setMultipageButtonTextColor(int color) {
        if (isFragmentNotAttached())
            return;
        mSkipPageBtn.setTextColor(color);
    }

    @Override
    public void setMultipageButtonTextFont(Typeface typeface) {
        if (isFragmentNotAttached())
            return;
        mSkipPageBtn.setTypeface(typeface);
    }

    @Override
    public void setMultipageButtonTextSize(int textSize) {
        if (isFragmentNotAttached())
            return;
        mSkipPageBtn.setTextSize(textSize);
    }

    @Override
    public void setDefaultTintColor(int tintColor) {
        this.defaultTintColor = tintColor;
    }

    @Override
    public void setBackgroundMaskAlpha(float alpha) {
        if (isFragmentNotAttached())
            return;
        mPreviewMaskView.setBackgroundMaskAlpha(alpha);
    }

    @Override
    public void setBackgroundMaskColor(int color) {
        if (isFragmentNotAttached())
            return;
        mPreviewMaskView.setBackgroundMaskColor(color);
    }

    @Override
    public boolean showAssistAnimation(Drawable assistAnimationDrawable, ScaleType scaleType, Matrix matrix) {
        // Returns false and shows nothing while not attached or during a page flip; true only
        // means the animation was scheduled, not that it has played.
        if (isFragmentNotAttached())
            return false;
        if (mPageTurning)
            return false;
        if (mCallbacks != null) {
            mCallbacks.onAnimationShowing(true);
        }
        mSlideInAnimationIv.setImageDrawable(assistAnimationDrawable);
        if (scaleType != null) {
            if (scaleType == ScaleType.MATRIX && matrix != null) {
                mSlideInAnimationIv.setScaleType(ScaleType.MATRIX);
                mSlideInAnimationIv.setImageMatrix(matrix);
            } else {
                mSlideInAnimationIv.setScaleType(scaleType);
            }
        }
        // Posted so the image view has been measured before getScaleFactor and getWidth are read.
        mSlideInAnimationIv.post(() -> {
            mSlideInAnimationIv.clearAnimation();
            LayoutUtil.centerInParent(mSlideInAnimationIv);

            // The fit factor is floored at 1 and then reduced to 80%. If getScaleFactor gives 1.5,
            // scaleFactor is 1.2 and the image grows from 0.72 to 1.2; if it gives 0.5,
            // scaleFactor is 0.8 and the image grows from 0.48 to 0.8.
            float scaleFactor = Math.max(getScaleFactor(mSlideInAnimationIv), 1) * 0.8f;
            mSlideInAnimationIv.setScaleX(scaleFactor * 0.6f);
            mSlideInAnimationIv.setScaleY(scaleFactor * 0.6f);
            mSlideInAnimationIv.setAlpha(1.0f);

            PropertyValuesHolder pvhX2 = PropertyValuesHolder.ofFloat(View.SCALE_X, scaleFactor * 0.6f, scaleFactor);
            PropertyValuesHolder pvhY2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, scaleFactor * 0.6f, scaleFactor);
            ObjectAnimator scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(mSlideInAnimationIv, pvhX2, pvhY2);

            ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(mSlideInAnimationIv, View.ALPHA, 0f);
            alphaAnimation.setInterpolator(new AccelerateInterpolator());

            // Starts one and a half image widths to the left of its centred position and slides
            // into place.
            ObjectAnimator translateAnimationIn = ObjectAnimator.ofFloat(mSlideInAnimationIv, View.TRANSLATION_X,
                    mSlideInAnimationIv.getWidth() * -1.5f, 0f);

            translateAnimationIn.setDuration(getResources().getInteger(R.integer.reg_scale_anim_time));
            scaleAnimation.setDuration(getResources().getInteger(R.integer.reg_scale_anim_time));

            // Because the set plays sequentially, this 200 ms delay is a pause after the scale
            // step before the fade begins.
            alphaAnimation.setStartDelay(200);
            alphaAnimation.setDuration(getResources().getInteger(R.integer.reg_scale_anim_time));
            alphaAnimation.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator arg0) {
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    // Reports the end of the animation and hides the view so the next call starts
                    // from a clean state.
                    if (mCallbacks != null) {
                        mCallbacks.onAnimationShowing(false);
                    }
                    mSlideInAnimationIv.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator arg0) {

                }
            });

            final AnimatorSet animatorSet = new AnimatorSet();
            // Order is slide in, then scale up, then fade out.
            animatorSet.playSequentially(translateAnimationIn, scaleAnimation, alphaAnimation);

            // Runs on the main looper after half of reg_scale_anim_time; for example, with a value
            // of 600 the set starts 300 ms after the post runs.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSlideInAnimationIv.setVisibility(View.VISIBLE);
                    animatorSet.start();
                }
            }, getResources().getInteger(R.integer.reg_scale_anim_time) / 2);
        });
        return true;
    }

    private boolean isFragmentNotAttached() {
        return !isViewCreated || !isAdded();
    }

    /**
     * Returns the largest uniform scale at which the image's measured size fits inside the
     * calculated frame. With a frame of 800x500 and an image of 400x400 the ratios are 2.0 and
     * 1.25, so 1.25 is returned.
     */
    private float getScaleFactor(ImageView slideInAnimationIv) {
        int animW = slideInAnimationIv.getMeasuredWidth();
        int animH = slideInAnimationIv.getMeasuredHeight();

        int screenW = mCalculatedFrameWidth;
        int screenH = mCalculatedFrameHeight;

        return Math.min((float) screenW / animW, (float) screenH / animH);
    }

    /**
     * Shared by the built-in buttons; the callback receives only the clicked view's id and decides
     * the action.
     */
    private final View.OnClickListener UiButtonClickListener = view -> {
        if (mCallbacks != null) {
            mCallbacks.onButtonClicked(view.getId());
        }
    };
    // orientation codes: 0 - portrait, 1 - landscape left, 2 - landscape right
    private int orientation, lastOrientation, rootWidth, rootHeight, rootBottom, rootLeft, rootRight, rootTop;

    //region [ Fragment life cycle ]

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Codes 2 and 1 choose the two landscape layouts; 0 and any other value fall back to the
        // portrait layout.
        int layoutId;
        if (orientation == 2)
            layoutId = R.layout.ui_layout_new_land_right;
        else if (orientation == 1)
            layoutId = R.layout.ui_layout_new_land_left;
        else
            layoutId = R.layout.ui_layout_new;
        View rootView = inflater.inflate(layoutId, container, false);

        // These two are found before initViews because rotateButton needs them, and initViews
        // attaches the click listener to mCameraSwapBtn without looking it up again.
        mCameraSwapBtn = rootView.findViewById(R.id.swapCameraBtn);
        bleStateIv = rootView.findViewById(R.id.bleStateIv);
        rotateButton(mCameraSwapBtn);
        rotateButton(bleStateIv);
        rotateViewIfNeeded(rootView);
        initViews(rootView);

        return rootView;
    }

    /**
     * Applies only when the device reports portrait while the requested code is landscape: the
     * root is rotated by the negative of the code's degree value and given swapped dimensions.
     */
    private void rotateViewIfNeeded(View root) {
        if (isPortrait(root.getContext()) && orientation != 0) {
            root.setRotation(-LayoutOrientation.getDegreeValue(orientation));

            // Width and height are swapped because the root is turned a quarter turn; the left and
            // right margins come from the top and bottom root bounds.
            RelativeLayout.LayoutParams frl = new RelativeLayout.LayoutParams(rootHeight, rootWidth);
            int horizontalMargin = Math.abs(rootHeight - rootWidth) / 2;

            frl.setMargins(rootTop, 0, rootBottom, 0);
            frl.addRule(RelativeLayout.CENTER_IN_PARENT);
            root.setLayoutParams(frl);
        }
    }

    private boolean isPortrait(Context context) {
        return OrientationChecker.isPortrait(context);
    }

    /**
     * Starts the button at the angle for the previous orientation, or the current one if nonzero,
     * and animates it back to 0 over 200 ms. With lastOrientation 2 and orientation 0 it turns
     * from 90° to 0°; with orientation 1 it turns from 90° whatever the previous code.
     */
    private void rotateButton(View button) {
        if (lastOrientation == 2)
            button.setRotation(90f);
        else if (lastOrientation == 1)
            button.setRotation(-90f);
        if (orientation == 2)
            button.setRotation(-90f);
        else if (orientation == 1)
            button.setRotation(90f);
        button.animate().rotation(0f).setDuration(200).start();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onViewCreated(View root) {
        // Posted so the helpers place the status texts and progress bar after layout, using the
        // configured multipliers and the orientation.
        root.post(() -> {
            StatusTextViewHelper.MainStatusTextView.updateViewPosition(mMainStatusTv, statusPositionMultiplier, orientation);
            StatusTextViewHelper.CustomStatusTextView.updateViewPosition(mCustomStatusTv, customStatusPositionMultiplier);
            ProgressBarViewHelper.ActivityIndicator.updateViewPosition(mProgressBar, mActivityIndicatorPortraitPositionMultiplier, mActivityIndicatorLandscapePositionMultiplier, orientation);
        });
        // Set before onUiReady so setters called from that callback pass the isFragmentNotAttached
        // check.
        isViewCreated = true;
        getScreensForStore();
        if (mCallbacks != null)
            mCallbacks.onUiReady();
    }

    private void getScreensForStore() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void invalidate() {
        mOverlayFocusView.invalidate();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any hologram animation and drops its helper, so a later showHologramAnimation
        // builds a new one.
        stopHologramAnimation();
    }

    private void initViews(View view) {
        uiAnimationView = view.findViewById(R.id.uiAnimationView);
        uiCustomLayout = view.findViewById(R.id.uiCustomLayout);
        uiCustomBackLayout = view.findViewById(R.id.uiCustomBackLayout);
        mProgressBar = view.findViewById(R.id.loadingPb);
        mMainStatusTv = view.findViewById(R.id.mainStatusTv);
        mCustomStatusTv = view.findViewById(R.id.customStatusTv);
        mFlipOutAnimationIv = view.findViewById(R.id.flipOutAnimation);
        mFlipInAnimationIv = view.findViewById(R.id.flipInAnimation);
        mSlideInAnimationIv = view.findViewById(R.id.assistAnimationIv);
        mBackgroundIv = view.findViewById(R.id.customFrameDrawable);
        mHoloAnimationIv = view.findViewById(R.id.hologramAnimationIv);
        overlayHologram = view.findViewById(R.id.overlayHologram);
        mLightBtn = view.findViewById(R.id.lightBtn);
        mCloseBtn = view.findViewById(R.id.exitBtn);
        mCaptureBtn = view.findViewById(R.id.captureBtn);
        mSkipPageBtn = view.findViewById(R.id.skipPageBtn);
        mPassportPageForScreeningLayout = view.findViewById(R.id.backgroundLayout);
        mOverlayFocusView = view.findViewById(R.id.overlayFocusView);
        mOverlayFrameView = view.findViewById(R.id.overlayFrameView);
        mPreviewLayout = view.findViewById(R.id.previewLayout);
        mPreviewMaskView = view.findViewById(R.id.previewMaskView);
        mPoweredBy = view.findViewById(R.id.regulaLogoLayout);
        mMetaDataTv = view.findViewById(R.id.metaDataLabel);
        guideLine = view.findViewById(R.id.uiGuideLine);
        mButtonLayout = view.findViewById(R.id.buttonsLayout);

        mSkipPageBtn.setOnClickListener(UiButtonClickListener);
        mLightBtn.setOnClickListener(UiButtonClickListener);
        mCloseBtn.setOnClickListener(UiButtonClickListener);
        mCaptureBtn.setOnClickListener(UiButtonClickListener);
        mCameraSwapBtn.setOnClickListener(UiButtonClickListener);

        evProgress = view.findViewById(R.id.evProgress);
        minValue = view.findViewById(R.id.minValue);
        maxValue = view.findViewById(R.id.maxValue);
        currentValue = view.findViewById(R.id.currentValue);
        progressBarEv = view.findViewById(R.id.progressBarEv);

        mOverlayFocusView.setDrawingColor(Color.TRANSPARENT);
        // Stores the touch point so drawAutoFocusRect can draw around it, and forwards the raw
        // event to the callbacks.
        mOverlayFocusView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                autoFocusX = (int) event.getX();
                autoFocusY = (int) event.getY();
                if (mCallbacks != null)
                    mCallbacks.onFragmentTouchEvent(event);
                // Returning true consumes every touch, so views under the focus overlay receive
                // none of them.
                return true;
            }
        });
    }

    /**
     * Removes itself after each run, and updateOverlayFrameView adds it again at the end of every
     * pass, so it acts once per drawFrame after the next layout change.
     */
    private final View.OnLayoutChangeListener mOverlayFrameViewListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            Rect rect = getClippedFrameRect();
            // Shrinks the mask hole by the border width on every side when a frame is drawn. For
            // example, a rect of (0,100,800,600) with a border of 4 becomes (4,104,796,596).
            if (!"none".equals(mCropFrame)) {
                rect.bottom -= mCameraFrameBorderWidth;
                rect.top += mCameraFrameBorderWidth;
                rect.right -= mCameraFrameBorderWidth;
                rect.left += mCameraFrameBorderWidth;
            }
            mPreviewMaskView.setRect(rect);
            mPreviewMaskView.invalidate();
            // Fires readyFrame only once per setReadyFrame, carrying the shift chosen by the last
            // frame pass.
            if (readyFrame != null) {
                Rect fr = new Rect();
                mOverlayFrameView.getDrawingRect(fr);
                readyFrame.accept(currentCameraShift);
                readyFrame = null;
            }
            mOverlayFrameView.removeOnLayoutChangeListener(mOverlayFrameViewListener);
        }
    };

    @Override
    public void hideValueEv() {
        if (isFragmentNotAttached()) return;
        if (evProgress != null) evProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setValueEv(float value, float min, float max) {
        if (isFragmentNotAttached()) return;
        if (evProgress == null) return;

        evProgress.setVisibility(View.VISIBLE);

        // Pattern "#0.00" keeps at least one integer digit and exactly two decimals, for example
        // -0.5 becomes "-0.50", using the default locale's symbols.
        minValue.setText(new DecimalFormat("#0.00").format(min));
        maxValue.setText(new DecimalFormat("#0.00").format(max));
        currentValue.setText(new DecimalFormat("#0.00").format(value));
        int progress = 0;
        final int color;
        // Strict bounds mean min equal to max never reaches the division. With min -2, max 2 and
        // value 1, linear is 0.75 and progress is 10 + 60 = 70.
        if (value > min && value < max) {
            float linear = (value - min) / (max - min);
            progress = (int) (10 + linear * 80);
            color = Color.GREEN;

        } else {
            // At or below min the bar shows 10, or 0 when the value is negative; above max it
            // shows 90, or 100 when the value exceeds max by more than 1. With max 2, a value of
            // 2.5 gives 90 and 4 gives 100.
            if (value <= min) {
                progress = value < 0 ? 0 : 10;
            } else {
                progress = value > max + 1 ? 100 : 90;
            }
            color = Color.RED;
        }
        progressBarEv.setProgress(progress);
        currentValue.setTextColor(color);
        // SRC_IN recolours the progress drawable in the chosen colour while keeping its shape.
        progressBarEv.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void toggleLoadingInd(boolean isLoading) {
        if (isFragmentNotAttached())
            return;
        // Hidden with GONE, so the indicator frees its space rather than only turning invisible.
        if (isLoading) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    //endregion

    //region [ UI Customization methods ]

    @Override
    public void setResultStatusText(String message) {
    }

    @Override
    public void setStatusText(String message) {
        if (isFragmentNotAttached())
            return;
        mMainStatusTv.setText(message);
    }

    @Override
    public void setMessageColor(boolean isOverride, int color) {
        if (isFragmentNotAttached())
            return;
        if (isOverride)
            mMainStatusTv.setTextColor(color);
    }

    @Override
    public void setMessageTypeface(boolean isOverride, Typeface type) {
        if (isFragmentNotAttached())
            return;
        if (isOverride)
            mMainStatusTv.setTypeface(type);
    }

    @Override
    public void setMessageSize(boolean isOverride, int scaledPixels) {
        if (isFragmentNotAttached())
            return;
        if (isOverride)
            mMainStatusTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, scaledPixels);
    }

    @Override
    public void setMessageVisibility(boolean isOverride, int visibility) {
        if (isFragmentNotAttached())
            return;
        if (isOverride)
            mMainStatusTv.setVisibility(visibility);
    }

    @Override
    public void setMessageBackColor(boolean isOverride, int backColor) {
        if (isFragmentNotAttached())
            return;
        // Mode SRC replaces the background drawable's drawn colour with backColor.
        if (isOverride)
            mMainStatusTv.getBackground().setColorFilter(backColor, PorterDuff.Mode.SRC);
    }

    @Override
    public void setProgressBarColor(int color) {
        if (isFragmentNotAttached())
            return;
        // SRC_ATOP tints only where the spinner drawable is already opaque.
        mProgressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void setProgressBarSize(int sizePx) {
        if (isFragmentNotAttached())
            return;
        // Zero or negative sizes are ignored; the cast assumes the progress bar's parent uses
        // ResultContent layout params.
        if (sizePx > 0) {
            ResultContent.LayoutParams layoutParams = (ResultContent.LayoutParams) mProgressBar.getLayoutParams();
            layoutParams.width = sizePx;
            layoutParams.height = sizePx;
            mProgressBar.setLayoutParams(layoutParams);
        }
    }

    //endregion

    //region [ API methods ]
    @Override
    public void setCameraFrameBorderWidth(int cameraFrameBorderWidth) {
        this.mCameraFrameBorderWidth = cameraFrameBorderWidth;
    }

    private Drawable customDrawable;

    @Override
    public void setBorderBackgroundImage(Drawable ivDrawable, ScaleType ivScaleType, Matrix ivScaleMatrix) {
        // Any exception here, including one raised before the views are bound, is logged rather
        // than thrown to the caller.
        try {
            customDrawable = ivDrawable;
            mBackgroundIv.setImageDrawable(ivDrawable);
            // A null scale type keeps the view's current one; MATRIX with a null matrix sets the
            // MATRIX type but keeps the view's existing matrix.
            if (ivScaleType != null) {
                if (ivScaleType == ScaleType.MATRIX && ivScaleMatrix != null) {
                    mBackgroundIv.setScaleType(ScaleType.MATRIX);
                    mBackgroundIv.setImageMatrix(ivScaleMatrix);
                } else {
                    mBackgroundIv.setScaleType(ivScaleType);
                }
            }
        } catch (Exception e) {
            DocumentReader.Instance().LOG.e(e);
        }
    }

    /**
     * Stores the drawable without touching any view.
     */
    @Override
    public void setBorderBackgroundImage1(Drawable ivDrawable) {
        customDrawable = ivDrawable;

    }

    @Override
    public void setUiCustomizationLayer(JSONObject settingsObject) {
        // Does nothing until initViews has bound both layers. Both layers are cleared and rebuilt
        // from the JSON, so a null settings object just removes the custom views.
        if (uiCustomLayout == null || uiCustomBackLayout == null) return;
        uiCustomLayout.removeAllViews();
        uiCustomBackLayout.removeAllViews();
        if (settingsObject != null) {
            CustomUiUtil.addViewObjects(uiCustomLayout, uiCustomBackLayout, settingsObject, onClickListenerCustomization);
        }
        uiCustomLayout.requestLayout();
        uiCustomBackLayout.requestLayout();
    }

    /**
     * The global click listener runs first for every custom view; then an Integer tag of 1001,
     * 1002, 1003, 1005 or 1006 triggers the matching built-in button, whose listener reports that
     * button's id rather than the custom view's. Other tags do nothing more.
     */
    private final View.OnClickListener onClickListenerCustomization = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (DocumentReader.Instance().onClickListener != null)
                DocumentReader.Instance().onClickListener.onClick(v);
            if (v.getTag() instanceof Integer) {
                switch ((int) v.getTag()) {
                    case 1001:
                        mCloseBtn.callOnClick();
                        break;
                    case 1002:
                        mLightBtn.callOnClick();
                        break;
                    case 1003:
                        mCaptureBtn.callOnClick();
                        break;
                    case 1005:
                        mSkipPageBtn.callOnClick();
                        break;
                    case 1006:
                        mCameraSwapBtn.callOnClick();
                        break;
                }
            }
        }
    };

    @Override
    public void setFlipAnimationVisible(boolean isVisible) {
        if (isFragmentNotAttached())
            return;
        mFlipOutAnimationIv.clearAnimation();
        mFlipInAnimationIv.clearAnimation();
        mSlideInAnimationIv.clearAnimation();
        mFlipOutAnimationIv.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        mFlipInAnimationIv.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        mSlideInAnimationIv.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setSkipPageVisible(boolean isVisible) {
        if (isFragmentNotAttached())
            return;
        mSkipPageBtn.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setBleUiVisible(boolean visible) {
        if (isFragmentNotAttached())
            return;
        bleStateIv.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setBleUiConnected(boolean connected) {
        if (isFragmentNotAttached())
            return;
        if (connected)
            setBleUiVisible(true);
        bleStateIv.setImageResource(connected ? R.drawable.reg_1110 : R.drawable.reg_1110_disconnect);
    }

    /**
     * Draws at the last touch point seen by the focus overlay, which is (0,0) before any touch; it
     * checks only that the overlay exists, not the attach state.
     */
    @Override
    public void drawAutoFocusRect(int color, int sizePx, boolean isSucc) {
        if (mOverlayFocusView == null)
            return;
        mOverlayFocusView.setFadeAfter(SCREEN_CLEAR_DELAY);
        mOverlayFocusView.setStrokeWidth(4);
        mOverlayFocusView.setDrawingColor(color);
        mOverlayFocusView.drawRect(autoFocusX, autoFocusY, sizePx, sizePx, isSucc);
    }

    /**
     * Records the frame type before the posted pass so the layout listener and setSkipPosition see
     * the same value.
     */
    @Override
    public void drawFrame(String regFrameType, int frameColor, boolean isCorrectPosition) {
        if (isFragmentNotAttached())  return;
        mCropFrame = regFrameType;
        updateOverlayFrameView(regFrameType, frameColor, isCorrectPosition);
    }

    //endregion

    //region [ Camera frame methods ]

    private void setSkipPosition() {
        // In portrait with no frame or the maximal frame, the skip button is anchored directly
        // above the main status text.
        if (("none".equals(mCropFrame) || "max".equals(mCropFrame)) && orientation == 0) {
            ResultContent.LayoutParams skipLayoutParams = (ResultContent.LayoutParams) mSkipPageBtn.getLayoutParams();
            skipLayoutParams.bottomToTop = mMainStatusTv.getId();
            mSkipPageBtn.setLayoutParams(skipLayoutParams);
        }
    }

    private void updateOverlayFrameView(String cropFrameType, int frameColor, boolean isCorrectPosition) {
        // Posted so widths, heights and positions read below come from a completed layout.
        mOverlayFrameView.post(() -> {
            ResultContent.LayoutParams layoutParams = (ResultContent.LayoutParams) mOverlayFrameView.getLayoutParams();
            //cache overlay frame view size
            if (mOverlayFrameViewWidth == 0 || mOverlayFrameViewHeight == 0) {
                // Captured only while a cached dimension is zero, so later passes reuse the first
                // measured container size.
                mOverlayFrameViewWidth = mOverlayFrameView.getWidth();
                mOverlayFrameViewHeight = mOverlayFrameView.getHeight();
            }

            // Records the frame's resting coordinate on the first pass only: Y in portrait, X in
            // landscape.
            if (initialShift == -1) {
                initialShift = (orientation == 0) ? mOverlayFrameView.getY() : mOverlayFrameView.getX();
            }
            boolean isViewMoved = false;

            // Both aspect ratios depend on the frame type, the double-page flag and the scenario;
            // getFrameSize picks what it needs for the orientation.
            double cropFramePortraitAspectRatio = ProxyParamsCustomization
                    .getCameraFramePortraitAspectRatio(cropFrameType, mIsDoublePageSpread, mSelectedScenario);

            double cropFrameLandscapeAspectRatio = ProxyParamsCustomization
                    .getCameraFrameLandscapeAspectRatio(cropFrameType, mIsDoublePageSpread, mSelectedScenario);

            CameraFrameHelper.FrameSize frameSize = CameraFrameHelper.getFrameSize(cropFrameType,
                orientation,
                mOverlayFrameViewWidth,
                mOverlayFrameViewHeight,
                frameWidth,
                frameHeight,
                cropFramePortraitAspectRatio,
                cropFrameLandscapeAspectRatio,
                reg_frame_spacing,
                mCameraFrameOffsetWidth);

            mCalculatedFrameWidth = frameSize.getWidth();
            mCalculatedFrameHeight = frameSize.getHeight();
            layoutParams.width = mCalculatedFrameWidth;
            layoutParams.height = mCalculatedFrameHeight;

            // Portrait only and never for "max". A multiplier of 1.0 gives a bias of 0.5 (centred)
            // and 1.4 gives 0.7; the frame is then constrained between the guideline and the
            // button row, and auto-shift is skipped.
            if (mCameraFrameVerticalPositionMultiplier != -1 && mCameraFrameVerticalPositionMultiplier >= 0 && mCameraFrameVerticalPositionMultiplier <= 2 && orientation == 0 && !cropFrameType.equals("max")) {
                layoutParams.verticalBias = (float) (mCameraFrameVerticalPositionMultiplier * 50 / 100);
                layoutParams.topToTop = guideLine.getId();
                layoutParams.bottomToTop = mButtonLayout.getId();
                mOverlayFrameView.setLayoutParams(layoutParams);
                isViewMoved = true;
            }

            // Layout params are applied here only while no shift has been applied yet.
            if (currentPreviewShift == 0) {
                mOverlayFrameView.setLayoutParams(layoutParams);
            }

            // The logo view follows the initialization response's showLogo flag on every pass.
            if (DocumentReader.Instance().initializationResponse.isShowLogo()) {
                mPoweredBy.setVisibility(View.VISIBLE);
            } else {
                mPoweredBy.setVisibility(View.INVISIBLE);
            }

            Shape rg = CameraFrameHelper.getCameraFrameShape(cameraFrameShapeType, mCornerRadius, cameraFrameLineLength, frameSize.getWidth(), frameSize.getHeight());
            mOverlayFrameView.setAlpha(1.0f);
            // "none" removes the border drawable entirely; other types get a layered shape with
            // the current colour and position state.
            mOverlayFrameView.setBackground(cropFrameType.equals("none") ? null : CameraFrameHelper.getLayerDrawableNew(rg, cameraFrameLineCap, mCameraFrameBorderWidth, borderPaddingWidth, frameColor, isCorrectPosition));
            // The mask radius is reduced by the border so the hole lines up with the inside of the
            // frame outline.
            float[] mCornerRadius2 = getRadius(isCorrectPosition, borderPaddingWidth);

            mPreviewMaskView.setRadius(mCornerRadius2);
            // The shift metrics below read view positions after layout; autoShift is half of the
            // free space around the frame, maxFrameHeight is the gap between guideline and
            // buttons, and statusShift is based on the longer container side.
            int closeBtnHeight = mCloseBtn.getHeight();
            int autoShift = getAvailableShift(orientation);
            int maxFrameHeight = getMaxFrameHeight(orientation);
            int screenSize = Math.max(mOverlayFrameViewWidth, mOverlayFrameViewHeight);
            int statusShift = getShiftFromCenter(orientation, screenSize);

            // Frame extent along the shift axis: height in portrait, width in landscape. It hides
            // the preview field frameHeight, which is read later as this.frameHeight.
            int frameHeight = (orientation == 0) ? mCalculatedFrameHeight : mCalculatedFrameWidth;

            // configure auto shift
            if (!isViewMoved && initialShift == mOverlayFrameView.getY() && maxFrameHeight > frameHeight) {
                // This branch runs only when the multiplier did not move the frame, the frame
                // view's Y still equals initialShift, and the gap is larger than the frame. With
                // autoShift 300 and a close button 100 high, the threshold is 230, so a portrait
                // bordered frame moves by -(300 - 230) = -70, that is 70 pixels up; otherwise the
                // shift is half of statusShift, negated.
                boolean isEnoughSpace = autoShift > closeBtnHeight * 2.3f;
                if (orientation == 0 && !cropFrameType.equals("max") && !cropFrameType.equals("none") && isEnoughSpace) {
                    currentCameraShift = currentPreviewShift = (int) -((autoShift - closeBtnHeight * 2.3f));
                } else {
                    currentCameraShift = currentPreviewShift = -statusShift / 2;
                }
                // Half of the spare gap; for a gap of 1000 and a frame of 700 this is 150, which
                // moveStatusToFrame compares with the status and skip heights.
                int layoutCenterShift = (maxFrameHeight - frameHeight) / 2;
                moveStatusToFrame(layoutCenterShift);
                shiftFrame(orientation, currentPreviewShift);
            } else if (orientation == 0 && currentPreviewShift == 0 && cropFrameType.equals("max")) {
                // A maximal frame taller than the gap gets zero height between the guideline and
                // the button row, and only the reported camera shift changes.
                if (maxFrameHeight < frameHeight) {
                    ResultContent.LayoutParams lpMax = (ResultContent.LayoutParams) mOverlayFrameView.getLayoutParams();
                    lpMax.height = 0;
                    lpMax.topToTop = guideLine.getId();
                    lpMax.bottomToTop = mButtonLayout.getId();

                    currentCameraShift = -statusShift / 2;
                    int layoutCenterShift = (maxFrameHeight - frameHeight) / 2;
                    moveStatusToFrame(layoutCenterShift);
                }
            } else if (orientation == 1 && currentPreviewShift == 0 && !cropFrameType.equals("none")) {
                // In the first landscape layout a frame wider than the gap is stretched with zero
                // width from the guideline to the buttons; the frame itself is not shifted.
                ResultContent.LayoutParams frLayoutParams = (ResultContent.LayoutParams) mOverlayFrameView.getLayoutParams();
                if (maxFrameHeight < frameHeight) {
                    frLayoutParams.leftToRight = mButtonLayout.getId();
                    frLayoutParams.leftToLeft = guideLine.getId();
                    frLayoutParams.rightToRight = -1;
                    frLayoutParams.width = 0;
                    mOverlayFrameView.setLayoutParams(frLayoutParams);
                    currentCameraShift = -statusShift / 2;
                }
            } else if (orientation == 2 && currentPreviewShift == 0 && !cropFrameType.equals("none")) {
                // Mirror of the previous case for the other landscape layout, anchoring the right
                // side to the guideline.
                ResultContent.LayoutParams llp = (ResultContent.LayoutParams) mOverlayFrameView.getLayoutParams();
                if (maxFrameHeight < frameHeight) {
                    llp.leftToLeft = -1;
                    llp.rightToRight = guideLine.getId();
                    llp.rightToLeft = mButtonLayout.getId();
                    llp.width = 0;
                    mOverlayFrameView.setLayoutParams(llp);
                    currentCameraShift = -statusShift / 2;
                }
            } else if (orientation == 0 && cropFrameType.equals("none")) {
                // Compares the camera preview height, not the local frame extent, with the gap;
                // when it is larger the status text moves above the buttons.
                if (this.frameHeight > maxFrameHeight) {
                    moveStatusAboveButton();
                }
            }
            setSkipPosition();
            // Re-arms the one-shot listener so the mask and readyFrame use the geometry set in
            // this pass.
            mOverlayFrameView.addOnLayoutChangeListener(mOverlayFrameViewListener);
        });
    }

    /**
     * Builds eight equal values, the x and y radii of the four corners. With radius 20 and border
     * 4, shape type 1 gives 20 - (4 + 3) = 13 in the correct position with padding 3 and 16
     * otherwise; any other shape gives 20 - 2 = 18, truncated to int.
     */
    private float[] getRadius(boolean isCorrectPosition, int crop_frame_thickness_width) {
        int a = (int) (mCornerRadius - (cameraFrameShapeType == 1 ? mCameraFrameBorderWidth + (isCorrectPosition ? crop_frame_thickness_width : 0) : (float) mCameraFrameBorderWidth / 2));
        float[] mCornerRadius2 = {a, a, a, a, a, a, a, a};
        return mCornerRadius2;
    }

    /**
     * -1 clears the top and bottom parent anchors so only the button-row anchor remains.
     */
    private void moveStatusAboveButton() {
        ResultContent.LayoutParams llp = (ResultContent.LayoutParams) mMainStatusTv.getLayoutParams();
        llp.topToTop = -1;
        llp.bottomToBottom = -1;
        llp.bottomToTop = mButtonLayout.getId();
        mMainStatusTv.setLayoutParams(llp);
    }

    private void moveStatusToFrame(int layoutCenterShift) {
        // Only for the default status position in portrait. With a status text 60 high and a skip
        // button 80 high, the threshold is 120, so a spare gap of 100 attaches the status just
        // below the frame.
        if (statusPositionMultiplier == -1 && orientation == 0
                && layoutCenterShift < mMainStatusTv.getHeight() / 1.5 + mSkipPageBtn.getHeight()) {
            ResultContent.LayoutParams llp = (ResultContent.LayoutParams) mMainStatusTv.getLayoutParams();
            llp.topToTop = -1;
            llp.bottomToBottom = -1;
            llp.topToBottom = mOverlayFrameView.getId();
            mMainStatusTv.setLayoutParams(llp);
        }
    }

    /**
     * Half of the container space left beside the frame along the long axis; for example (1800 -
     * 1000) / 2 = 400 in portrait. Unknown codes give 0.
     */
    private int getAvailableShift(int orientation) {
        switch (orientation) {
            case 0:
                return (mOverlayFrameViewHeight - mCalculatedFrameHeight) / 2;
            case 1:
            case 2:
                return (mOverlayFrameViewWidth - mCalculatedFrameWidth) / 2;
        }
        return 0;
    }

    /**
     * Distance between the guideline and the button row along the long axis; the first landscape
     * layout measures to the right edge of the buttons. Unknown codes give 0.
     */
    private int getMaxFrameHeight(int orientation) {
        int maxFrameHeight = 0;
        switch (orientation) {
            case 0:
                maxFrameHeight = (int) (mButtonLayout.getY() - guideLine.getY());
                break;
            case 2:
                maxFrameHeight = (int) Math.abs(mButtonLayout.getX() - guideLine.getX());
                break;
            case 1:
                maxFrameHeight = (int) Math.abs(mButtonLayout.getX() + mButtonLayout.getWidth() - guideLine.getX());
                break;
        }
        return maxFrameHeight;
    }

    /**
     * Portrait example: a screen side of 2000, buttons at Y 1700 and the guideline at Y 100 give
     * 200, so the fallback shift is -100.
     */
    private int getShiftFromCenter(int orientation, int screenSize) {
        float statusShift = 0;
        switch (orientation) {
            case 0:
                statusShift = screenSize - mButtonLayout.getY() - guideLine.getY();
                break;
            case 1:
                statusShift = Math.abs(mButtonLayout.getX() + mButtonLayout.getWidth() - (screenSize - guideLine.getX()));
                break;
            case 2:
                statusShift = screenSize - mButtonLayout.getX() - guideLine.getX();
                break;
        }
        return (int) statusShift;
    }

    /**
     * Moves the frame to initialShift plus the shift in portrait and drags the status, progress
     * bar, flip views, EV block and hologram along by the same amount. The first landscape code
     * moves in the opposite direction, which shiftRect must mirror.
     */
    private void shiftFrame(int orientation, int shift) {
        if (orientation == 0) {
            mOverlayFrameView.setY(initialShift + shift);
            updateStatusPosition(orientation, shift);
            updateProgressBarPosition(orientation, shift);
            int flipOutY = (int) mFlipOutAnimationIv.getY();
            int flipInY = (int) mFlipInAnimationIv.getY();

            mFlipOutAnimationIv.setY(flipOutY + shift);
            mFlipInAnimationIv.setY(flipInY + shift);
            if (evProgress != null) evProgress.setY(evProgress.getY() + shift);
        } else if (orientation == 1) {
            mOverlayFrameView.setX(initialShift - shift);
            updateStatusPosition(orientation, -shift);
        } else if (orientation == 2) {
            mOverlayFrameView.setX(initialShift + shift);
            updateStatusPosition(orientation, shift);
        }
        // The hologram view is moved only in portrait.
        updateHoloAnimationPosition(orientation, shift);
    }

    private void updateHoloAnimationPosition(int orientation, int shift) {
        if (orientation == 0) {
            mHoloAnimationIv.setY(mHoloAnimationIv.getY() + shift);
        }
    }

    /**
     * The main status follows the frame only when it uses default positioning; the custom status
     * follows along X in both landscape codes whatever its multiplier.
     */
    private void updateStatusPosition(int orientation, int shift) {
        if (statusPositionMultiplier == -1) {
            if (orientation == 0) {
                int y = (int) mMainStatusTv.getY();
                mMainStatusTv.setY(y + shift);

            } else {
                int x = (int) mMainStatusTv.getX();
                mMainStatusTv.setX(x + shift);
            }
        }
        if (orientation == 1 || orientation == 2) {
            int x = (int) mCustomStatusTv.getX();
            mCustomStatusTv.setX(x + shift);
        }
    }

    /**
     * The activity indicator follows the frame only in portrait with default positioning.
     */
    private void updateProgressBarPosition(int orientation, int shift) {
        if (mActivityIndicatorPortraitPositionMultiplier == -1 && orientation == 0) {
            int y = (int) mProgressBar.getY();
            mProgressBar.setY(y + shift);
        }
    }

    /**
     * Returns the frame's bounds in the preview layout's coordinates, or null when not attached or
     * views are missing.
     */
    @Override
    public Rect getClippedFrameRect() {
        if (!isFragmentNotAttached() && mOverlayFrameView != null && mPreviewLayout != null) {
            Rect rect = new Rect();
            mOverlayFrameView.getDrawingRect(rect);
            // The mapping uses layout positions and ignores the translation that setX/setY apply,
            // so the shift is added back below.
            mPreviewLayout.offsetDescendantRectToMyCoords(mOverlayFrameView, rect);

            if (initialShift != -1 && currentPreviewShift != 0) {
                shiftRect(rect);
            }
            return rect;
        }
        return null;
    }

    /**
     * Uses the same signs as shiftFrame: a portrait shift of -70 moves a top of 200 to 130, and
     * the first landscape code subtracts the shift from X.
     */
    private void shiftRect(Rect rect) {
        if (orientation == 0) {
            rect.top += currentPreviewShift;
            rect.bottom += currentPreviewShift;
        } else if (orientation == 1) {
            rect.left += -currentPreviewShift;
            rect.right += -currentPreviewShift;
        } else if (orientation == 2) {
            rect.left += currentPreviewShift;
            rect.right += currentPreviewShift;
        }
    }

    /**
     * When the rotation differs from the degree value of code 0, the preview width and height are
     * kept as given; otherwise they are swapped. Note the parameter order puts height before
     * width.
     */
    @Override
    public void setCameraPreviewSize(int cameraRotation, int cameraPreviewHeight, int cameraPreviewWidth) {
        if (cameraRotation != LayoutOrientation.getDegreeValue(0)) {
            frameWidth = cameraPreviewWidth;
            frameHeight = cameraPreviewHeight;
        } else {
            frameWidth = cameraPreviewHeight;
            frameHeight = cameraPreviewWidth;
        }
    }

    //endregion

    //region [ Setters ]

    @Override
    public void setCameraFrameCornerRadius(float cornerRadius) {
        mCornerRadius = cornerRadius;
    }

    @Override
    public void setSelectedScenario(DocumentReaderScenario mSelectedScenario) {
        this.mSelectedScenario = mSelectedScenario;
    }

    @Override
    public void setDoublePageSpread(Boolean isDoublePageSpread) {
        // A null Boolean counts as false.
        this.mIsDoublePageSpread = isDoublePageSpread != null && isDoublePageSpread;
    }

    /**
     * Setting text also makes the label visible.
     */
    @Override
    public void setMetaDataText(String text) {
        if (isFragmentNotAttached())
            return;
        mMetaDataTv.setText(text);
        setMetaDataVisibility(true);
    }

    @Override
    public void setMetaDataVisibility(boolean visible) {
        if (isFragmentNotAttached())
            return;
        mMetaDataTv.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setCameraFrameOffsetWidth(int cameraFrameOffsetWidth) {
        this.mCameraFrameOffsetWidth = cameraFrameOffsetWidth;
    }

    @Override
    public void setCameraFrameVerticalPositionMultiplier(double multi) {
        this.mCameraFrameVerticalPositionMultiplier = multi;
    }

    @Override
    public void setLightBtnImageDrawable(Drawable ivDrawable) {
        if (isFragmentNotAttached())
            return;
        mLightBtn.setImageDrawable(ivDrawable);
    }

    @Override
    public void setLightBtnVisible(boolean visible) {
        if (isFragmentNotAttached())
            return;
        mLightBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCaptureBtnImageDrawable(Drawable ivDrawable) {
        if (isFragmentNotAttached())
            return;
        mCaptureBtn.setImageDrawable(ivDrawable);
    }

    @Override
    public void setCaptureBtnVisible(boolean visible) {
        if (isFragmentNotAttached())
            return;
        mCaptureBtn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setCaptureBtnEnable(boolean enable) {
        if (isFragmentNotAttached())
            return;
        mCaptureBtn.setEnabled(enable);
        // Disabled buttons draw at alpha 180 of 255, roughly 70%; the other enable setters use the
        // same values.
        mCaptureBtn.setImageAlpha(enable ? 255 : 180);
    }

    @Override
    public void setCameraSwapBtnImageDrawable(Drawable ivDrawable) {
        if (isFragmentNotAttached())
            return;
        mCameraSwapBtn.setImageDrawable(ivDrawable);
    }

    @Override
    public void setCameraSwapBtnVisible(boolean visible) {
        if (isFragmentNotAttached())
            return;
        mCameraSwapBtn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setSwapButtonEnable(boolean enable) {
        if (isFragmentNotAttached())
            return;
        mCameraSwapBtn.setEnabled(enable);
        mCameraSwapBtn.setImageAlpha(enable ? 255 : 180);
    }

    @Override
    public void setChangeFrameBtnImageDrawable(Drawable ivDrawable) {

    }

    @Override
    public void setChangeFrameBtnVisible(boolean visible) {

    }

    @Override
    public void setMultipageBtnImageDrawable(Drawable right) {
        if (isFragmentNotAttached())
            return;
        // The drawable is placed at the end side of the button, on the right in left-to-right
        // layouts.
        mSkipPageBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, right, null);
    }

    @Override
    public void setCloseBtnImageDrawable(Drawable ivDrawable) {
        if (isFragmentNotAttached())
            return;
        mCloseBtn.setImageDrawable(ivDrawable);
    }

    @Override
    public void setCloseBtnVisible(boolean visible) {
        if (isFragmentNotAttached())
            return;
        mCloseBtn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setCloseButtonEnable(boolean enable) {
        if (isFragmentNotAttached())
            return;
        mCloseBtn.setEnabled(enable);
        mCloseBtn.setImageAlpha(enable ? 255 : 180);
    }

    @Override
    public void lightButtonCallOnClick() {
        if (isFragmentNotAttached())
            return;
        mLightBtn.callOnClick();
    }

    @Override
    public void setLightButtonEnable(boolean enable) {
        if (isFragmentNotAttached())
            return;
        mLightBtn.setEnabled(enable);
        mLightBtn.setImageAlpha(enable ? 255 : 180);
    }

    @Override
    public void setHologramImageDrawable(Drawable imageDrawable, ScaleType ivScaleType, Matrix ivScaleMatrix) {
        if (isFragmentNotAttached())
            return;
        mHoloAnimationIv.setImageDrawable(imageDrawable);
        if (ivScaleType != null) {
            if (ivScaleType == ScaleType.MATRIX && ivScaleMatrix != null) {
                mHoloAnimationIv.setScaleType(ScaleType.MATRIX);
                mHoloAnimationIv.setImageMatrix(ivScaleMatrix);
            } else {
                mHoloAnimationIv.setScaleType(ivScaleType);
            }
        }
    }

    @Override
    public void setToolbarHeight(int height) {
        if (isFragmentNotAttached())
            return;

        // In portrait the button row is horizontal, so the toolbar size sets height; in landscape
        // it sets width. The close button is not resized.
        if (orientation == 0) {
            mCaptureBtn.getLayoutParams().height = height;
            mLightBtn.getLayoutParams().height = height;
            mCameraSwapBtn.getLayoutParams().height = height;
        } else {
            mCaptureBtn.getLayoutParams().width = height;
            mLightBtn.getLayoutParams().width = height;
            mCameraSwapBtn.getLayoutParams().width = height;
        }
    }

    @Override
    public void showSkipPageBtn() {
        if (isFragmentNotAttached())
            return;

        // The tint is applied only when the colour differs from defaultTintColor; both are 0 until
        // set, so the button keeps its own background by default.
        if (multipageButtonBackgroundColor != defaultTintColor) {
            mSkipPageBtn.getBackground().setColorFilter(multipageButtonBackgroundColor, PorterDuff.Mode.SRC);
        }
        mSkipPageBtn.setVisibility(View.VISIBLE);
    }

    /**
     * With exactly one docType entry, one image fades in, slides down across the frame and fades
     * out. Otherwise two images rotate through a 3D page flip while mPageTurning is set; both
     * paths report onAnimationShowing at start and end.
     */
    @Override
    public void showFlipAnimation(Drawable firstFlipAnimation, ScaleType firstAnimationScaleType,
                                  Matrix firstAnimationScaleMatrix, Drawable secondFlipAnimation,
                                  ScaleType secondAnimationScaleType, Matrix secondAnimationScaleMatrix,
                                  int[] docType) {
        if (isFragmentNotAttached())
            return;
        // Posted so the calculated frame size and view positions are current when the animation is
        // sized.
        mOverlayFrameView.post(() -> {

            if (mCallbacks != null) {
                mCallbacks.onAnimationShowing(true);
            }
            long begin = ProxyParamsCustomization.getNextPageAnimationStartDelay();
            long end = ProxyParamsCustomization.getNextPageAnimationEndDelay();

            if (docType != null && docType.length == 1) {
                float y = mFlipOutAnimationIv.getY();
                int width, height;
                // For a wide frame of 1000x600, height is 480, the layout height is doubled to 960
                // and width is 480 / 0.71 = 676; a tall frame uses 80% of the width and a height
                // of 1.42 times that.
                if (mCalculatedFrameHeight < mCalculatedFrameWidth) {
                    height = (int) (0.8f * mCalculatedFrameHeight);
                    mFlipOutAnimationIv.getLayoutParams().height = height << 1;
                    width = (int) (height / 0.71f);
                    mFlipOutAnimationIv.getLayoutParams().width = width;
                } else {
                    width = (int) (0.8f * mCalculatedFrameWidth);
                    mFlipOutAnimationIv.getLayoutParams().width = width;
                    mFlipOutAnimationIv.getLayoutParams().height = (int) (width * 1.42f);
                }
                mFlipOutAnimationIv.setRotationY(0);
                mFlipOutAnimationIv.setImageDrawable(firstFlipAnimation);
                // Starts above the resting Y by width / 2.8; for width 676 the slide runs from 241
                // above to 241 below over 1200 ms after the start delay.
                mFlipOutAnimationIv.setTranslationY(y - width / 2.8f);
                AnimatorSet animatorSet = new AnimatorSet();
                final int fullAnimationTime = getResources().getInteger(R.integer.reg_card_flip_time_half);

                ObjectAnimator opaqueAnimation = ObjectAnimator.ofFloat(mFlipOutAnimationIv, View.ALPHA, 0f, 1f);
                opaqueAnimation.setDuration(fullAnimationTime);
                ObjectAnimator transparentAnimation = ObjectAnimator.ofFloat(mFlipOutAnimationIv, View.ALPHA, 0f);
                transparentAnimation.setStartDelay(end);
                transparentAnimation.setDuration(fullAnimationTime);

                ObjectAnimator translationYAnimation = ObjectAnimator.ofFloat(mFlipOutAnimationIv, View.TRANSLATION_Y, y - width / 2.8f, y + width / 2.8f);
                translationYAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                translationYAnimation.setDuration(1200);
                translationYAnimation.setStartDelay(begin);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Restores the resting Y so the next call measures from the same spot.
                        mFlipOutAnimationIv.setY(y);
                        if (mCallbacks != null) {
                            mCallbacks.onAnimationShowing(false);
                        }
                    }
                });
                animatorSet.playSequentially(opaqueAnimation, translationYAnimation, transparentAnimation);
                mFlipOutAnimationIv.setVisibility(View.VISIBLE);
                animatorSet.start();
                // The single-image path neither sets mPageTurning nor hides the assist animation.
                return;
            }
            mFlipOutAnimationIv.setImageDrawable(firstFlipAnimation);
            mFlipInAnimationIv.setImageDrawable(secondFlipAnimation);
            // Both flip images use the second image's fit factor at 80%, so they match during the
            // turn.
            float scaleFactor1 = getScaleFactor(mFlipInAnimationIv) * 0.8f;

            mFlipInAnimationIv.setScaleX(scaleFactor1);
            mFlipInAnimationIv.setScaleY(scaleFactor1);

            mFlipOutAnimationIv.setScaleX(scaleFactor1);
            mFlipOutAnimationIv.setScaleY(scaleFactor1);

            mSlideInAnimationIv.clearAnimation();
            // Fades out any assist animation over 300 ms so it does not overlap the flip.
            mSlideInAnimationIv.animate().alpha(0).setDuration(300);

            mFlipOutAnimationIv.setRotationY(0);
            mFlipInAnimationIv.setRotationY(0);
            if (firstAnimationScaleType != null) {
                if (firstAnimationScaleType == ScaleType.MATRIX
                        && firstAnimationScaleMatrix != null) {
                    mFlipOutAnimationIv.setScaleType(ScaleType.MATRIX);
                    mFlipOutAnimationIv.setImageMatrix(firstAnimationScaleMatrix);
                } else {
                    mFlipOutAnimationIv.setScaleType(firstAnimationScaleType);
                }
            }
            if (secondAnimationScaleType != null) {
                if (secondAnimationScaleType == ScaleType.MATRIX
                        && secondAnimationScaleMatrix != null) {
                    mFlipInAnimationIv.setScaleType(ScaleType.MATRIX);
                    mFlipInAnimationIv.setImageMatrix(secondAnimationScaleMatrix);
                } else {
                    mFlipInAnimationIv.setScaleType(secondAnimationScaleType);
                }
            }
            synchronized (mutex) {
                mPageTurning = true;
            }

            final int fullAnimationTime = getResources().getInteger(R.integer.reg_card_flip_time_half);
            final int flipAnimationTime = getResources().getInteger(R.integer.reg_card_flip_time_full);

            ObjectAnimator fadeInAnimation = ObjectAnimator.ofFloat(mFlipOutAnimationIv, View.ALPHA,
                    0f, 1f);
            fadeInAnimation.setDuration(fullAnimationTime);

            // The front image turns from 0° to -180° while the back image turns from 180° to 0°
            // over the same time. The two zero-length alpha steps fire after the half-time
            // resource and swap which image is visible partway through the turn.
            ObjectAnimator rotationOutAnimation = ObjectAnimator.ofFloat(mFlipOutAnimationIv, View.ROTATION_Y, 0, -180);
            rotationOutAnimation.setDuration(flipAnimationTime);
            ObjectAnimator transparentAnimation = ObjectAnimator.ofFloat(mFlipOutAnimationIv,
                    View.ALPHA, 0f);
            transparentAnimation.setDuration(0);
            transparentAnimation.setStartDelay(fullAnimationTime);

            ObjectAnimator fadeInReverseAnimation = ObjectAnimator.ofFloat(mFlipInAnimationIv,
                    View.ALPHA, 1f);
            fadeInReverseAnimation.setDuration(0);
            fadeInReverseAnimation.setStartDelay(fullAnimationTime);

            ObjectAnimator rotationInAnimation = ObjectAnimator.ofFloat(mFlipInAnimationIv, View.ROTATION_Y, 180, 0);
            rotationInAnimation.setRepeatMode(ObjectAnimator.REVERSE);
            rotationInAnimation.setDuration(flipAnimationTime);

            final AnimatorSet flipAnimation = new AnimatorSet();
            // The begin delay pauses between the front image fading in and the flip starting.
            flipAnimation.setStartDelay(begin);
            flipAnimation.playTogether(rotationOutAnimation, transparentAnimation,
                    fadeInReverseAnimation, rotationInAnimation);

            ObjectAnimator fadeOutAnimation = ObjectAnimator.ofFloat(mFlipInAnimationIv, View.ALPHA, 1f, 0f);
            fadeOutAnimation.setDuration(fullAnimationTime);
            fadeOutAnimation.setStartDelay(end);

            final AnimatorSet mFlipAnimation = new AnimatorSet();
            // Order is fade in the front, then the flip, then fade out the back after the end
            // delay.
            mFlipAnimation.playSequentially(fadeInAnimation, flipAnimation, fadeOutAnimation);

            // A camera distance scaled by display density keeps the Y rotation from looking
            // distorted by perspective at different screen densities.
            final float scale = getResources().getDisplayMetrics().density * getResources().getInteger(R.integer.reg_camera_distance);
            mFlipOutAnimationIv.setCameraDistance(scale);
            mFlipInAnimationIv.setCameraDistance(scale);

            mFlipOutAnimationIv.setVisibility(View.VISIBLE);
            mFlipAnimation.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator arg0) {
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    // Cleared under the shared lock so showAssistAnimation may run again.
                    synchronized (mutex) {
                        mPageTurning = false;
                    }
                    if (mCallbacks != null) {
                        mCallbacks.onAnimationShowing(false);
                    }
                }

                @Override
                public void onAnimationCancel(Animator arg0) {

                }
            });
            mFlipAnimation.start();
        });
    }

    @Override
    public void showBlinkAnimation() {
        // Resets to opaque and fades to transparent over 250 ms; the view stays VISIBLE with alpha
        // 0 afterwards. No attach check is made.
        uiAnimationView.setAlpha(1f);
        uiAnimationView.setVisibility(View.VISIBLE);
        uiAnimationView.animate()
                .alpha(0.0f)
                .setDuration(250)
                .start();
    }

    private AnimationHelper.Hologram mHoloAnimationHelper;

    @Override
    public void stopHologramAnimation() {
        // Safe to call repeatedly: the helper is stopped once and then dropped.
        if (mHoloAnimationHelper == null)
            return;
        mHoloAnimationHelper.stopAnimation();
        mHoloAnimationHelper = null;
    }

    @Override
    public void showHologramRect(List<DocLivenessRect> documentLivenessRectList) {
        if (overlayHologram == null)
            return;

        // A null or empty list hides the overlay and stops it; otherwise the overlay is shown with
        // the given rectangles.
        if (documentLivenessRectList == null || documentLivenessRectList.isEmpty()) {
            overlayHologram.setVisibility(View.INVISIBLE);
            overlayHologram.stop();
        } else {
            overlayHologram.setVisibility(View.VISIBLE);
            overlayHologram.setDocLivenessRects(documentLivenessRectList);
        }
    }

    @Override
    public void showHologramAnimation(int demoMode, int demoSpeedMode,
                                      Drawable holoAnimationDrawable, double holoOffsetPct,
                                      ScaleType ivScaleType, Matrix ivScaleMatrix) {
        // A new helper is created on every call and replaces the reference held in the field.
        mHoloAnimationHelper = new AnimationHelper.Hologram(mHoloAnimationIv, overlayHologram);
        setHologramImageDrawable(holoAnimationDrawable, ivScaleType, ivScaleMatrix);
        float scaleFactor = getScaleFactor(mHoloAnimationIv) * 0.8f;
        mHoloAnimationIv.setScaleX(scaleFactor);
        mHoloAnimationIv.setScaleY(scaleFactor);

        // Fixed camera distance of 3000 scaled by density, used for the hologram's 3D effect.
        final float scale = getResources().getDisplayMetrics().density * 3000;
        mHoloAnimationIv.setCameraDistance(scale);

        // An offset of 1 keeps the layout's own bias; other values set the vertical bias to half
        // the offset, so 0.5 gives 0.25.
        if (holoOffsetPct != 1) {
            ResultContent.LayoutParams holoAnimLayoutParams = (ResultContent.LayoutParams) mHoloAnimationIv
                    .getLayoutParams();

            // In demo mode with an image enlarged beyond the frame, the offset is compressed
            // toward the centre: 0.5 becomes 0.8 + 0.1 = 0.9 (bias 0.45), and 1.5 becomes 1.0 +
            // 0.1 = 1.1 (bias 0.55).
            if (demoMode != 0 && scaleFactor > 1) {
                double baseOffset = 1.0;
                if (holoOffsetPct < 1)
                    baseOffset = 0.8f;
                else
                    holoOffsetPct -= 1.0f;
                holoOffsetPct = holoOffsetPct * 0.2f + baseOffset;
            }
            holoAnimLayoutParams.verticalBias = (float) (50 * holoOffsetPct / 100);
            mHoloAnimationIv.setLayoutParams(holoAnimLayoutParams);
        }

        // The speed mode is passed through unchanged to the helper, which drives the animation.
        mHoloAnimationHelper.playAnimation(demoSpeedMode);
    }

    @Override
    public ImageView getBleDeviceImageView() {
        return bleStateIv;
    }

    //endregion
}
