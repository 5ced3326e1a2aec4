package app.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * The views of fragment_about_page: the second row holds the build date label and value, the
 * first row's second text is the version.
 */
class AboutPageBinding(
    private val rootView: ConstraintLayout,
    val layoutAbout1: LinearLayout,
    val buildDateContainer: LinearLayout,
    val layoutAbout3: LinearLayout,
    val layoutAbout4: LinearLayout,
    val aboutRoot: ConstraintLayout,
    val layoutAbout5: LinearLayout,
    val versionLabel: TextView,
    val versionValue: TextView,
    val buildDateLabel: TextView,
    val buildDateValue: TextView,
    val textAbout5: TextView,
    val textAbout6: TextView,
    val textAbout7: TextView,
    val textAbout8: TextView,
    val dividerAbout: View,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
