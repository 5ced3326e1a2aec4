/*
 * Submits a profile's stored biometric and document records to the backend and tracks how that
 * submission ends. There are two entry points, loadToken and submitEmail. Each returns LiveData
 * built from a flow, and each writes the shared state StateFlow as it progresses. submitEmail
 * reads the records through submissionFlow and passes them through the isMissingData gate. It then
 * builds and serialises a VerificationSubmission, posts it through AiaClient, and maps the result
 * to a state, a Boolean and a report. A retry count kept in SecurePrefs picks Blocked or Ready
 * when data is missing, and a successful submission resets it to zero.
 */
package app.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.ui.ResultMapper.buildDeviceEntries
import app.ui.ResultMapper.buildDocumentEntries
import app.ui.ResultMapper.buildLiveFaceEntries
import app.ui.ResultMapper.buildThresholdEntries
import app.ui.ResultMapper.buildVerificationEntries
import app.ui.ResultMapper.buildVersionEntries
import au.gov.brarero.aia.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.GsonBuilder
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.util.Collections
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow

class MissingBiometricsViewModel : ViewModel() {

    /**
     * Loading is set by the address lookup. Succeeded, Rejected and Failed are set by the
     * submission result. Blocked and Ready are set when required data is missing.
     */
    sealed class ExemptionState {
        object Initial : ExemptionState()
        object Loading : ExemptionState()
        object Succeeded : ExemptionState()
        object Rejected : ExemptionState()
        object Failed : ExemptionState()
        object Blocked : ExemptionState()
        object Ready : ExemptionState()
    }

    /**
     * Writable backing for state. It is written by this class's members, its nested collectors and
     * the companion's callers, while observers only get the read-only view.
     */
    private val mutableState = MutableStateFlow<ExemptionState>(ExemptionState.Initial)
    val state: StateFlow<ExemptionState> = mutableState

    /** The device's public address, looked up once per observation (null when the lookup fails). */
    fun loadToken(): LiveData<String?> = flow { ipLookupFlow(this@MissingBiometricsViewModel) }.asLiveData()

    /** Submits the profile's enrolment with the contact email; true once the backend accepted it. */
    fun submitEmail(recordId: Long, sessionId: String?, email: String?): LiveData<Boolean> =
        flow { submitJob(this@MissingBiometricsViewModel, recordId, sessionId ?: "", email) }.asLiveData()

    /**
     * Sets Loading before the request, then emits the ip field on success and null on either error
     * type. The state is left at Loading here whatever the outcome.
     */
    private suspend fun FlowCollector<String?>.ipLookupFlow(viewModel: MissingBiometricsViewModel) {
        viewModel.mutableState.value = ExemptionState.Loading
        val result = AuthManager.callSafely({
            // The request goes through refreshClient inside callSafely, and the body is parsed as
            // IpifyResponse. The Result2 it returns drives the branches below.
            AuthManager.refreshClient.get(MainApplication.instance.getString(R.string.ip_lookup_base_url) + "?format=json") {
                with(AuthManager) { markNoAuth() }
            }.body<IpifyResponse>()
        })
        when (result) {
            is Result2.Success -> {
                emit(
                    result.value.ip
                )
            }

            is Result2.ApiError -> {
                emit(null)
            }

            is Result2.Failure -> {
                emit(null)
            }
        }
    }

    /**
     * submissionFlow emits a single SubmissionData, so each call makes at most one submission. The
     * collector is handed this FlowCollector so the nested result path can emit the Boolean into
     * the same LiveData.
     */
    private suspend fun FlowCollector<Boolean>.submitJob(
        viewModel: MissingBiometricsViewModel,
        recordId: Long,
        sessionId: String,
        email: String?
    ) {
        val collector = SubmitCollector(viewModel, this, sessionId, email)
        submissionFlow(recordId).collect(collector)
    }

