package aero.sita.sif.profile.ui

import androidx.lifecycle.Observer

/**
 * Observer that ignores the emitted values.
 */
object BooleanObserver : Observer<Boolean> {
    /**
     * Values are dropped. Observing still activates the LiveData and its source flow.
     */
    override fun onChanged(value: Boolean) {
    }
}
