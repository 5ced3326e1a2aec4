/*
 * A LinearLayout that inflates a given layout as a ResultContent child, shows a string resource in
 * that child's text_primary view and switches between an active and an inactive look. bindLabel
 * must run before toggle or setOnClickListener, because both use the buttonView it sets.
 */
package app.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.R

class LabelButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

  lateinit var label: TextView

  private lateinit var buttonView: ResultContent

  @DrawableRes
  var iconRes = 0
  var isActive = true

  fun bindLabel(
    @StringRes labelId: Int, extra: Int?,
    uiType: UiType?, dialogLayout: Int
    ) {
    val layoutInflater = LayoutInflater.from(context)
    // The view is inflated with no parent and attached by addView below.
    buttonView = layoutInflater.inflate(dialogLayout, null, false) as ResultContent
    // Throws if the layout has no text_primary view.
    label = buttonView.findViewById<TextView>(R.id.text_primary)!!
    label.text = context.resources.getString(labelId)
    // For example, a label "Save" gives "SaveButton".
    buttonView.contentDescription = "${label.text}Button"
    addView(buttonView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
  }

  /**
   * An active button gets a button_disabled tint and stops taking clicks. An inactive one gets the
   * iconRes drawable and takes clicks again.
   */
  fun toggle() {
    if (isActive) {
      buttonView.background.setTint(context.getColor(R.color.button_disabled))
      buttonView.isClickable = false
    } else {
      buttonView.background = ContextCompat.getDrawable(context, iconRes)
      buttonView.isClickable = true
    }
    isActive = !isActive
  }

  /**
   * Clicks go to the inflated child, not this layout.
   */
  override fun setOnClickListener(l: OnClickListener?) {
    buttonView.setOnClickListener(l)
  }
}
