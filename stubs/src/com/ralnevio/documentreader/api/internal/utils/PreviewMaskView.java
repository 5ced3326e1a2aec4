// Stand-in for the document-reader SDK: the mask over the camera preview, shaded outside the
// camera frame's rounded rectangle.
package com.ralnevio.documentreader.api.internal.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Even-odd fill cuts the rounded rect out of a full-view rect; alpha 0–1 becomes 0–255 (0.5 →
 * 127), and no rect means full shade.
 */
public class PreviewMaskView extends View {
    private final Paint paint = new Paint();
    private Rect rect;
    private float[] radius = new float[8];
    private int color = Color.BLACK;
    private float alpha = 0.5f;

    public PreviewMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public void setRadius(float[] radius) {
        this.radius = radius;
    }

    public void setBackgroundMaskColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setBackgroundMaskAlpha(float alpha) {
        this.alpha = alpha;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (rect != null) path.addRoundRect(new RectF(rect), radius, Path.Direction.CW);
        paint.setColor(color);
        paint.setAlpha((int) (alpha * 255));
        canvas.drawPath(path, paint);
    }
}
