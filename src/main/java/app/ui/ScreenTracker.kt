package app.ui

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Screen views and taps that lead from one screen to another, sent to analytics.
 */
object ScreenTracker {
    @JvmStatic
    fun trackScreen(fragment: Fragment, screenName: String) {
        FirebaseAnalytics.getInstance(fragment.requireContext()).logEvent("screen_view", Bundle().apply {
            putString("screen_name", screenName)
            putString("screen_class", fragment.javaClass.simpleName)
        })
    }

    /**
     * A tap on description in the source screen, which opens destination.
     */
    @JvmStatic
    fun logScreenView(description: String, source: String, destination: String) {
        FirebaseAnalytics.getInstance(MainApplication.getInstance() as Context).logEvent("select_content", Bundle().apply {
            putString("content_description", description)
            putString("source", source)
            putString("destination", destination)
        })
    }
}
