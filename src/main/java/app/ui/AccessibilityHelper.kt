/*
 * Gives a view a custom label for its click action by installing an accessibility delegate that,
 * after the default node setup, adds ACTION_CLICK with the given text as its label. Each call
 * replaces any delegate already set on that view.
 */
package app.ui

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat

object AccessibilityHelper {

    @JvmStatic
    fun setAccessibilityDescription(view: View, description: String) {
        ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View, info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.addAction(
                    AccessibilityActionCompat(
                        AccessibilityNodeInfoCompat.ACTION_CLICK,
                        description
                    )
                )
            }
        })
    }
}
