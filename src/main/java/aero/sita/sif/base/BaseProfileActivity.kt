package aero.sita.sif.base

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.activity.ComponentActivity
import app.ui.DatabaseHolder
import app.ui.LocaleContextWrapper
import app.ui.LocaleKeys
import app.ui.LocaleSettings
import app.ui.ProfileLogoutClickListener
import app.ui.ProfileSaveClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Base class for the profile flow activities.
 * Holds the profile id the activity was launched with and
 * shows the exit enrolment dialog.
 */
abstract class BaseProfileActivity : ComponentActivity() {

    // The id of the profile that this activity was launched with (or -1 if none)
    var profileId: Long = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // -1 is the "no profile" value checked by clearProfileDataThen and finishAndClearProfile.
        profileId = this.intent.getLongExtra(
            "arg_profile_id",
            -1
        )
    }

    override fun attachBaseContext(base: Context) {
        // Wrap the context with the current app language; fall back to the plain context on failure.
        try {
            val language =  LocaleSettings.getCurrentLanguage()
            // The language value is used as the Locale language code.
            val locale = Locale(language)
            super.attachBaseContext(LocaleContextWrapper.wrapWithLocale(base, locale))

        } catch (ex: java.lang.Exception) {
            super.attachBaseContext(base)
        }
    }

    // Shows the exit enrolment dialog
    fun showExitEnrolmentDialog() {
        showAlertDialog(
            LocaleSettings.localize(LocaleKeys.EXIT_IDENTITY_ENROLMENT_PROCESS_TITLE),
            LocaleSettings.localize(LocaleKeys.EXIT_IDENTITY_ENROLMENT_PROCESS_DESC),
            LocaleSettings.localize(LocaleKeys.EXIT_IDENTITY_ENROLMENT_PROCESS_PRIMARY),
            ProfileSaveClickListener(this),
            LocaleSettings.localize(LocaleKeys.EXIT_IDENTITY_ENROLMENT_PROCESS_SECONDARY),
            ProfileLogoutClickListener()
        )
    }

    private fun showAlertDialog(
        title: String,
        message: String,
        positiveText: String,
        positiveListener: DialogInterface.OnClickListener?,
        negativeText: String? = null,
        negativeListener: DialogInterface.OnClickListener? = null
    ) {
        val dialogBuilder = MaterialAlertDialogBuilder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveText, positiveListener)
        // The dialog gets a second button only when negativeText is given.
        if (negativeText != null) dialogBuilder.setNegativeButton(
            negativeText,
            negativeListener
        )
        dialogBuilder.show()
    }

    // When a profile is set, runs the profile DAO calls in the background first
    // and only then calls the callback on the main thread.
    fun clearProfileDataThen(callback: () -> Unit) {
        if (profileId != -1L) {
            GlobalScope.launch(Dispatchers.IO) {
                DatabaseHolder.database.cacheDao.loadSession(profileId)
                DatabaseHolder.database.documentDao.loadSession(profileId)

                // Runs only after both DAO calls return; if either throws, the coroutine ends and
                // the callback is never invoked.
                withContext(Dispatchers.Main) { callback.invoke() }
            }
        } else {
            // With no profile the callback runs at once, on the caller's thread.
            callback.invoke()
        }
    }

    companion object {
        // Finishes the task and, when a profile is set, runs the profile DAO call before returning
        @JvmStatic
        fun finishAndClearProfile(activity: BaseProfileActivity) {
            // finishAffinity does not stop this method, so the DAO call below still runs before
            // returning.
            activity.finishAffinity()
            if (activity.profileId != -1L) {
                // Blocks until the DAO call has completed on the IO dispatcher
                runBlocking {
                    withContext(Dispatchers.IO) {
                        DatabaseHolder.database.profileDao.deleteUnverified()
                    }
                }
            }
        }

        /**
         * Used as the secondary listener, so that button only dismisses the dialog.
         */
        @JvmStatic
        fun doNothing() {}
    }
}
