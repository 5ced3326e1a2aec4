/*
 * Builds a vertical banner in code, with a bold title view above a text view and 12 dp of padding.
 * setContent then colours the background by style and fills both texts in black.
 */
package app.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A coloured banner with a bold title above its text.
 */
class InfoBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    enum class Style(val background: Int) {
        INFO(Color.rgb(0xE3, 0xF2, 0xFD)),
    }

    /**
     * Property initializers run before the init block, so both views are already children when the
     * orientation and padding are set.
     */
    private val titleView = TextView(context).also { it.setTypeface(it.typeface, Typeface.BOLD); addView(it) }
    private val textView = TextView(context).also { addView(it) }

    init {
        orientation = VERTICAL
        // Converts 12 dp to whole pixels by truncation; at density 2.0 this gives 24 px on each
        // side.
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }

    fun setContent(style: Style, title: String, text: String) {
        setBackgroundColor(style.background)
        titleView.setTextColor(Color.BLACK)
        textView.setTextColor(Color.BLACK)
        titleView.text = title
        textView.text = text
    }
}
