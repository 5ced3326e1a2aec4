/*
 * A FrameLayout that inflates warning_banner into itself and keeps the message TextView.
 * setContent colors the background from the type's color resource, sets the text and makes the
 * banner visible.
 */
package app.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorRes

/**
 * A banner with an icon and a message; hidden until setContent gives it its message.
 */
class WarningBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    enum class Type(@ColorRes val background: Int) {
        INFO(R.color.info_box_background),
    }

    private val message: TextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.warning_banner, this, true)
        message = view.requireChild(R.id.bannerText)
    }

    fun setContent(type: Type, text: CharSequence) {
        // The type's color resource is resolved through the view's context each time content is
        // set.
        setBackgroundColor(context.getColor(type.background))
        message.text = text
        visibility = VISIBLE
    }
}
