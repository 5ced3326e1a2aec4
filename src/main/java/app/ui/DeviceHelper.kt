/*
 * Groups device and app helpers on a singleton: build and settings values, date formatting and
 * parsing, Base64 JPEG recompression, and a reset that clears stored agreement and submission
 * state. The reset clears in-memory state on the caller's thread and hands the database wipe to a
 * background coroutine.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.provider.Settings
import com.google.android.gms.common.util.Base64Utils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object DeviceHelper {

    fun launchSuspendTask() {
        AgreementStorage.clearInformationAgreement()
        SubmissionStore.reset()
        // Clearing the local database runs off the calling thread.
        GlobalScope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher in GlobalScope, so launchSuspendTask returns before the
            // tables are cleared, and the job is not tied to any caller's lifecycle.
            DatabaseHolder.database.clearAllTables()
        }
    }

    fun randomUuid(): String = UUID.randomUUID().toString()

    fun getManufacturer(): String = Build.MANUFACTURER

    fun getModel(): String = Build.MODEL

    fun getOsVersion(): String = Build.VERSION.RELEASE

    @SuppressLint("HardwareIds")
    fun getAndroidId() = Settings.Secure.getString(
        MainApplication.instance.contentResolver,
        Settings.Secure.ANDROID_ID,
    )

    /**
     * XXX prints the zone offset as +hh:mm, or Z at zero offset, using the default time zone. A
     * new formatter per call keeps SimpleDateFormat instances unshared between threads.
     */
    fun formatDate(epochMillis: Long): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ENGLISH).format(Date(epochMillis))

    fun parseDate(value: String): Date? = try {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ENGLISH).parse(value)
    } catch (e: Exception) {
        // Any unparseable string yields null. The report is wrapped so that a failure inside
        // Crashlytics itself cannot escape.
        try {
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (_: Exception) {
        }
        null
    }

    fun getPackageInfo2(): PackageInfo {
        val context = MainApplication.instance
        return context.packageManager.getPackageInfo(context.packageName, 0)
    }

    fun compressBase64Image(input: String, quality: Int): String {
        val bytes = Base64Utils.decode(input)
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        val output = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output)
        return Base64Utils.encode(output.toByteArray())
    }

    fun getCompressionQuality(key: RemoteOverrides.OverrideKey): Int =
        RemoteOverrides.getOverride(key, -1)
}
