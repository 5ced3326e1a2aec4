/*
 * A span that stands in for a URLSpan: a click opens its URL in an outside app, and the link text
 * is drawn without an underline.
 */
package app.ui

import android.content.Intent
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

internal class ExternalLinkSpan(
    private val span: URLSpan,
    private val view: TextView,
) : ClickableSpan() {
    override fun onClick(view: View) {
        runCatching {
            // Only the context of the clicked view is used. NEW_TASK allows starting from a
            // non-activity context, and runCatching drops any failure, such as no app handling the
            // URL.
            view.context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(span.url)).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                },
            )
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // The colour comes from the wrapped TextView's link colours, not from the clicked view.
        ds.color = view.linkTextColors.defaultColor
        ds.isUnderlineText = false
    }
}
