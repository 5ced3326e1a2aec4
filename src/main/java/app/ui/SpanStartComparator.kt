/*
 * Orders URLSpans by their start in the given builder, latest first: comparing right's start
 * against left's turns starts 3 and 10 into the order 10, 3.
 */
package app.ui

import android.text.SpannableStringBuilder
import android.text.style.URLSpan
import java.util.Comparator

internal class SpanStartComparator(
    private val spannable: SpannableStringBuilder,
) : Comparator<URLSpan> {
    override fun compare(
        left: URLSpan,
        right: URLSpan,
    ): Int = spannable.getSpanStart(right).compareTo(spannable.getSpanStart(left))
}
