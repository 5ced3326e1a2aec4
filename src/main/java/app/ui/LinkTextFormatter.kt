/*
 * Turns HTML markup into TextView text in which each http or https link gets a trailing
 * open-in-new icon and a click handler that opens the URL externally. SpanStartComparator orders
 * the links from last to first, and each URLSpan is replaced by an ExternalLinkSpan that also
 * covers the added icon.
 */
package app.ui

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat

object LinkTextFormatter {
    fun linkify(view: TextView, rawMarkup: String?) {
        // Null markup becomes an empty string, which leaves the view with empty text.
        val spanned = HtmlCompat.fromHtml(rawMarkup.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY)
        val spannable = SpannableStringBuilder(spanned)

        // Last link first, so text inserted after a link does not move the links before it
        val externalSpans = spannable.getSpans(0, spannable.length, URLSpan::class.java)
            .filter { span ->
                span.url.startsWith("http://", ignoreCase = true) ||
                    span.url.startsWith("https://", ignoreCase = true)
            }
            .sortedWith(SpanStartComparator(spannable))

        // Links with other schemes were filtered out and keep their original URLSpan.
        for (span in externalSpans) {
            val start = spannable.getSpanStart(span)
            var end = spannable.getSpanEnd(span)

            // Skips spans that have no position in the text or that cover no characters.
            if (start < 0 || end <= start) continue
            spannable.removeSpan(span)
            // A thin space and a placeholder character that the icon span draws over
            spannable.insert(end, "\u2009" + OBJECT_REPLACEMENT_CHARACTER)
            val linkIcon = ContextCompat.getDrawable(view.context, R.drawable.ic_open_in_new)?.apply {
                // Example: a lineHeight of 40px gives a height of 36, and a 24x24 drawable then
                // gets a width of 36*24/24 = 36. The minimum of 1 keeps sizes positive and avoids
                // dividing by zero when a drawable reports no intrinsic size.
                val iconHeight = (view.lineHeight * 0.9f).toInt().coerceAtLeast(1)
                val intrinsicWidth = intrinsicWidth.coerceAtLeast(1)
                val intrinsicHeight = intrinsicHeight.coerceAtLeast(1)
                val iconWidth = (iconHeight.toFloat() * intrinsicWidth / intrinsicHeight).toInt().coerceAtLeast(1)
                setBounds(0, 0, iconWidth, iconHeight)
                setTint(view.linkTextColors.defaultColor)
            }
            val iconSpan = linkIcon?.let(::CenteredImageSpan)
            // If the drawable is missing, the two characters are still inserted, but nothing draws
            // over the placeholder.
            if (iconSpan != null) {
                // The icon covers only the placeholder at end + 1, after the thin space at end.
                spannable.setSpan(
                    iconSpan,
                    end + 1,
                    end + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }
            // Example: a link spanning 10..14 grows to 10..16, so the thin space and the icon are
            // tappable as well.
            end += 2

            spannable.setSpan(
                ExternalLinkSpan(span, view),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }

        view.text = spannable
        view.movementMethod = LinkMovementMethod.getInstance()
        // Lets accessibility services reach and activate the clickable spans.
        ViewCompat.enableAccessibleClickableSpanSupport(view)
    }

    private const val OBJECT_REPLACEMENT_CHARACTER = "\uFFFC"
}
