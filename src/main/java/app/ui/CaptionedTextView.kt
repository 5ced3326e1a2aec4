/*
 * A ResultContent view that inflates a captioned-text binding into itself when it is built; the
 * secondary constructor then fills in a number and its caption.
 */
package app.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

public class CaptionedTextView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null
) : ResultContent(context, set) {
    var binding: CaptionedTextBinding?

    init {
        binding = CaptionedTextBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Chains to the primary constructor, so the binding exists before writing; e.g. 42 shows as
     * "42".
     */
    public constructor(
        context: Context,
        value: Int,
        text: CharSequence
    ) : this(context) {
        binding?.valueView?.text = value.toString()
        binding?.captionView?.text = text
    }
}
