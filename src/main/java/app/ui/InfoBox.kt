/*
 * Inflates info_box into itself and keeps its icon and two text views in content. setContent then
 * sets the background colour and the icon from the style, and fills both texts. The second line is
 * shown only when it has visible text.
 */
package app.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * A box with an icon, a main text and an optional second text, coloured by its style.
 */
class InfoBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    enum class Style(@ColorRes val background: Int, @DrawableRes val icon: Int) {
        INFO(R.color.info_box_background, R.drawable.ic_info),
    }

    class Content(val icon: ImageView, val disclaimerText: TextView, val secondaryText: TextView)

    /**
     * Assigned only in init and read-only from outside, so it is never null once the box is
     * constructed.
     */
    var content: Content? = null
        private set

    init {
        // Attaching to this makes the layout's children part of the box, and the returned view is
        // the box itself.
        val view = LayoutInflater.from(context).inflate(R.layout.info_box, this, true)
        content = Content(
            view.requireChild(R.id.infoBoxIcon),
            view.requireChild(R.id.infoBoxText),
            view.requireChild(R.id.infoBoxSecondaryText),
        )
    }

    /**
     * A null or blank secondary text hides its line.
     */
    fun setContent(style: Style, text: CharSequence, secondary: CharSequence? = null) {
        // The style holds a colour resource id, which the context resolves to a colour value here.
        setBackgroundColor(context.getColor(style.background))
        content?.apply {
            icon.setImageResource(style.icon)
            disclaimerText.text = text
            secondaryText.text = secondary
            // Example: a secondary text of only spaces hides the line and frees its space, while
            // any visible text shows it.
            secondaryText.visibility = if (secondary.isNullOrBlank()) GONE else VISIBLE
        }
    }
}
