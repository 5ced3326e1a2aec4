/*
 * Builds the drawables for the camera viewfinder frame and works out how large that frame should
 * be on screen. getCameraFrameShape returns either a full rounded rectangle or four rounded corner
 * brackets. Either getLayerDrawable method wraps a shape in a stroked, color-filtered single-layer
 * LayerDrawable that is inset by half the stroke width. getFrameSize picks a width and height from
 * the frame name, the orientation, the screen and image sizes and the margins, and returns them in
 * a mutable FrameSize. All methods are static and share no state.
 */
package com.ralnevio.documentreader.api.internal.helpers;

import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;

public final class CameraFrameHelper {

    /**
     * Returns a frame outline for the given type. Type 0 gives a rectangle with every corner
     * rounded by r. Type 1 gives only the four corner brackets, whose straight legs are size long,
     * laid out in a frameWidth by frameHeight space. Any other type returns null, so callers must
     * handle a missing shape.
     */
    public static Shape getCameraFrameShape(int type, float r, int size, int frameWidth, int frameHeight) {
        // All eight entries hold r because RoundRectShape takes an x radius and a y radius for
        // each of the four corners.
        float[] arr = new float[8];
        arr[0] = r;
        arr[1] = r;
        arr[2] = r;
        arr[3] = r;
        arr[4] = r;
        arr[5] = r;
        arr[6] = r;
        arr[7] = r;
        float[] radii = arr;
        Shape frameShape = null;
        switch (type) {
            case 0: {
                // No inset rectangle is given, so the inner radii argument is ignored and the
                // shape is a solid rounded rectangle; the stroke style set later draws only its
                // outline.
                frameShape = new RoundRectShape(radii, null, radii);
                break;
            }

            case 1: {
                // Only the four rounded corners of the frame are drawn
                Path path = new Path();
                // The top-left bracket, traced with size 20 and r 10, starts at (0, 30), goes up
                // to (0, 10), curves through the control point (0, 0) to (10, 0), then runs right
                // to (30, 0).
                path.moveTo(0f, size + r);
                path.rLineTo(0f, -size);
                path.quadTo(0f, 0f, r, 0f);
                path.rLineTo(size, 0f);
                // The bottom-left bracket runs left from (size + r, frameHeight) to the curve and
                // then up the side; each bracket starts with moveTo, so the four pieces are not
                // joined to each other.
                path.moveTo(size + r, frameHeight);
                path.rLineTo(-size, 0f);
                path.quadTo(0f, frameHeight, 0f, frameHeight - r);
                path.rLineTo(0f, -size);
                // The right-hand brackets mirror the left ones: they start size + r from the right
                // edge and end size + r from the top or bottom.
                path.moveTo(frameWidth - size - r, 0f);
                path.rLineTo(size, 0f);
                path.quadTo(frameWidth, 0f, frameWidth, r);
                path.rLineTo(0f, size);
                path.moveTo(frameWidth - size - r, frameHeight);
                path.rLineTo(size, 0f);
                path.quadTo(frameWidth, frameHeight, frameWidth, frameHeight - r);
                path.rLineTo(0f, -size);
                // frameWidth and frameHeight are the PathShape's reference size, so the path is
                // scaled to whatever bounds the drawable is later given.
                frameShape = new PathShape(path, frameWidth, frameHeight);
                break;
            }

            default: {
                // Other types have no frame shape
                break;
            }
        }

        Shape shape = frameShape;
        return shape;
    }

