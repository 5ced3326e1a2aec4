package aero.sita.ais.sif.ui.other

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Provides a ViewModelStore scoped to the activity.
 */
class ActivityStoreProvider(private val activity: ComponentActivity) {
    /**
     * Returns the ViewModelStore for the activity.
     */
    fun getActivityStore(): ViewModelStore {
        // Returns the activity's own store, so view models kept here live as long as the activity.
        return activity.viewModelStore
    }
}