    private class SubmitCollector(
        private val viewModel: MissingBiometricsViewModel,
        private val completionEmitter: FlowCollector<Boolean>,
        private val sessionId: String,
        private val email: String?
    ) : FlowCollector<SubmissionData> {
        /**
         * Runs once per SubmissionData: gate the data, build the payload, serialise it, optionally
         * save it to a file, then submit it.
         */
        override suspend fun emit(value: SubmissionData) {
            if (isMissingData(
                    viewModel,
                    value
                )
            ) {
                // When data is missing, no request is sent. The state becomes Blocked or Ready
                // from the retry count, and the caller receives false.
                viewModel.mutableState.value = computeState(viewModel)
                completionEmitter.emit(false)
                return
            }

            // The same batchId is placed in the payload and passed to submitBiometrics, so both
            // must come from this one value.
            val batchId = DeviceHelper.randomUuid()
            val deviceInfo = buildDeviceEntries(sessionId)
            val appVersion = AppVersionInfo(
                "2.3.0",
                DeviceHelper.formatDate(DeviceHelper.getPackageInfo2().firstInstallTime),
                DeviceHelper.formatDate(DeviceHelper.getPackageInfo2().lastUpdateTime)
            )

            val versions = buildVersionEntries()
            val recordData = buildDocumentEntries(value.travelDocuments)
            val biometricData = buildLiveFaceEntries(value.biometrics)
            val verifications = buildVerificationEntries(value.keyValueScores)
            val personalInfo = PersonalInfo(
                "",
                emptyList(),
                Address(""),
                this.email ?: "unknown@unknown.com",
                ContactType.Email,
                emptyList()
            )

            val identityRecord =
                IdentityRecord(recordData, biometricData, personalInfo, verifications)
            // The submission time comes from ServerClock rather than the device clock.
            val timestamp = SubmissionTime(DeviceHelper.formatDate(ServerClock.now().time))
            val thresholds = buildThresholdEntries()
            val profile = Profile(
                "PROFILE9",
                deviceInfo,
                appVersion,
                versions,
                identityRecord,
                timestamp,
                thresholds
            )
            // The payload always carries exactly one profile.
            val profileData = ProfileQuestions(Collections.singletonList(profile))
            val submissionBody = VerificationSubmission(
                "AIA",
                batchId,
                "AIA Submit Biometrics",
                "1.0",
                "en",
                profileData
            )
            val gson = GsonBuilder().disableHtmlEscaping().create()
            val bodyStr = gson.toJson(submissionBody)

            // Outside production, the exact request body is saved as a JSON file under the app's
            // external files directory in Submit.
            if (!MainApplication.isProduction) {
                try {
                    val dir = File(MainApplication.instance.getExternalFilesDir(null), "Submit")
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                    val t = System.currentTimeMillis()
                    val filePath = File(
                        dir,
                        "submission_message_${DeviceHelper.formatDate(t).replace(':', '_')}_$t.json"
                    )
                    filePath.createNewFile()
                    val fileWriter = FileWriter(filePath.absoluteFile)
                    val bufferedWriter = BufferedWriter(fileWriter)
                    // use closes the BufferedWriter, and the FileWriter under it, even if write
                    // throws.
                    bufferedWriter.use { it.write(bodyStr) }
                } catch (e: Exception) {
                    try {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    } catch (e: Exception) {
                    }
                }
            }

            // The result flow is collected by ResultCollector, which sets the final state and
            // emits the completion Boolean.
            return AiaClient.submitBiometrics(batchId, bodyStr).collect(ResultCollector(viewModel, completionEmitter))
        }

        private class ResultCollector(
            private val viewModel: MissingBiometricsViewModel,
            private val completionEmitter: FlowCollector<Boolean>
        ) : FlowCollector<Result2<HttpResponse>> {
            override suspend fun emit(value: Result2<HttpResponse>) {
                when(value) {
                    is Result2.Success -> {
                        viewModel.mutableState.value = ExemptionState.Succeeded
                        // The retry count is reset before true is emitted, so observers reacting
                        // to success already see a count of zero.
                        resetRetryCount()
                        completionEmitter.emit(true)
                        Reporter.report(Reporter.Status.PASSED, SubmissionStore.getSecureValue(EventType.DETECTED_COUNTRY))
                    }
                    is Result2.ApiError -> {
                        // Code 400 maps to Rejected. Any other code, for example 500, maps to
                        // Failed.
                        when(value.code) {
                            400 -> {
                                viewModel.mutableState.value = ExemptionState.Rejected
                            }
                            else -> {
                                viewModel.mutableState.value = ExemptionState.Failed
                            }
                        }
                        completionEmitter.emit(false)
                        // The report includes the HTTP code and the message, using an empty string
                        // when the message is null.
                        Reporter.report(Reporter.Status.FAILED, value.code, value.message ?: "", SubmissionStore.getSecureValue(EventType.DETECTED_COUNTRY))
                    }
                    is Result2.Failure -> {
                        viewModel.mutableState.value = ExemptionState.Failed
                        completionEmitter.emit(false)
                        // A Failure has no HTTP code, so null is reported in its place.
                        Reporter.report(Reporter.Status.FAILED, null, value.message ?: "", SubmissionStore.getSecureValue(EventType.DETECTED_COUNTRY))
                    }
                }
            }
        }

    }

    companion object {
        /**
         * Reads the three tables keyed by recordId and emits them together as one SubmissionData.
         * Empty lists pass through unchanged for isMissingData to judge.
         */
        fun submissionFlow(recordId: Long) = flow {
            val biometrics = DatabaseHolder.database.cacheDao.listRecords(recordId)
            val keyValueScores =
                DatabaseHolder.database.documentDao.listRecords(recordId)
            val travelDocuments = DatabaseHolder.database.visitDao.findItems(recordId)
            emit(
                SubmissionData(
                    biometrics,
                    keyValueScores,
                    travelDocuments
                )
            )
        }

        /**
         * Uses the same preference key that getRetryCount and computeState read.
         */
        fun resetRetryCount() {
            SecurePrefs.putInt(
                "sp_missing_biometrics_retry_count",
                0
            )
        }

        fun getRetryCount() = SecurePrefs.getEncryptedPrefs().getInt(
            "sp_missing_biometrics_retry_count",
            0
        )

        /**
         * Reads the count with a default of 0. For example, a count of 3 gives Blocked and a count
         * of 2 gives Ready.
         */
        fun computeState(viewModel: MissingBiometricsViewModel): ExemptionState {
            val retryCount = SecurePrefs.getEncryptedPrefs().getInt(
                "sp_missing_biometrics_retry_count",
                0
            )
            return if (retryCount >= 3) {
                ExemptionState.Blocked
            } else {
                ExemptionState.Ready
            }
        }

        /**
         * Returns false when the remote override is off, when a sync is pending, or when exemption
         * may be requested. Otherwise it returns true if biometrics or keyValueScores is empty;
         * travelDocuments is not checked.
         */
        fun isMissingData(viewModel: MissingBiometricsViewModel, data: SubmissionData): Boolean {
            if (!RemoteOverrides.getOverride(
                    OverrideKey.BLOCK_MISSING_BIOMETRICS,
                    true
                )
            ) {
                return false
            }
            val canRequestExemption = SecurePrefs.getBoolean("sp_can_request_exemption")
            // canRequestExemption is compared with true, so a null value counts as false.
            if (FeatureFlags.syncPending || canRequestExemption == true) {
                return false
            }
            FeatureFlags.isFeatureLocked()
            return data.biometrics.isEmpty() || data.keyValueScores.isEmpty()
        }
    }
}
