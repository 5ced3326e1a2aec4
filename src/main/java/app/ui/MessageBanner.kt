/*
 * A padded banner with a single message view added in code. setContent paints the background from
 * the level and writes the message in black.
 */
package app.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A coloured banner with one message.
 */
class MessageBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    enum class Level(val background: Int) {
        INFO(Color.rgb(0xE3, 0xF2, 0xFD)),
        WARNING(Color.rgb(0xFF, 0xF3, 0xCD)),
    }

    private val messageView = TextView(context).also { addView(it) }

    init {
        // Converts 12 dp to whole pixels by truncation; at density 3.0 this gives 36 px on each
        // side.
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }

    fun setContent(level: Level, message: String) {
        setBackgroundColor(level.background)
        messageView.setTextColor(Color.BLACK)
        messageView.text = message
    }
}
