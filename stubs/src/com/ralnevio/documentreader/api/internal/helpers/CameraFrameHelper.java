// Stand-in for the document-reader SDK: the size and border of the scanner screen's camera frame.
package com.ralnevio.documentreader.api.internal.helpers;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;

public final class CameraFrameHelper {
    private CameraFrameHelper() {
    }

    public static final class FrameSize {
        private final int width;
        private final int height;

        FrameSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * The frame inside the view less its spacing: the whole of it for "max" and "none", else as wide as
     * fits at the aspect ratio (width by height) of the orientation, or of the camera frame when that is 0.
     */
    public static FrameSize getFrameSize(String definition, int orientation, int viewWidth, int viewHeight,
                                         int cameraWidth, int cameraHeight, double portraitAspectRatio,
                                         double landscapeAspectRatio, float spacing, int offsetWidth) {
        int width = Math.max(0, (int) (viewWidth - 2 * spacing) - offsetWidth);
        int height = Math.max(0, (int) (viewHeight - 2 * spacing));
        if (definition.equals("max") || definition.equals("none")) return new FrameSize(width, height);
        double ratio = orientation == 0 ? portraitAspectRatio : landscapeAspectRatio;
        if (ratio <= 0 && cameraWidth > 0 && cameraHeight > 0) ratio = (double) cameraWidth / cameraHeight;
        if (ratio <= 0) return new FrameSize(width, height);
        if (width / ratio > height) width = (int) (height * ratio);
        return new FrameSize(width, (int) (width / ratio));
    }

    /** A rounded rectangle of the frame's size; the shape type and line length aren't drawn differently. */
    public static Shape getCameraFrameShape(int shapeType, float cornerRadius, int lineLength, int width, int height) {
        float r = cornerRadius;
        Shape shape = new RoundRectShape(new float[]{r, r, r, r, r, r, r, r}, null, null);
        shape.resize(width, height);
        return shape;
    }

    public static Drawable getLayerDrawable(Shape shape, Paint.Cap lineCap, int borderWidth, int color) {
        ShapeDrawable drawable = new ShapeDrawable(shape);
        Paint paint = drawable.getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(color);
        if (lineCap != null) paint.setStrokeCap(lineCap);
        return drawable;
    }
}
