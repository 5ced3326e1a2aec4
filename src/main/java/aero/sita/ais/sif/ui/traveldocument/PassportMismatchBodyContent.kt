/*
 * Builds the passport mismatch screen from the launching intent's error code. The code is mapped
 * to a mismatch type, and that type picks the resource ids for every text and the primary action.
 * The chosen ids are then handed to small composable classes that fill the Scaffold's top bar,
 * bottom bar and body. Only DobMismatch gets its own texts and action; every other case, including
 * a missing code, shares the else branches.
 */
package aero.sita.ais.sif.ui.traveldocument

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable

internal class PassportMismatchBodyContent(
    private val activity: PassportMismatchActivity
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A missing extra gives null. If the extra is present, its value passes through; the -1
        // default would only reach the next step as an unmatched code.
        val errorCode: Number? = when {
            activity.intent.hasExtra("extra_match_error_code") ->
                activity.intent.getIntExtra("extra_match_error_code", -1)
            else -> null
        }

        // Example: 1000 gives VlnMismatch, and 42 gives Unknown. Both then take the else branches
        // below, so they look the same as a missing code (null).
        val mismatchType: PassportMismatchActivity.MismatchType? = when {
            errorCode?.toInt() == 1000 -> PassportMismatchActivity.MismatchType.VlnMismatch
            errorCode?.toInt() == 1001 -> PassportMismatchActivity.MismatchType.DobMismatch
            errorCode != null -> PassportMismatchActivity.MismatchType.Unknown
            else -> null
        }

        // Each id below is selected the same way. That keeps the texts of one screen from mixing
        // the two sets.
        val title: Int =
            when (mismatchType) {
                PassportMismatchActivity.MismatchType.DobMismatch -> 2132017751
                else -> 2132018470
            }
        val primaryButton: Int =
            when (mismatchType) {
                PassportMismatchActivity.MismatchType.DobMismatch -> 2132017748
                else -> 2132018467
            }
        val secondaryButton: Int =
            when (mismatchType) {
                PassportMismatchActivity.MismatchType.DobMismatch -> 2132017747
                else -> 2132018466
            }
        val primaryButtonTitle: Int =
            when (mismatchType) {
                PassportMismatchActivity.MismatchType.DobMismatch -> 2132017749
                else -> 2132018468
            }
        val primaryButtonText: Int =
            when (mismatchType) {
                PassportMismatchActivity.MismatchType.DobMismatch -> 2132017750
                else -> 2132018469
            }
        // The handlers come from the activity, so each button runs the activity's own logic.
        val primaryAction: () -> Unit =
            when (mismatchType) {
                PassportMismatchActivity.MismatchType.DobMismatch -> activity.dobAction
                else -> activity.defaultAction
            }

        // The content lambda receives the Scaffold's inner padding and passes it on, so the body
        // stays clear of both bars.
        Scaffold(
            topBar = { PassportMismatchScaffoldContent(textRes = title)() },
            bottomBar = {
                PassportMismatchOptionsContent(
                    titleRes = primaryButtonTitle,
                    onPrimary = primaryAction,
                    buttonRes = primaryButtonText,
                    activity = activity
                )()
            },
            content = {
                PassportMismatchTextContent(
                    titleRes = primaryButton,
                    messageRes = secondaryButton
                )(it)
            },
        )
    }
}
