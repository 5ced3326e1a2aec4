package app.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow

/**
 * Registers the enrolment profile once its captures are done: the profile is marked verified, so
 * leaving the enrolment no longer deletes it (ProfileDao.deleteUnverified).
 */
class LanguageSyncViewModel : ViewModel() {

    sealed class State
    object Registering : State()
    object Registered : State()

    private val state = MutableStateFlow<State>(Registering)
    val flow: StateFlow<State> = state

    private val enabledState = MutableLiveData(false)
    val enabledStateMutable: LiveData<Boolean> = enabledState

    /** Emits whether the profile was found and registered. */
    fun syncInternal(profileId: Long): Flow<Boolean> = flow {
        state.value = Registering
        enabledState.postValue(true)
        val profile = DatabaseHolder.database.profileDao.getProfileById(profileId)
        if (profile != null) {
            profile.verified = true
            profile.updatedOn = ServerClock.now().time
            DatabaseHolder.database.profileDao.updateProfile(profile)
            state.value = Registered
        }
        enabledState.postValue(false)
        emit(profile != null)
    }
}
