package app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.ContextCompat

/**
 * A standard set of [ActivityResultContract] subclasses for interacting with
 * key system capabilities.
 */
class ActivityResultContracts {

    /**
     * An [ActivityResultContract] to start an activity for result from an [Intent].
     *
     * The result is wrapped into an [ActivityResult] in [parseResult].
     */
    class StartActivityForResult : ActivityResultContract<Intent, ActivityResult>() {
        /**
         * An [Intent] to start an activity for result.
         */
        override fun createIntent(context: Context, input: Intent): Intent = input

        /**
         * The result code and intent pass through unchecked, so a cancelled launch still yields an
         * ActivityResult.
         */
        override fun parseResult(resultCode: Int, intent: Intent?) = ActivityResult(resultCode, intent)
    }

    /**
     * An [ActivityResultContract] to request a permission at runtime.
     *
     * Input is a string containing the requested permission eg Manifest.permission.CAMERA
     */
    class RequestPermission : ActivityResultContract<String, Boolean>() {

        /**
         * A single permission reuses the multiple-permission request intent with a one-element
         * array.
         */
        override fun createIntent(context: Context, input: String): Intent =
            RequestMultiplePermissions.createRequestIntent(arrayOf(input))

        override fun getSynchronousResult(
            context: Context,
            input: String
        ): SynchronousResult<Boolean>? =
            if (ContextCompat.checkSelfPermission(context, input) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                // Already granted, so the answer is true without launching anything.
                SynchronousResult(true)
            } else {
                null
            }


        override fun parseResult(resultCode: Int, intent: Intent?): Boolean =
            when {
                // A cancelled result or missing intent counts as denied. Otherwise any granted
                // entry gives true, and a missing grant array gives false.
                intent == null || resultCode != Activity.RESULT_OK -> false
                else -> intent.getIntArrayExtra(
                    RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS
                )?.any { it == PackageManager.PERMISSION_GRANTED } ?: false
            }
    }

    /**
     * An [ActivityResultContract] that handles multiple permission requests.
     *
     * Input is a array of permissions to request, eg Array<out String> containing the permissions.
     *
     * Output is a map of permissions that were requested and their grant status.
     */
    class RequestMultiplePermissions : ActivityResultContract<Array<out String>, Map<String, Boolean>>() {

        override fun createIntent(
            context: Context,
            input: Array<out String>
        ): Intent = createRequestIntent(input)

        override fun parseResult(
            resultCode: Int,
            intent: Intent?
        ): Map<String, Boolean> {
            if (resultCode != Activity.RESULT_OK) {
                return mapOf()
            }
            if (intent == null) {
                return mapOf()
            }
            val permissions =
                intent.getStringArrayExtra(EXTRA_PERMISSIONS) ?: return mapOf()
            val grantResults = intent.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS)
                ?: return mapOf()
            // Grant results pair with permissions by position. zip stops at the shorter list, so 3
            // permissions and 2 results give a 2-entry map.
            val result = grantResults.map {
                it == PackageManager.PERMISSION_GRANTED
            }
            return permissions.filterNotNull().zip(result).toMap()
        }

        override fun getSynchronousResult(
            context: Context,
            input: Array<out String>
        ):  SynchronousResult<Map<String, Boolean>>? {
            // Empty input answers at once with an empty map and never launches.
            if (input.isEmpty()) {
                return SynchronousResult(mapOf())
            }

            val allGranted = input.all {
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }
            // If even one permission is missing, null forces a launch that requests all of them,
            // including those already granted.
            if (!allGranted) {
                return null
            }
            // Duplicate permission names collapse to one key.
            return SynchronousResult(input.associate { it to true })
        }

        companion object {
            /**
             * The action and extra keys must match those used by the activity that handles the
             * request and writes the grant results.
             */
            const val ACTION_REQUEST_PERMISSIONS =
                "androidx.activity.result.contract.action.REQUEST_PERMISSIONS"
            const val EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS"
            const val EXTRA_PERMISSION_GRANT_RESULTS =
                "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS"

            fun createRequestIntent(permissions: Array<out String>) =
                Intent(ACTION_REQUEST_PERMISSIONS).putExtra(EXTRA_PERMISSIONS, permissions)
        }
    }
}
