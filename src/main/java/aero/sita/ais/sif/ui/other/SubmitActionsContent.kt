/*
 * Picks the submit screen's action controls from one ExemptionState that is fixed at construction,
 * and packages them as a composable function value. Each outcome state renders
 * OptionsSectionContent with two string resources, each followed by the activity callback it is
 * paired with. Initial instead renders one full-width submit label. The callbacks read
 * textState.value when tapped rather than when built. visibleState is only ever set to true here,
 * to flag text that isValidEmail rejects.
 */
package aero.sita.ais.sif.ui.other

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.OptionsSection
import app.ui.TextLabel
import app.ui.MissingBiometricsViewModel.ExemptionState

internal class SubmitActionsContent(
        private val state: ExemptionState,
        private val activity: AISSubmitActivity,
        private val textState: MutableState<String>,
        private val visibleState: MutableState<Boolean>,
) : @Composable () -> Unit
{
    @Composable
    override fun invoke()
    {
        when (state)
        {
            // Loading and any unmatched state emit nothing, so the action area stays empty.
            ExemptionState.Loading ->
            {
            }
            ExemptionState.Succeeded ->
            {
                OptionsSection.OptionsSectionContent(R.string.ais_submission_successful, { activity.exitAndClear() },
                        R.string.activity_start_over, { activity.finishSubmission() })
            }
            ExemptionState.Rejected ->
            {
                OptionsSection.OptionsSectionContent(R.string.ais_submission_rejected_action, { activity.exitAndClear() },
                        R.string.finish_and_clear, { activity.finishSubmission() })
            }
            ExemptionState.Failed ->
            {
                OptionsSection.OptionsSectionContent(R.string.ais_request_failed, { activity.exitAndClear() },
                        R.string.ais_resend_email, { activity.submitEmailAddress(textState.value) })
            }
            ExemptionState.Ready ->
            {
                // Ready pairs its first label with onRetryTapped, and pairs the retry label with a
                // fresh email check on the current text.
                OptionsSection.OptionsSectionContent(R.string.ais_submission_retry, { activity.onRetryTapped() },
                        R.string.retry, { activity.launchEmailCheck(textState.value) })
            }
            ExemptionState.Blocked ->
            {
                // Blocked reverses the usual order: the email check sits in the first pair and
                // exitAndClear in the second.
                OptionsSection.OptionsSectionContent(R.string.ais_retry_submitting, { activity.launchEmailCheck(textState.value) },
                        R.string.ais_request_new_attestation, { activity.exitAndClear() })
            }
            ExemptionState.Initial ->
            {
                TextLabel.renderLabel(R.string.ais_submit, null, true, {
                    // The submit tap resubmits only text that passes isValidEmail; otherwise it
                    // raises the error flag and sends nothing.
                    if (activity.isValidEmail(textState.value))
                    {
                        activity.resubmitEmailAddress(textState.value)
                    }
                    else
                    {
                        visibleState.value = true
                    }
                }, Modifier.fillMaxWidth().padding(bottom = 8.dp))
            }
            else ->
            {
            }
        }
    }
}
