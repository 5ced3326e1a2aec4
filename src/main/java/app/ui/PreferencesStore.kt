/*
 * Gives the app one preferences DataStore, named app_preferences, and reads boolean flags from it
 * as a flow.
 */
package app.ui

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The delegate creates at most one DataStore for this name in each process. Two live instances on
 * the same file are not allowed.
 */
private val Context.preferences: DataStore<Preferences> by preferencesDataStore(name = "app_preferences")

/** The app's plain (unencrypted) preferences in a DataStore. */
object PreferencesStore {
    // Going through applicationContext ties every caller to the same delegate instance, whichever
    // activity or service asks.
    fun dataStore(context: Context): DataStore<Preferences> = context.applicationContext.preferences

    /** The stored flag; unset reads as false. */
    fun observeFlag(context: Context, key: String): Flow<Boolean> =
        dataStore(context).data.map { it[booleanPreferencesKey(key)] ?: false }
}
