/*
 * Builds the submit screen's body for one ExemptionState, fixed at construction, inside padding
 * supplied by the caller. The six outcome states share one layout: an outer column that takes the
 * caller's padding, a step indicator for Succeeded only, then a full-size scrolling column. That
 * column holds the status header, which activity.showStatusHeader draws from a drawable or null,
 * two string resources and an optional text. Initial instead shows an email form whose field
 * writes into textState and takes its error flag from visibleState. These are the same holders
 * that SubmitActionsContent reads and sets when it is handed the same objects. Other states render
 * nothing.
 */
package aero.sita.ais.sif.ui.other

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.EventType
import app.ui.Step
import app.ui.StepIndicator
import app.ui.SubmissionStore
import app.ui.MissingBiometricsViewModel.ExemptionState

internal class SubmitStatusContent(
        private val state: ExemptionState,
        private val activity: AISSubmitActivity,
        private val textState: MutableState<String>,
        private val visibleState: MutableState<Boolean>,
) : @Composable (PaddingValues) -> Unit
{
    @Composable
    override fun invoke(paddingValues: PaddingValues)
    {
        when (state)
        {
            ExemptionState.Loading,
                ExemptionState.Rejected,
                ExemptionState.Succeeded,
                ExemptionState.Failed,
                ExemptionState.Ready,
                ExemptionState.Blocked ->
            {
                // Only this outer column applies paddingValues; the inner column adds its own 16
                // dp on top.
                Column(modifier = Modifier.padding(paddingValues)) {

                    // The nested when tests state again, so that only Succeeded gets the
                    // ALL_COMPLETED step indicator and an 8 dp gap above the status column.
                    when (state)
                    {
                        is ExemptionState.Succeeded ->
                        {
                            StepIndicator(modifier = Modifier.padding(16.dp), step = Step.ALL_COMPLETED)
                            Spacer(modifier = Modifier.height(8.dp))
                        }
                        else                        -> {}
                    }

                    // Padding and scrolling apply inside the full-size area, so a header taller
                    // than the screen scrolls instead of overflowing.
                    Column(modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp)
                        .verticalScroll(rememberScrollState()),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally) {

                        when (state)
                        {
                            // Loading passes no icon and no extra text, only the title and
                            // description resources.
                            ExemptionState.Loading   ->
                                activity.showStatusHeader(null,
                                        R.string.ais_title_submit, R.string.submit_something, null)
                            ExemptionState.Succeeded ->
                            {
                                // The success description is formatted with the value
                                // SubmissionStore holds for EventType.VLN. Succeeded is the only
                                // state that passes a non-null fourth argument.
                                val email = stringResource(R.string.ais_email_successful_desc,
                                        SubmissionStore.getSecureValue(EventType.VLN))
                                activity.showStatusHeader(R.drawable.ic_tick, R.string.ais_email_successful,
                                        R.string.report_code_displayed, email)
                            }
                            // Rejected, Failed, Ready and Blocked all use ic_alert and differ only
                            // in their two string resources.
                            ExemptionState.Rejected  -> activity.showStatusHeader(R.drawable.ic_alert,
                                    R.string.ais_submission_rejected, R.string.you_can_retry, null)
                            ExemptionState.Failed    -> activity.showStatusHeader(R.drawable.ic_alert,
                                    R.string.ais_submission_failed, R.string.request_failed, null)
                            ExemptionState.Ready     -> activity.showStatusHeader(R.drawable.ic_alert,
                                    R.string.ais_submission_not_ready, R.string.try_again_shortly, null)
                            ExemptionState.Blocked   -> activity.showStatusHeader(R.drawable.ic_alert,
                                    R.string.ais_retry_blocked, R.string.ais_retry_blocked_desc, null)

                            else ->
                            {
                            }
                        }
                    }
                }
            }
            ExemptionState.Initial ->
            {
                // Email entry form shown before anything has been submitted
                Column(modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(horizontal = 16.dp, vertical = 0.dp)
                    .verticalScroll(rememberScrollState())) {

                    // The form shows Step.SUBMIT, whereas the Succeeded branch shows
                    // Step.ALL_COMPLETED.
                    StepIndicator(modifier = Modifier.padding(top = 16.dp), step = Step.SUBMIT)
                    Spacer(modifier = Modifier.height(24.dp))

                    Text(text = stringResource(R.string.ais_fill_email_address),
                            modifier = Modifier.padding(bottom = 16.dp),
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleMedium)

                    Text(text = stringResource(R.string.ais_enter_email_address),
                            style = MaterialTheme.typography.bodyMedium)

                    // A fixed 100 dp gap separates the instructions from the field, whatever the
                    // screen height.
                    Spacer(modifier = Modifier.height(100.dp))
                    // Each keystroke replaces textState.value, so callbacks that read it on tap
                    // see the latest text. isError follows visibleState, which typing here does
                    // not reset.
                    OutlinedTextField(value = textState.value,
                            onValueChange = { textState.value = it },
                            label = { Text(stringResource(R.string.ais_email_address)) },
                            placeholder = { Text(stringResource(R.string.ais_enter_email_address_placeholder)) },
                            isError = visibleState.value,
                            modifier = Modifier.fillMaxWidth())
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
            else ->
            {
            }
        }
    }
}