    /**
     * Strokes the shape at sw pixels in the given color and wraps it in a single-layer
     * LayerDrawable; a null cap leaves the paint's default stroke cap.
     */
    public static LayerDrawable getLayerDrawable(Shape shape, Paint.Cap cap, int sw, int color) {
        ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
        Paint paint = shapeDrawable.getPaint();
        if (cap != null) {
            paint.setStrokeCap(cap);
        }

        paint.setStyle(Paint.Style.STROKE);
        // The color's channels become the offsets of the color matrix
        float[] matrix = new float[20];
        matrix[0] = 0.0F;
        matrix[1] = 0.0F;
        matrix[2] = 0.0F;
        matrix[3] = 0.0F;
        matrix[4] = (color & 16711680) / 65535;
        matrix[5] = 0.0F;
        matrix[6] = 0.0F;
        matrix[7] = 0.0F;
        matrix[8] = 0.0F;
        matrix[9] = (color & '\uff00') / 255;
        matrix[10] = 0.0F;
        matrix[11] = 0.0F;
        matrix[12] = 0.0F;
        matrix[13] = 0.0F;
        matrix[14] = ((float) (color & 255));
        matrix[15] = 0.0F;
        matrix[16] = 0.0F;
        matrix[17] = 0.0F;
        matrix[18] = 1.0F;
        matrix[19] = 0.0F;
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        paint.setStrokeWidth((float) sw);
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{shapeDrawable});
        // A stroke is centered on the outline, so insetting the layer by half the width keeps the
        // outer half inside the bounds; the integer division rounds down, so sw 5 gives an inset
        // of 2.
        int inset = sw / 2;
        drawable.setLayerInset(0, inset, inset, inset, inset);
        return drawable;
    }

    /**
     * Returns a {@link LayerDrawable} that strokes the given shape with the specified color.
     * @param shape shape of the drawable frame
     * @param cap stroke cap of the drawable frame
     * @param sw stroke width of the frame
     * @param swAutoFocus value subtracted from the stroke width unless isFrameSameColorWidth is set
     * @param color the color of the frame
     * @param isFrameSameColorWidth whether the full stroke width is used
     * @return the stroked drawable, inset by half the stroke width
     */
    public static LayerDrawable getLayerDrawableNew(Shape shape, Paint.Cap cap, int sw, int swAutoFocus, int color, boolean isFrameSameColorWidth) {
        ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
        Paint paint = shapeDrawable.getPaint();
        if (cap != null) {
            paint.setStrokeCap(cap);
        }

        paint.setStyle(Paint.Style.STROKE);
        // The color's channels become the offsets of the color matrix
        float[] matrix = new float[20];
        matrix[0] = 0.0F;
        matrix[1] = 0.0F;
        matrix[2] = 0.0F;
        matrix[3] = 0.0F;
        matrix[4] = (color & 16711680) / 65535;
        matrix[5] = 0.0F;
        matrix[6] = 0.0F;
        matrix[7] = 0.0F;
        matrix[8] = 0.0F;
        matrix[9] = (color & '\uff00') / 255;
        matrix[10] = 0.0F;
        matrix[11] = 0.0F;
        matrix[12] = 0.0F;
        matrix[13] = 0.0F;
        matrix[14] = ((float) (color & 255));
        matrix[15] = 0.0F;
        matrix[16] = 0.0F;
        matrix[17] = 0.0F;
        matrix[18] = 1.0F;
        matrix[19] = 0.0F;
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // Unless the full width is requested, swAutoFocus is taken off the stroke width before it
        // is applied; with sw 5 and swAutoFocus 2 the stroke becomes 3.
        if (!isFrameSameColorWidth) {
            sw = sw - swAutoFocus;
        }

        paint.setStrokeWidth((float) sw);
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{shapeDrawable});
        // Unlike getLayerDrawable, this rounds the half width up, so a stroke of 3 gives an inset
        // of 2 and the inset is never less than half the stroke.
        int inset = (int) Math.ceil((float) sw / 2.0F);
        drawable.setLayerInset(0, inset, inset, inset, inset);
        return drawable;
    }

    /**
     * Computes the frame size for the named frame. "id1" and "document" fit a box of the given
     * aspect ratio; "max" and "none" take the smaller of the screen and image sizes; any other
     * name keeps 0 by 0. Every path then subtracts the margin from both sides of each dimension.
     */
    public static CameraFrameHelper.FrameSize getFrameSize(String cameraFrame, int orientation, int screenWidth, int screenHeight, int imageWidth, int imageHeight, double aspectRatio, double inverseAspectRatio, float margin, int idCardSoloPadding) {
        CameraFrameHelper.FrameSize size = new CameraFrameHelper.FrameSize(0, 0);
        // Each case checks equals after the hash match, so a colliding string that fails the check
        // falls through the later checks to default. The breaks for "id1" and "document" leave the
        // switch and go on to the aspect-ratio code below.
        switch (cameraFrame.hashCode()) {
            case 104054: if (cameraFrame.equals("id1")) break;
            case 107876:
                if (cameraFrame.equals("max")) {
                    // Orientation 0 pairs screen width with image width; any other orientation
                    // pairs screen width with image height and screen height with image width.
                    if (orientation == 0) {
                        size.setWidth(Math.min(screenWidth, imageWidth));
                        size.setHeight(Math.min(screenHeight, imageHeight));
                        // The margin is a float, so the subtraction is done in float and truncated
                        // toward zero: 1080 with margin 10.5 gives 1059.
                        size.setWidth((int) (size.getWidth() - margin * 2));
                        size.setHeight((int) (size.getHeight() - margin * 2));
                    } else {
                        size.setWidth(Math.min(screenWidth, imageHeight));
                        size.setHeight(Math.min(screenHeight, imageWidth));
                        size.setWidth((int) (size.getWidth() - margin * 2));
                        size.setHeight((int) (size.getHeight() - margin * 2));
                    }
                    return size;
                }
            case 3387192:
                if (cameraFrame.equals("none")) {
                    if (orientation == 0) {
                        size.setWidth(Math.min(screenWidth, imageWidth));
                        size.setHeight(Math.min(screenHeight, imageHeight));
                        size.setWidth((int) (size.getWidth() - margin * 2));
                        size.setHeight((int) (size.getHeight() - margin * 2));
                    } else {
                        size.setWidth(Math.min(screenWidth, imageHeight));
                        size.setHeight(Math.min(screenHeight, imageWidth));
                        size.setWidth((int) (size.getWidth() - margin * 2));
                        size.setHeight((int) (size.getHeight() - margin * 2));
                    }
                    return size;
                }
            case 861720859: if (cameraFrame.equals("document")) break;
            // The size is still the initial 0 by 0 here, so only the margin subtraction applies
            // and each dimension becomes minus twice the margin.
            default:
                size.setWidth((int) (size.getWidth() - margin * 2));
                size.setHeight((int) (size.getHeight() - margin * 2));
                return size;
        }
        // Width is fitted first: the smaller of screen and image width, less padding on both sides
        // (the shift doubles idCardSoloPadding). Height then follows from the aspect ratio, and if
        // that overflows the available height, height is clamped and width recomputed. Example:
        // min width 1080, padding 40 and ratio 1.5 give 1000 by 666; with an available height of
        // 600 this becomes 900 by 600.
        if (orientation == 0) {
            size.setWidth(Math.min(screenWidth, imageWidth) - (idCardSoloPadding << 1));
            size.setHeight((int) ((double) size.getWidth() / aspectRatio));
            if (size.getHeight() > Math.min(screenHeight, imageHeight)) {
                size.setHeight(Math.min(screenHeight, imageHeight));
                size.setWidth((int) ((double) size.getHeight() * aspectRatio));
            }
        } else {
            // For other orientations height is fitted first, against screen height and image
            // width. Width comes from inverseAspectRatio, and width is then clamped the same way
            // against screen width and image height.
            size.setHeight(Math.min(screenHeight, imageWidth) - (idCardSoloPadding << 1));
            size.setWidth((int) ((double) size.getHeight() * inverseAspectRatio));
            if (size.getWidth() > Math.min(screenWidth, imageHeight)) {
                size.setWidth(Math.min(screenWidth, imageHeight));
                size.setHeight((int) ((double) size.getWidth() / inverseAspectRatio));
            }
        }
        size.setWidth((int) (size.getWidth() - margin * 2));
        size.setHeight((int) (size.getHeight() - margin * 2));
        return size;
    }

    /**
     * Mutable width and height pair; getFrameSize fills it in steps through the setters and
     * returns it.
     */
    public static final class FrameSize {
        private int width;
        private int height;

        public final int getWidth() {
            return this.width;
        }

        public final void setWidth(int width) {
            this.width = width;
        }

        public final int getHeight() {
            return this.height;
        }

        public final void setHeight(int height) {
            this.height = height;
        }

        public FrameSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
