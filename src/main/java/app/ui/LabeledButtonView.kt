/*
 * A ResultContent view that shows an icon, a main label and a sub label inside an inflated
 * LinearLayout. Construction inflates the layout and binds its three child views, failing at once
 * if one is absent. It then applies the icon, label and subLabel styled attributes from XML and
 * builds a content description from the two texts. Later, setContent can replace any of the three,
 * and click listeners go to the bound layout instead of to this view.
 */
package app.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat as DrawableLoader
import androidx.viewbinding.ViewBindings as ViewFinder

public class LabeledButtonView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null
) : ResultContent(context, set) {
    private val binding: LabeledButtonBinding

    private var label: String? = null
    private var subLabel: String? = null

    init {
        val inflater = LayoutInflater.from(context)
        // Passing this as the parent with attach set to false gives root layout params from this
        // view, and addView then attaches it exactly once.
        val root = inflater.inflate(R.layout.labeled_button_layout, this, false)
        addView(root)

        // Bind the child views; a missing one fails with its resource name.
        val iconView = ViewFinder.findChildViewById<ImageView>(root, 2131362183)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(2131362183)
            )
        // The layout root must be a LinearLayout; any other root type throws ClassCastException
        // here.
        val layout = root as LinearLayout
        val primaryText = ViewFinder.findChildViewById<TextView>(root, 2131362628)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(2131362628)
            )
        val secondaryText = ViewFinder.findChildViewById<TextView>(root, 2131362630)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(2131362630)
            )
        binding = LabeledButtonBinding(layout, iconView, layout, primaryText, secondaryText)

        val typedArray = context.obtainStyledAttributes(set, R.styleable.LabeledButtonView)

        // The finally block recycles the TypedArray even if a string lookup throws.
        try {
            // -1 is the default returned when an attribute is not set, so an absent attribute
            // leaves its view as inflated.
            val iconId = typedArray.getResourceId(R.styleable.LabeledButtonView_icon, -1)
            if (iconId != -1) {
                binding.iconView.setImageDrawable(DrawableLoader.getDrawable(context, iconId))
            }

            val labelId = typedArray.getResourceId(R.styleable.LabeledButtonView_label, -1)
            if (labelId != -1) {
                label = context.getString(labelId)
                binding.labelView.setText(label)
            }

            val subLabelId = typedArray.getResourceId(R.styleable.LabeledButtonView_subLabel, -1)
            if (subLabelId != -1) {
                subLabel = context.getString(subLabelId)
                binding.subLabelView.setText(subLabel)
            }
        } finally {
            typedArray.recycle()
        }

        // Absent texts count as empty: label "Save" with subLabel "Draft" gives "SaveDraftButton",
        // and with neither text the result is "Button".
        binding.buttonLayout.contentDescription = "${label ?: ""}${subLabel?.let { it } ?: ""}Button"
    }

    /**
     * A null argument leaves the current icon or text as it is; non-null labels are also stored as
     * strings in the label fields.
     */
    public fun setContent(
        iconId: Int?,
        label: CharSequence?,
        subLabel: CharSequence?
    ) {
        if (iconId != null) {
            binding.iconView.setImageDrawable(DrawableLoader.getDrawable(context, iconId))
        }

        if (label != null) {
            this.label = label.toString()
            binding.labelView.setText(label)
        }

        if (subLabel != null) {
            this.subLabel = subLabel.toString()
            binding.subLabelView.setText(subLabel)
        }
    }

    /**
     * Forwards the listener to the bound layout, so taps are handled by that inner layout rather
     * than by this view directly.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        binding.buttonLayout.setOnClickListener(listener)
    }
}
