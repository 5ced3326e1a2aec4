package au.gov.brarero.aia.ui.fragments.identity

import androidx.activity.OnBackPressedCallback

/**
 * Created enabled, so it takes effect as soon as it is added to a dispatcher.
 */
class BackPressCallback : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        // Back presses are consumed and ignored while this callback is registered
    }
}
