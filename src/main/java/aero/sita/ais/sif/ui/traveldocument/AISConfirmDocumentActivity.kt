/*
 * Shows the scanned travel document's details and asks a remote service whether the traveller is
 * exempt from the live-face step before going on to liveness. The primary action calls
 * fetchExemption, which sends a FIND request through performAction and passes each result to
 * handleResult. handleResult sets the private exempt flag that isLiveFaceExempt reports, and
 * decides whether super.onFaceLivenessClicked() runs. In QA builds, extra buttons send FIND, ADD
 * or DELETE along the same performAction path but only show a describeResult summary.
 * viewModel.enabledState is raised before each request and lowered on each result, and
 * ResultSection.showResult is given that view model.
 */
package aero.sita.ais.sif.ui.traveldocument

import aero.sita.sif.traveldocument.ConfirmDocumentActivity
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.coroutineScope
import app.ui.ActivitySecurity
import app.ui.AppHolder
import app.ui.AppTheme
import app.ui.BottomActionBar
import app.ui.BuildEnvironment
import app.ui.BuildType
import app.ui.ColorPalette
import app.ui.DateFormatter
import app.ui.DescriptiveText
import app.ui.EventType
import app.ui.ExpiryField
import app.ui.ExpiryTranslations
import app.ui.FetchOptions
import app.ui.MenuActions
import app.ui.ObservableFlags
import app.ui.PermissionUtils
import app.ui.RequestRepository
import app.ui.ResultSection
import app.ui.StatusIcon
import app.ui.StatusType
import app.ui.SubmissionStore
import app.ui.CloseButton
import app.ui.UiState
import kotlinx.coroutines.launch

class AISConfirmDocumentActivity : ConfirmDocumentActivity() {
    /**
     * Obtained with viewModels(), so it is scoped to this activity. performAction toggles its
     * enabledState, and the same instance is handed to ResultSection.showResult.
     */
    private val viewModel: ObservableFlags by viewModels()

    /**
     * Writable backing field: only handleResult changes it. It starts false, so the document is
     * not exempt until a FIND returns Success.
     */
    private val mutableExempt = MutableLiveData(false)
    private val exempt: LiveData<Boolean> = mutableExempt


    /**
     * A null LiveData value counts as not exempt.
     */
    override fun isLiveFaceExempt(): Boolean = exempt.value ?: false

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val host = this
        // Both security calls run before setContent, so they happen before any UI is composed.
        ActivitySecurity.applyScreenSecurity(host, true)
        ActivitySecurity.verifyDeviceIntegrity(host)


