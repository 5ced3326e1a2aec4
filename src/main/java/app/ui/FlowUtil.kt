package app.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.Flow

object FlowUtil {
    /**
     * The flow as LiveData, collected while it is observed.
     */
    @JvmStatic
    fun <T> toFlow(flow: Flow<T>): LiveData<T> = flow.asLiveData()
}
