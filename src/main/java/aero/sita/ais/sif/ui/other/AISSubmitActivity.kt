/*
 * Hosts the Compose screen for a biometrics submission and carries out the actions that screen
 * triggers. The view model's state, plus a remembered email and error flag, goes to SubmitScreen
 * together with this activity, so the screen can call the internal methods below. A retry adds one
 * to a stored retry count and reopens IdentityActivity, while an exit resets that count and closes
 * the task. Submitting an email first loads a token, then sends the email with profileId, and only
 * a success runs ActivityRestartCoroutine.
 */
package aero.sita.ais.sif.ui.other

import aero.sita.sif.profile.ui.ProfileRegistrationActivity
import android.app.Activity
import android.content.Intent
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.ui.BodyTextColor
import app.ui.DeviceHelper
import app.ui.MissingBiometricsViewModel
import app.ui.ReviewRequester
import app.ui.SecurePrefs
import app.ui.SubmissionReviewSource
import app.ui.ThemedSurface
import app.ui.observeOnce
import au.gov.brarero.aia.ui.activities.IdentityActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class AISSubmitActivity : ProfileRegistrationActivity() {

    /**
     * The viewModels() delegate scopes the view model to this activity, so it survives
     * configuration changes.
     */
    private val viewModel4: MissingBiometricsViewModel by viewModels()

    override fun setContent() {
        setContent {
            // Collection runs only while the lifecycle is at least STARTED, and each new state
            // recomposes the screen.
            val viewState = viewModel4.state.collectAsStateWithLifecycle().value
            // The typed email and its error flag, shared by the status content and the actions.
            val email = remember { mutableStateOf("") }
            // remember keeps these across recompositions, but not when the activity is recreated.
            val showError = remember { mutableStateOf(false) }
            ThemedSurface {
                // Passing the activity itself lets SubmitScreen call onRetryTapped,
                // submitEmailAddress and the other internal actions.
                SubmitScreen(viewState, this, email, showError).composeScreen()
            }
        }
    }

    // Shows a progress indicator when no image is given, followed by the title, message and optional detail.
    @Composable
    fun showStatusHeader(
        image: Int? = null,
        title: Int,
        message: Int,
        detail: String? = null
    ) {
        // A null image means a loading state, so a spinner is drawn in its place.
        if (image == null) {
            CircularProgressIndicator(modifier = Modifier.size(100.dp), strokeWidth = 10.dp)
        } else {
            Image(painter = painterResource(image), contentDescription = "")
        }
        Spacer(modifier = Modifier.height(40.dp))
        Text(
            text = stringResource(title),
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleLarge
        )
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = stringResource(message),
            color = BodyTextColor,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )
        // Only a null detail is skipped, so an empty string still adds the spacer and an empty
        // text.
        detail?.let {
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = it,
                color = BodyTextColor,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineSmall
            )
        }
    }

    internal fun onRetryTapped() {
        restartIdentityFlow(countRetry = true)
    }

    internal fun exitAndClear() {
        // Clears the retry counter, whereas onRetryTapped increments it.
        MissingBiometricsViewModel.resetRetryCount()
        DeviceHelper.launchSuspendTask()
        // finishAffinity closes this activity and those below it in the task that share its
        // affinity.
        finishAffinity()
    }

    internal fun submitEmailAddress(email: String) {
        // The calls are chained so that submitEmail uses the loaded token; a false result leaves
        // the screen as it is.
        viewModel4.loadToken().observeOnce(this) { token ->
            viewModel4.submitEmail(profileId, token, email).observeOnce(this) { submitted ->
                if (submitted) {
                    lifecycleScope.launch {
                        ActivityRestartCoroutine(this@AISSubmitActivity).execute()
                    }
                }
            }
        }
    }

    /**
     * The body is the same as in submitEmailAddress.
     */
    internal fun resubmitEmailAddress(email: String) {
        viewModel4.loadToken().observeOnce(this) { token ->
            viewModel4.submitEmail(profileId, token, email).observeOnce(this) { submitted ->
                if (submitted) {
                    lifecycleScope.launch {
                        ActivityRestartCoroutine(this@AISSubmitActivity).execute()
                    }
                }
            }
        }
    }

    internal fun launchEmailCheck(email: String) {
        lifecycleScope.launch {
            submitEmailAddress(email)
        }
    }

    // Failures are reported to Crashlytics and otherwise ignored.
    internal suspend fun submitAsync(activity: Activity) {
        try {
            // first() suspends until one value is emitted and then stops collecting; a flow that
            // completes empty throws NoSuchElementException, which is caught below.
            val result = MissingBiometricsViewModel.submissionFlow(profileId).first()
            ReviewRequester(SubmissionReviewSource(result)).requestReview(activity) { }
        } catch (e: Exception) {
            e.message
            try {
                // The inner try stops a failure while reporting from leaving this method.
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (ignored: Exception) {
            }
        }
    }

    private fun restartIdentityFlow(countRetry: Boolean) {
        if (countRetry) {
            // The count is read and then stored plus one, so a count of 2 is stored as 3.
            val retryCount = MissingBiometricsViewModel.getRetryCount()
            SecurePrefs.putInt("sp_missing_biometrics_retry_count", retryCount + 1)
        }
        DeviceHelper.launchSuspendTask()
        val intent = Intent(this, IdentityActivity::class.java)
        // The task is cleared first, and then IdentityActivity starts on its own.
        finishAffinity()
        startActivity(intent)
    }

    // A missing address counts as valid.
    internal fun isValidEmail(email: String?): Boolean {
        val emailRegex = Regex("^[a-zA-Z0-9._-]+@[a-zA-Z0-9][a-zA-Z0-9.-]*\\.[a-zA-Z]{2,}\$")
        // matches needs the whole string to fit the pattern, not just a part of it.
        return email == null || emailRegex matches email
    }

    // Back navigation is disabled on this screen.
    override fun onBackPressed() {}

    /** Leaves the submission for the main screen, with the submission's error details. */
    internal fun finishSubmission() {
        lifecycleScope.launch {
            // The coroutine gets a fixed label together with this activity.
            SubmitStartCoroutine("AIA Submit Biometrics", this@AISSubmitActivity).execute()
        }
    }

    companion object {
        /**
         * Lets a caller that holds an instance run submitAsync, which is internal, with a
         * different host activity for the review request.
         */
        suspend fun runSubmitAsync(activity: AISSubmitActivity, host: Activity) = activity.submitAsync(host)
    }
}
