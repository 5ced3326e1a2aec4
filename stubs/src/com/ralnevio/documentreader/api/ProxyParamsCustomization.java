// Stand-in for the document-reader SDK: the scanner screen's settings as the screen reads them, from
// the reader's customization() values (those the app sets: the mask, the frame's colours, width and
// shape, the result text colour and the close button's image). Unset: the frame follows the camera,
// pages turn at once, texts are white on no background, the buttons show the app's plain icons and
// no animation or custom layer shows.
package com.ralnevio.documentreader.api;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.widget.ImageView;

import com.ralnevio.documentreader.api.results.DocumentReaderScenario;

import org.json.JSONObject;

final class ProxyParamsCustomization {
    private ProxyParamsCustomization() {
    }

    private static Object value(String name) {
        return DocumentReader.Instance().customization().get(name);
    }

    private static double number(String name) {
        Object value = value(name);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    private static int color(String name, int otherwise) {
        Object value = value(name);
        return value instanceof String ? Color.parseColor((String) value) : otherwise;
    }

    private static Drawable drawable(Context context, String name, int otherwise) {
        Object value = value(name);
        return value instanceof Drawable ? (Drawable) value : context.getDrawable(otherwise);
    }

    static double getCameraFramePortraitAspectRatio(String definition, boolean doublePageSpread, DocumentReaderScenario scenario) {
        return number("cameraFramePortraitAspectRatio");
    }

    static double getCameraFrameLandscapeAspectRatio(String definition, boolean doublePageSpread, DocumentReaderScenario scenario) {
        return number("cameraFrameLandscapeAspectRatio");
    }

    static long getNextPageAnimationStartDelay() {
        return (long) number("nextPageAnimationStartDelay");
    }

    static long getNextPageAnimationEndDelay() {
        return (long) number("nextPageAnimationEndDelay");
    }

    static boolean isShowBackgroundMask(DocumentReaderScenario scenario, int camId, int infraredCamId) {
        return !Boolean.FALSE.equals(value("showBackgroundMask"));
    }

    static float getBackgroundMaskAlpha(boolean isNewUI) {
        Object value = value("backgroundMaskAlpha");
        return value instanceof Number ? ((Number) value).floatValue() : 0.5f;
    }

    static int getBackgroundMaskColor(Context context, boolean isShowBackgroundMask, boolean isNewUI) {
        return Color.BLACK;
    }

    static int getCameraFrameDefaultColor(Context context, boolean isNewUI) {
        return color("cameraFrameDefaultColor", Color.WHITE);
    }

    static int getCameraFrameActiveColor() {
        return color("cameraFrameActiveColor", Color.GREEN);
    }

    static int getCameraFrameBorderWidth(Context context, boolean isNewUI) {
        Object value = value("cameraFrameBorderWidth");
        return value instanceof Number ? ((Number) value).intValue() : 3;
    }

    static int getCameraFrameShapeType() {
        return (int) number("cameraFrameShapeType");
    }

    static float getCameraFrameCornerRadius(boolean isNewUI) {
        return 0;
    }

    static Paint.Cap getCameraFrameLineCap() {
        return Paint.Cap.BUTT;
    }

    static int getCameraFrameLineLength(Context context) {
        return 0;
    }

    static int getCameraFrameOffsetWidth() {
        return 0;
    }

    /** 1: the middle. */
    static double getCameraFrameVerticalPositionMultiplier(boolean isNewUI, DocumentReaderScenario scenario) {
        return 1;
    }

    static double getCameraPreviewVerticalPositionMultiplier() {
        return 1;
    }

    static int getCameraPreviewBackgroundColor(Context context, boolean isNewUI) {
        return Color.BLACK;
    }

    /** A text the app puts in place of the status messages; none. */
    static String getStatus() {
        return null;
    }

    static String getResultStatus() {
        return null;
    }

    static SpannableString getCustomLabelStatus() {
        return null;
    }

    static boolean isShowStatusMessages() {
        return true;
    }

    static boolean isShowResultStatusMessages() {
        return true;
    }

    static int getStatusTextColor(boolean isNewUI) {
        return Color.WHITE;
    }

    static Typeface getStatusTextFont() {
        return Typeface.DEFAULT;
    }

    static int getStatusTextSize(boolean isNewUI) {
        return 18;
    }

    static int getStatusBackgroundColor(Context context, boolean isNewUI) {
        return Color.TRANSPARENT;
    }

    static int getResultStatusTextColor() {
        return color("resultStatusTextColor", Color.WHITE);
    }

    static Typeface getResultStatusTextFont() {
        return Typeface.DEFAULT;
    }

    static int getResultStatusTextSize() {
        return 18;
    }

    static int getResultStatusBackgroundColor(Context context, boolean isNewUI) {
        return Color.TRANSPARENT;
    }

    static double getStatusPositionMultiplier() {
        return 1;
    }

    static double getResultStatusPositionMultiplier() {
        return 1;
    }

    static double getCustomStatusPositionMultiplier() {
        return 1;
    }

    static double getActivityIndicatorPortraitPositionMultiplier() {
        return 1;
    }

    static double getActivityIndicatorLandscapePositionMultiplier() {
        return 1;
    }

    static int getActivityIndicatorColor(Context context, boolean isNewUI) {
        return Color.WHITE;
    }

    /** 0 keeps the layout's size. */
    static int getActivityIndicatorSize(Context context) {
        return 0;
    }

    static int getDefaultTintColor(Context context) {
        return Color.WHITE;
    }

    static String getMultipageButtonText() {
        return "Skip";
    }

    static int getMultipageButtonTextColor(Context context) {
        return Color.WHITE;
    }

    static Typeface getMultipageButtonTextFont() {
        return Typeface.DEFAULT;
    }

    static int getMultipageButtonTextSize() {
        return 16;
    }

    static int getMultipageButtonBackgroundColor(Context context, boolean isNewUI) {
        return Color.DKGRAY;
    }

    static JSONObject getUiCustomizationLayer() {
        return null;
    }

    static Drawable getBorderBackgroundImage(Context context) {
        return null;
    }

    static ImageView.ScaleType getBorderBackgroundImageScaleType() {
        return null;
    }

    static Matrix getBorderBackgroundImageMatrix() {
        return null;
    }

    static Drawable getCloseButtonDrawable(Context context, boolean isNewUI) {
        return drawable(context, "closeButtonImage", R.drawable.ic_close);
    }

    static Drawable getTorchImageOnDrawable(Context context, boolean isNewUI) {
        return context.getDrawable(R.drawable.ic_baseline_flash_on_24);
    }

    static Drawable getTorchImageOffDrawable(Context context, boolean isNewUI) {
        return context.getDrawable(R.drawable.ic_baseline_flash_off_24);
    }

    static Drawable getCameraSwitchButtonDrawable(Context context, boolean isNewUI) {
        return context.getDrawable(R.drawable.face_capture_ic_switch_camera);
    }

    static Drawable getCaptureButtonDrawable(Context context, boolean isNewUI) {
        return context.getDrawable(R.drawable.icon_check);
    }

    static Drawable getMultipageButtonDrawable(Context context, boolean isNewUI) {
        return context.getDrawable(R.drawable.ic_next);
    }

    static Drawable getChangeFrameExpandButtonDrawable(Context context) {
        return context.getDrawable(R.drawable.ic_open_in_new);
    }

    static Drawable getChangeFrameCollapseButtonDrawable(Context context) {
        return context.getDrawable(R.drawable.ic_down);
    }

    /** The toolbar's buttons keep their layout size. */
    static float getToolbarSize(Context context, boolean isNewUI) {
        return context.getResources().getDimension(com.ralnevio.common.R.dimen.reg_img_button_size);
    }

    static boolean isShowHelpAnimation() {
        return false;
    }

    static Drawable getHelpAnimationImage(Context context, DocumentReaderScenario scenario) {
        return null;
    }

    static ImageView.ScaleType getHelpAnimationImageScaleType() {
        return null;
    }

    static Matrix getHelpAnimationImageMatrix() {
        return null;
    }

    static Drawable getLivenessAnimationImage(Context context, int index) {
        return null;
    }

    static double getLivenessAnimationPositionMultiplier() {
        return 1;
    }

    static ImageView.ScaleType getLivenessAnimationImageScaleType() {
        return null;
    }

    static Matrix getLivenessAnimationImageMatrix() {
        return null;
    }

    static boolean isShowNextPageAnimation() {
        return false;
    }

    static Drawable getMultipageAnimationFrontImage(Context context, int[] drawables) {
        return null;
    }

    static ImageView.ScaleType getMultipageAnimationFrontImageScaleType() {
        return null;
    }

    static Matrix getMultipageAnimationFrontImageMatrix() {
        return null;
    }

    static Drawable getMultipageAnimationBackImage(Context context, int[] drawables) {
        return null;
    }

    static ImageView.ScaleType getMultipageAnimationBackImageScaleType() {
        return null;
    }

    static Matrix getMultipageAnimationBackImageMatrix() {
        return null;
    }
}
