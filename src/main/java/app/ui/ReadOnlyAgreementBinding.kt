/*
 * Holds the views of one read-only agreement screen, with the root LinearLayout returned as the
 * binding root.
 */
package app.ui

import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * The views of fragment_read_only_agreement.
 */
class ReadOnlyAgreementBinding(
    private val rootView: LinearLayout,
    val container: LinearLayout,
    val scrollView: ScrollView,
    val title: TextView,
    val body: TextView,
    val header: TextView,
) : ViewBinding {
    /**
     * The return type is narrowed to LinearLayout, so callers need no cast.
     */
    override fun getRoot(): LinearLayout = rootView
}
