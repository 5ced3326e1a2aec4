package au.gov.brarero.aia.ui.fragments.identity

import androidx.activity.OnBackPressedCallback

/**
 * The callback is enabled from construction, so while registered it consumes every back press.
 */
class BackPressCallback : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        // Do nothing to disable back
    }
}
