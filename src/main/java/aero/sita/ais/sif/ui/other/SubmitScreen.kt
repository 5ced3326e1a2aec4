/*
 * Renders the submit screen for one exemption state inside a scaffold. The top bar shows a caption
 * picked for that state and offers a settings action only in the Initial state. The bottom bar and
 * body are delegated to SubmitActionsContent and SubmitStatusContent, which get the same state and
 * activity plus the shared title and enabled holders. The state is fixed at construction, so
 * showing another state takes a new SubmitScreen.
 */
package aero.sita.ais.sif.ui.other

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalContext
import app.ui.AppScaffold
import app.ui.AppTopBar
import app.ui.CaptionText
import app.ui.MissingBiometricsViewModel.ExemptionState
import app.ui.SettingsButtonKt

/**
 * Displays primary submit UI state.
 */
internal class SubmitScreen(
    private val state: ExemptionState,
    private val activity: AISSubmitActivity,
    private val title: MutableState<String>,
    private val enabled: MutableState<Boolean>
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun composeScreen() {
        // The body lambda passes the scaffold's content parameter on to SubmitStatusContent, while
        // the bottom bar content is invoked with no argument.
        AppScaffold(
            topBar = {
                AppTopBar(
                    title = {
                        // String resource id of the top bar text for each state
                        val messageId = when (state) {
                            ExemptionState.Initial -> 2132017442
                            ExemptionState.Loading -> 2132017433
                            ExemptionState.Succeeded -> 2132017453
                            ExemptionState.Rejected -> 2132017420
                            ExemptionState.Failed -> 2132017447
                            ExemptionState.Ready -> 2132017430
                            ExemptionState.Blocked -> 2132017425
                        }
                        CaptionText(LocalContext.current.getString(messageId))
                    },
                    actions = {
                        if (state == ExemptionState.Initial) {
                            // The exit dialog action is reachable from the top bar only while the
                            // state is Initial.
                            SettingsButtonKt.SettingsButton(ExitDialogAction(activity), currentComposer, 0)
                        }
                    }
                )
            },
            bottomBar = { SubmitActionsContent(state, activity, title, enabled)() },
            body = { SubmitStatusContent(state, activity, title, enabled)(it) }
        )
    }
}
