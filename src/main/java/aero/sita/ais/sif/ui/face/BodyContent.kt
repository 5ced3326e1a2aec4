/*
 * Renders the body of the face confirmation screen. The step indicator and bold title stay fixed,
 * while the captured face and a notice scroll below them. The face comes from the image held by
 * ConfirmFaceActivity.getCapturedFace(). The notice text is chosen from the activity's stepIndex,
 * which is computed when the activity is built.
 */
package aero.sita.ais.sif.ui.face

import aero.sita.sif.face.ConfirmFaceActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.ImageUtils
import app.ui.Step
import app.ui.StepIndicator
import app.ui.isTabletWidth

@Composable
fun BodyContent(paddingValues: PaddingValues, activity: AISConfirmFaceActivity) {
    Column(
        modifier = Modifier
            .padding(paddingValues)
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            .fillMaxSize()
    ) {
        StepIndicator(step = Step.PHOTO)
        Spacer(modifier = Modifier.height(16.dp))
        TitleText()
        Spacer(modifier = Modifier.height(16.dp))

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            // Fraction of the Box's width and height that the photo fills: 0.4 when
            // isTabletWidth() is true, 0.75 otherwise.
            val ratio = if (isTabletWidth()) 0.4f else 0.75f
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopCenter
            ) {

                val AISFaceMediaImage = ConfirmFaceActivity.getCapturedFace()
                // The captured face's tag is decoded into a bitmap. When there is no captured face
                // or it has no tag, nothing is drawn and the Box stays empty. Crop scaling fills
                // the sized area and trims whatever falls outside its aspect ratio.
                AISFaceMediaImage?.tag?.let { ImageUtils.decodeBitmap(it) }?.let { bitmap ->
                    val imageModifier = Modifier
                        .fillMaxSize(ratio)
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = "",
                        modifier = imageModifier,
                        contentScale = ContentScale.Crop
                    )
                }

            }

            Spacer(modifier = Modifier.height(16.dp))

            Box(
                modifier = Modifier
                    .background(Color.LightGray, RoundedCornerShape(8.dp))
                    .padding(16.dp),
                contentAlignment = Alignment.Center
            ) {
                // stepIndex is MAX_FACE_ATTEMPTS minus ScanState.retries, so it is 0 once retries
                // equal the maximum (max 3, retries 3 gives 0), which selects the first string.
                // Any other value, including a negative one, selects the second.
                val noticeText = if (activity.stepIndex == 0) {
                    stringResource(2132017392)
                } else {
                    stringResource(2132017391)
                }
                Text(noticeText)
            }
        }
    }
}

@Composable
private fun TitleText() {
    Text(
        stringResource(2132017393),
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleLarge
    )
}
