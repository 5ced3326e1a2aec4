/*
 * Shows a header above numbered rows. The binding is inflated into this layout at construction,
 * and setContent writes the header, then appends one CaptionedTextView per item.
 */
package app.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

class FormatListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var binding: FormatListBinding? = FormatListBinding.inflate(
        LayoutInflater.from(context),
        this,
    )

    constructor(context: Context, headerText: CharSequence, listItems: List<CharSequence>) : this(context) {
        setContent(headerText, listItems)
    }

    fun setContent(headerText: CharSequence, listItems: List<CharSequence>) {
        binding?.title?.text = headerText

        // Rows are appended, not replaced, so calling setContent twice keeps the earlier rows.
        // Numbering starts at 1, so the third item is captioned 3.
        listItems.forEachIndexed { index, text ->
            val captionedTextView = CaptionedTextView(
                context,
                index + 1,
                text
            )
            val layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                // Only a bottom margin is set, which spaces consecutive rows apart.
                setMargins(
                    0,
                    0,
                    0,
                    resources.getDimension(R.dimen.result_content_margin_bottom).toInt()
                )
            }
            captionedTextView.layoutParams = layoutParams

            binding?.container?.addView(captionedTextView)
        }
    }
}