        setContent {
            AppTheme {
                Scaffold(
                    topBar = {
                        TopAppBar(
                            title = MenuActions.emptyContent,
                            actions = {
                                CloseButton.showCloseButton({ showExitEnrolmentDialog() }, currentComposer, 0)
                            }
                        )
                    },
                    bottomBar = {
                        BottomActionBar(
                            R.string.primary_action, { fetchExemption() },
                            R.string.secondary_action, { onSecondaryActionClicked() }
                        )
                    }
                ) { paddingValues ->
                    Box(
                        modifier = Modifier
                            .padding(paddingValues)
                            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                            .fillMaxSize()
                    ) {
                        // The content scrolls vertically inside the padded Box, so long document
                        // details stay reachable above the bottom bar.
                        Column(
                            modifier = Modifier
                                .align(Alignment.TopCenter)
                                .verticalScroll(rememberScrollState())
                        ) {
                            StatusIcon(type = StatusType.INFO)
                            Spacer(modifier = Modifier.height(8.dp))
                            Text(
                                text = stringResource(R.string.info_title),
                                modifier = Modifier.padding(vertical = 8.dp),
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.titleMedium
                            )
                            Text(
                                text = stringResource(R.string.info_message),
                                modifier = Modifier.padding(vertical = 8.dp),
                                style = MaterialTheme.typography.bodyMedium
                            )
                            Spacer(modifier = Modifier.height(8.dp))
                            showDocumentDetails()

                            // Exemption controls are only shown in the QA environment
                            if (BuildEnvironment.current == BuildType.QA) {
                                showExemptionSection()
                            }
                        }
                    }
                }
            }

            // This call sits outside the AppTheme block, so it is composed without that theme
            // wrapper.
            ResultSection.showResult(viewModel)
        }
    }

    @Composable
    fun showDocumentDetails() {
        val document = getDocument()

        // An empty or null imageData gives "VIZ"; any non-empty value gives "DG2". Because this is
        // a composable body, the value is written to SubmissionStore again on every recomposition.
        val source = if (document.imageData.isNullOrEmpty()) "VIZ" else "DG2"
        SubmissionStore.putSecureValue(EventType.SOURCE, source)

        Column(
            modifier = Modifier
                .background(Color.White, RoundedCornerShape(5))
                .padding(16.dp)
                .fillMaxWidth()
        ) {
            showDetailRow(stringResource(R.string.name), document.name.orEmpty())
            showDivider()
            showDetailRow(stringResource(R.string.sex), document.status.orEmpty())
            showDivider()
            showDetailRow(stringResource(R.string.doc_no), document.headline)
            showDivider()
            // Takes the label of the first nationality entry whose key equals
            // document.description. A null description or no matching key gives an empty value.
            showDetailRow(
                stringResource(R.string.nationality),
                ExpiryTranslations.getEntries(ExpiryField.NATIONALITY).find { it.key == document.description }?.label ?: ""
            )
            showDivider()
            showDetailRow(
                stringResource(R.string.dob),
                document.body?.let { DateFormatter.toDisplayDate(it) } ?: ""
            )
            showDivider()
            showDetailRow(stringResource(R.string.personal_no), document.caption.orEmpty())
            showDivider()
            // The optional second personal number adds its row and divider only when present, so a
            // missing value leaves no empty row or doubled divider.
            if (!document.author.isNullOrEmpty()) {
                showDetailRow(stringResource(R.string.person_no_2), document.author.orEmpty())
                showDivider()
            }
            showDetailRow(
                stringResource(R.string.expiry),
                document.group?.let { DateFormatter.toDisplayDate(it) } ?: ""
            )
            showDivider()
            showDetailRow(
                stringResource(R.string.doc_type),
                document.subtitle?.let { DateFormatter.toDisplayDate(it) } ?: ""
            )
            showDivider()
            // As the last row it has no trailing divider.
            showDetailRow(
                stringResource(R.string.issuing),
                ExpiryTranslations.getEntries(ExpiryField.ISSUING_STATE).find { it.key == document.videoUrl }?.label ?: ""
            )
        }
    }

    @Composable
    fun showDetailRow(label: String, value: String) {
        // The value's content description adds a suffix to the label, so a label of "Name" gives
        // "Name Value" and the two texts stay distinguishable for screen readers.
        DescriptiveText(text = label, fontSize = 15.sp, contentDescription = label)
        DescriptiveText(
            text = value, fontSize = 17.sp, fontWeight = FontWeight.Bold,
            contentDescription = "$label Value"
        )
    }

    @Composable
    fun showDivider() {
        // Each divider adds 8 dp above and below a 1 dp line, 17 dp between rows in total.
        Spacer(modifier = Modifier.height(8.dp))
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth().height(1.dp),
            color = ColorPalette.outlineColor
        )
        Spacer(modifier = Modifier.height(8.dp))
    }

    @Composable
    fun showExemptionSection() {
        // remember keeps the text across recompositions. It shows the placeholder until the first
        // request returns.
        var statusText by remember { mutableStateOf("Exemption status: ---") }

        Spacer(modifier = Modifier.height(16.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Main actions
            Button(onClick = {
                performAction(FetchOptions.FIND) {
                    // The callback runs for each state the request emits, so the text always shows
                    // the most recent one.
                    statusText = describeResult(FetchOptions.FIND, it)
                }
            }, modifier = Modifier.weight(1f), content = MenuActions.findAction)

            Spacer(modifier = Modifier.width(8.dp))
            Button(onClick = {
                performAction(FetchOptions.ADD) {
                    statusText = describeResult(FetchOptions.ADD, it)
                }
            }, Modifier.weight(1f), content = MenuActions.addAction)

            Spacer(modifier = Modifier.width(8.dp))
            Button(onClick = {
                performAction(FetchOptions.DELETE) {
                    statusText = describeResult(FetchOptions.DELETE, it)
                }
            }, Modifier.weight(1f), content = MenuActions.deleteAction)
        }

        Spacer(modifier = Modifier.height(8.dp))
        Text(statusText, modifier = Modifier.padding(8.dp))
        Spacer(modifier = Modifier.height(16.dp))
    }

    private fun performAction(action: FetchOptions, onResult: (UiState) -> Unit) {
        // Set before the request starts. It is lowered again in the collector below.
        viewModel.enabledState.value = true

        val doc = getDocument()

        // lifecycle.coroutineScope is cancelled when the activity is destroyed, which also stops
        // collection of the request flow.
        lifecycle.coroutineScope.launch {
            RequestRepository.fetchWithHeaders(doc, action).collect { result ->
                viewModel.enabledState.value = false
                onResult(result)
            }
        }
    }

    /**
     * Only Success (a record found) marks the document live-face exempt; every other state clears
     * the flag. A true result lets the caller go on to the liveness step; Empty and Error return
     * false and show a dialog instead.
     */
    private fun handleResult(result: UiState): Boolean {
        return when (result) {
            is UiState.Success -> {
                mutableExempt.value = true

                true
            }
            is UiState.Loading, is UiState.Initial -> {
                // Loading and Initial still return true, so the caller goes on to liveness without
                // the exemption.
                mutableExempt.value = false

                true
            }
            is UiState.Empty -> {
                mutableExempt.value = false

                ActivitySecurity.showUnsupportedDeviceDialog(this)

                false
            }
            is UiState.Unavailable -> {
                // A server error or timeout also returns true: the flow proceeds with the
                // exemption cleared, as the QA status text says.
                mutableExempt.value = false

                true
            }
            is UiState.Error -> {
                mutableExempt.value = false

                PermissionUtils.showRetryDialog(
                    this, {
                    // Retrying calls fetchExemption again, so a later Success can still set the
                    // flag and start liveness.
                    fetchExemption()
                }, true)

                false
            }
        }
    }

    /**
     * Builds the QA status line. Only Success depends on the action; every other state gives the
     * same text for FIND, ADD and DELETE.
     */
    private fun describeResult(action: FetchOptions, result: UiState): String {
        return when (result) {
            is UiState.Success -> {
                // This inner when is used as a value, so it must cover every FetchOptions case.
                when (action) {
                    FetchOptions.ADD -> "Record added"
                    FetchOptions.DELETE -> "Record deleted"
                    FetchOptions.FIND -> "Record found"
                }
            }
            is UiState.Loading, is UiState.Initial -> {
                "Record not found"
            }
            is UiState.Empty -> {
                "Unsupported device or invalid token"
            }
            is UiState.Unavailable -> {
                "Server error/timeout, proceeding without exemption"
            }
            is UiState.Error -> {
                "Exemption request failed with server error: ${result.exception.message}"
            }
        }
    }

    /**
     * handleResult runs for each state the FIND flow emits. Each call that returns true invokes
     * super.onFaceLivenessClicked().
     */
    private fun fetchExemption() {
        performAction(FetchOptions.FIND) {
            if (handleResult(it)) {
                super.onFaceLivenessClicked()
            }
        }
    }
}
