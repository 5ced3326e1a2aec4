package app.ui

import android.view.View
import androidx.core.view.ViewCompat

object ViewUtils {
    /** Marks the view as a heading for screen readers. */
    @JvmStatic
    fun setHeading(view: View) {
        ViewCompat.setAccessibilityHeading(view, true)
    }
}
