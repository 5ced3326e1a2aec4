/*
 * ImageSpan whose draw override places the drawable from the font metrics of the given paint
 * instead of the parent's alignment rule, wrapping the translation in save and restore so later
 * drawing on the canvas is unaffected.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import kotlin.jvm.internal.Intrinsics;

final class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable drawable) {
        super(drawable, 1);
        Intrinsics.checkNotNullParameter(drawable, "");
    }

    public final void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Intrinsics.checkNotNullParameter(canvas, "");
        Intrinsics.checkNotNullParameter(charSequence, "");
        Intrinsics.checkNotNullParameter(paint, "");
        Drawable drawable = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Center the drawable vertically on the text's middle line.
        canvas.translate(x, (float) ((y + ((fontMetricsInt.descent + fontMetricsInt.ascent) / 2)) - (drawable.getBounds().height() / 2)));
        drawable.draw(canvas);
        canvas.restore();
    }
}
