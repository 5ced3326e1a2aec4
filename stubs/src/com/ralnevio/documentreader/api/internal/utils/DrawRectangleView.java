// Stand-in for the document-reader SDK: the scanner screen's focus square, drawn around a touch
// point and cleared after a delay.
package com.ralnevio.documentreader.api.internal.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class DrawRectangleView extends View {
    private final Paint paint = new Paint();
    private final Rect rect = new Rect();
    private int fadeAfter;

    public DrawRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setDrawingColor(int color) {
        paint.setColor(color);
    }

    public void setStrokeWidth(int width) {
        paint.setStrokeWidth(width);
    }

    public void setFadeAfter(int millis) {
        fadeAfter = millis;
    }

    /** A square of the given size centred on (x, y); it stays when stopAnimation is set. */
    public void drawRect(int x, int y, int width, int height, boolean stopAnimation) {
        rect.set(x - width / 2, y - height / 2, x + width / 2, y + height / 2);
        invalidate();
        if (stopAnimation) return;
        postDelayed(() -> {
            rect.setEmpty();
            invalidate();
        }, fadeAfter);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!rect.isEmpty()) canvas.drawRect(rect, paint);
    }
}
