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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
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
import app.ui.LoadingIndicator
import app.ui.MissingBiometricsViewModel
import app.ui.ReviewRequester
import app.ui.SecurePrefs
import app.ui.SubmissionReviewSource
import app.ui.ThemedSurface
import app.ui.observeValue
import au.gov.brarero.aia.ui.activities.IdentityActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.launch
import app.ui.c
import app.ui.e
import app.ui.j

class AISSubmitActivity : ProfileRegistrationActivity() {

    private val viewModel4: MissingBiometricsViewModel by viewModels()

    override fun setContent() {
        setContent {
            // Collecting with lifecycle awareness stops updates while the screen is not at least
            // started.
            val viewState = viewModel4.state.collectAsStateWithLifecycle().value
            var email by remember { mutableStateOf<String?>(null) }
            var showError by remember { mutableStateOf(false) }
            ThemedSurface {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(24.dp),
                    verticalArrangement = Arrangement.Center
                ) {
                    showStatusHeader(
                        image = viewState.image,
                        title = viewState.title,
                        message = viewState.message,
                        detail = viewState.detail
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    OutlinedTextField(
                        value = email.orEmpty(),
                        onValueChange = { input ->
                            email = input.ifEmpty { null }
                            showError = false
                        },
                        label = { Text("Email Address") },
                        supportingText = {
                            if (showError) {
                                // Shown only while the error flag is set, so the message and icon
                                // appear and clear together.
                                Text(stringResource(2132017436))
                            }
                        },
                        trailingIcon = {
                            if (showError) {
                                Icon(
                                    painter = painterResource(2131230878),
                                    contentDescription = "Error Icon",
                                    tint = MaterialTheme.colorScheme.PB()
                                )
                            }
                        },
                        isError = showError,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                        modifier = Modifier.fillMaxWidth()
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Button(
                        onClick = {
                            val input = email
                            if (input != null && isValidEmail(input)) {
                                launchEmailCheck(input)
                            } else {
                                showError = true
                            }
                        },
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text("Submit Email")
                    }
                    // Resend skips validation and only runs when some text has been entered.
                    TextButton(onClick = { email?.let { resubmitEmailAddress(it) } }) {
                        Text("Resend")
                    }
                    TextButton(onClick = { onRetryTapped() }) {
                        Text("Retry")
                    }
                    TextButton(onClick = { exitAndClear() }) {
                        Text("Exit")
                    }
                }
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
        if (image == null) {
            LoadingIndicator(modifier = Modifier.j(100.dp), strokeWidth = 10.dp)
        } else {
            Image(painter = painterResource(image), contentDescription = "")
        }
        Spacer(modifier = Modifier.e(40.dp))
        Text(
            text = stringResource(title),
            fontWeight = FontWeight.aEH(),
            textAlign = TextAlign.aHQ(),
            style = MaterialTheme.typography.Tl()
        )
        Spacer(modifier = Modifier.e(24.dp))
        Text(
            text = stringResource(message),
            color = BodyTextColor,
            textAlign = TextAlign.aHQ(),
            style = MaterialTheme.typography.SZ()
        )
        // The extra spacer is added only with the detail, so a missing detail leaves no gap.
        detail?.let {
            Spacer(modifier = Modifier.e(16.dp))
            Text(
                text = it,
                color = BodyTextColor,
                fontWeight = FontWeight.aEH(),
                textAlign = TextAlign.aHQ(),
                style = MaterialTheme.typography.Th()
            )
        }
    }

    private fun onRetryTapped() {
        restartIdentityFlow(countRetry = true)
    }

    private fun exitAndClear() {
        // Exit resets the retry count, while Retry raises it.
        MissingBiometricsViewModel.resetRetryCount()
        // Runs on both the exit and retry paths before the task's activities are finished.
        DeviceHelper.launchSuspendTask()
        finishAffinity()
    }

    private fun submitEmailAddress(email: String) {
        // The token is loaded before submitEmail because that call needs it; the submission flow
        // only runs when the email submit reports true.
        viewModel4.loadToken().observeValue(this) { token ->
            viewModel4.submitEmail(profileId, token, email).observeValue(this) { submitted ->
                if (submitted) {
                    lifecycleScope.launch {
                        submitAsync(this@AISSubmitActivity)
                    }
                }
            }
        }
    }

    private fun resubmitEmailAddress(email: String) {
        viewModel4.loadToken().observeValue(this) { token ->
            viewModel4.submitEmail(profileId, token, email).observeValue(this) { submitted ->
                if (submitted) {
                    lifecycleScope.launch {
                        submitAsync(this@AISSubmitActivity)
                    }
                }
            }
        }
    }

    private fun launchEmailCheck(email: String) {
        lifecycleScope.launch {
            submitEmailAddress(email)
        }
    }

    // Failures are reported to Crashlytics and otherwise ignored.
    private suspend fun submitAsync(activity: Activity) {
        try {
            val result = MissingBiometricsViewModel.submissionFlow(profileId).c()
            // The review callback is empty, so the outcome of the review request is not acted on.
            ReviewRequester(SubmissionReviewSource(result)).requestReview(activity) { }
        } catch (e: Exception) {
            e.message
            // Recording is wrapped separately so a failure inside Crashlytics is swallowed too and
            // never leaves this method.
            try {
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (ignored: Exception) {
            }
        }
    }

    private fun restartIdentityFlow(countRetry: Boolean) {
        if (countRetry) {
            val retryCount = MissingBiometricsViewModel.getRetryCount()
            // Persists one more than the current count, so each Retry tap raises the stored value
            // by one.
            SecurePrefs.putInt("sp_missing_biometrics_retry_count", retryCount + 1)
        }
        DeviceHelper.launchSuspendTask()
        val intent = Intent(this, IdentityActivity::class.java)
        // finishAffinity finishes this activity and those below it in the same task; the identity
        // screen is started afterwards so the user cannot return here.
        finishAffinity()
        startActivity(intent)
    }

    // A missing address counts as valid.
    private fun isValidEmail(email: String?): Boolean {
        // Accepts letters, digits, dot, underscore and hyphen before the @; the domain must start
        // with a letter or digit and end in a dot plus two or more letters, so a bare host with no
        // dot fails.
        val emailRegex = Regex("^[a-zA-Z0-9._-]+@[a-zA-Z0-9][a-zA-Z0-9.-]*\\.[a-zA-Z]{2,}\$")
        return email == null || emailRegex matches email
    }

    // Back navigation is disabled on this screen.
    override fun onBackPressed() {}

    companion object
}
