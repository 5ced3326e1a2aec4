/*
 * Builds on ResultContent to show a banner with a title, an optional subtitle and a close button.
 * The init block inflates and binds the layout, and callers then set the text and the close
 * listener.
 */
package app.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

class NoticeBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ResultContent(context, attrs) {

    private var binding: NoticeBannerBinding? = null

    init {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.notice_banner, this, false)
        addView(view)

        binding = NoticeBannerBinding.bind(view)
    }

    fun setContent(title: CharSequence, subtitle: CharSequence? = null) {
        binding?.title?.text = title

        // A null, empty or whitespace-only subtitle hides the row; otherwise it is shown again, so
        // a reused banner can switch between both.
        if (subtitle.isNullOrBlank()) binding?.subtitle?.visibility = GONE
        else binding?.subtitle?.apply {
            visibility = VISIBLE
            text = subtitle
        }
    }

    fun setOnClosePressedListener(onClickListener: OnClickListener) {
        binding?.closeButton?.setOnClickListener(onClickListener)
    }
}
