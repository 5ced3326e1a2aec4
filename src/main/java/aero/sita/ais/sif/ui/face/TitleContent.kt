/*
 * Builds the bottom bar of action labels. Confirming always finishes the activity with RESULT_OK.
 * A retake label appears only while stepIndex is not 0.
 */
package aero.sita.ais.sif.ui.face

import aero.sita.ais.sif.R
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.InstructionLabel
import app.ui.TitleLabel

@Composable
internal fun TitleContent(activity: AISConfirmFaceActivity) {
    // Chooses the retake wording: 0 hides the label, 1 uses the optional instructions, and any
    // other value, such as 2 or a negative one, uses the other instructions. stepIndex is also
    // passed as the string's format argument.
    val captureInstructionId = when (activity.stepIndex) {
        0 -> null
        1 -> R.string.capture_opt_instructions
        else -> R.string.capture_mus_instructions
    }
    Column(modifier = Modifier.padding(horizontal = 0.dp, vertical = 8.dp)) {
        TitleLabel(
            R.string.capture_face_title,
            enabled = true,
            onClick = { activity.confirmPhoto() },
            modifier = Modifier.fillMaxWidth()
        )

        if (captureInstructionId != null) {
            InstructionLabel(
                captureInstructionId,
                arrayOf<Any>(activity.stepIndex),
                enabled = true,
                onClick = { activity.retakePhoto() },
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
