/*
 * Shows one verification record as a tabbed pager. VerificationHost collects a flow of media and
 * rating entries and, once an emission with non-null media arrives, hands them to PagerContent.
 * PagerContent parses the media's JSON details into a capture result and builds one tab and one
 * pager page per VerificationPage value. The pages show the face image with its fields, a metrics
 * table parsed from a nested JSON string, or the rating. Tabs and pager share one PagerState, so
 * the selected tab follows the pager and tab clicks scroll it; LabeledValue and Divider supply the
 * repeated row layout.
 */
package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.google.gson.Gson
import java.util.Date

@Composable
fun VerificationHost(
    pageFlows: PageFlows,
    id: Long,
    modifier: Modifier,
) {
    // The flow starts at null, so nothing is drawn until the first emission; an emission whose
    // media is null also draws nothing, while a null rating is still passed on.
    PageFlows.loadPageFlow(id).collectAsState(initial = null).value?.let { (media, rating) ->
        media?.let { PagerContent(it, rating, modifier) }
    }
}

@OptIn(ExperimentalPagerApi::class)
@Composable
fun PagerContent(
    media: MediaEntry,
    rating: RatingEntry? = null,
    modifier: Modifier,
) {
    // Tab order and pager page order both come from the enum's declaration order, so index i in
    // each refers to the same page.
    val pages = VerificationPage.values()
    val pagerState = rememberPagerState(initialPage = 0)
    val scope = rememberCoroutineScope()
    // The parsed capture result feeds both the face page and the metrics page.
    val captureResult = Gson().fromJson(media.details, CaptureResult2::class.java)
    // The caller's modifier is applied through a composed modifier
    Column(Modifier.composed { modifier }) {
        // Selection reads pagerState.currentPage, so swiping the pager also moves the highlighted
        // tab; edgePadding 0 starts the first tab at the row's edge.
        ScrollableTabRow(selectedTabIndex = pagerState.currentPage, edgePadding = 0.dp) {
            // Each tab's click handler animates the pager to that tab's own index, and its text is
            // the page label.
            pages.forEachIndexed { index, page ->
                Tab(
                    selected = pagerState.currentPage == index,
                    onClick = PageScrollAction(scope, pagerState, index),
                    text = FaceTitleText(page),
                )
            }
        }
        HorizontalPager(
            count = pages.size,
            state = pagerState,
            modifier = Modifier.padding(8.dp),
        ) { page ->
            when (pages[page]) {
                // Content is chosen by enum value rather than index; any value not listed here
                // falls to the else branch and renders an empty page.
                VerificationPage.FACE -> ResultDetails(captureResult, media)
                VerificationPage.FACE_METRICS -> ScoreTable(captureResult)
                // The rating may be null, in which case VerificationDetails shows a placeholder
                // message.
                VerificationPage.VERIFICATION -> VerificationDetails(rating)
                else -> Unit
            }
        }
    }
}

@Composable
fun ResultDetails(captureResult: CaptureResult2, media: MediaEntry) {
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        // A null decode result skips the image, leaving only the fields below.
        ImageUtils.decodeBitmap(captureResult.image)?.let { bitmap ->
            Image(bitmap.asImageBitmap(), contentDescription = "")
        }
        Divider()
        captureResult.run {
            LabeledValue("Score", score.toString())
            LabeledValue("ScoreFrr", scoreFrr.toString())
            LabeledValue("Decision", decision.toString())
            LabeledValue("Workflow", workflow.toString())
            LabeledValue("IsCompliant", isCompliant.toString())
            // Date(long) treats media.duration as milliseconds since the epoch, so a value of 0
            // prints the epoch start in the device's default time zone.
            LabeledValue("Captured", Date(media.duration).toString())
        }
    }
}

@Composable
fun ScoreTable(captureResult: CaptureResult2) {
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        // Header weights 0.5, 0.3 and 0.2 match the row weights below, so columns line up at 50,
        // 30 and 20 percent of the width.
        Row {
            Text(
                "Name",
                modifier = Modifier.weight(0.5f),
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                "Score",
                modifier = Modifier.weight(0.3f),
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                "Compliance Status",
                modifier = Modifier.weight(0.2f),
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        Divider()
        // The metrics come from a second JSON string nested in the capture result's serverPackage
        // field.
        val prefaceFromJson =
            Gson().fromJson(
                captureResult.serverPackage,
                PrefaceResponse::class.java
            )
        // Draws one row plus divider per metric, in list order; map is used only for its drawing
        // side effects and its result is dropped.
        prefaceFromJson.prefaceMetricsResult.map {
            Row {
                // Underscores become spaces for display, e.g. a name EYE_OPEN shows as EYE OPEN.
                Text(
                    it.name.replace("_", " "),
                    modifier = Modifier.weight(0.5f).padding(4.dp),
                    fontSize = 12.sp,
                )
                // Only an exact "OK" status gives score and status the theme's ok color; any other
                // value, including null, is drawn in red.
                Text(
                    it.score.toString(),
                    modifier = Modifier.weight(0.3f).padding(4.dp),
                    color = if (it.complianceStatus == "OK") ThemeColors.colorOk else Color.Red,
                    fontSize = 12.sp,
                )
                // A null status shows as an empty cell.
                Text(
                    it.complianceStatus.orEmpty(),
                    modifier = Modifier.weight(0.2f).padding(4.dp),
                    color = if (it.complianceStatus == "OK") ThemeColors.colorOk else Color.Red,
                    fontSize = 12.sp,
                )
            }
            Divider()
        }
    }
}

@Composable
fun VerificationDetails(rating: RatingEntry?) {
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        // Without a rating, a single message replaces both fields.
        if (rating == null) {
            Text("No verification found")
        } else {
            rating.apply {
                LabeledValue("Percentage", maxRating.toString())
                LabeledValue("Score", minRating.toString())
            }
        }
    }
}

@Composable
fun LabeledValue(label: String?, value: String?) {
    Row {
        // A null label or value shows as empty text; both columns take half the width, and each
        // pair ends with a divider.
        Text(label ?: "", modifier = Modifier.weight(0.5f), fontWeight = FontWeight.Bold)
        Text(value ?: "", modifier = Modifier.weight(0.5f))
    }
    Divider()
}

@Composable
fun Divider() {
    // A 4dp gap above a 0.2dp full-width red line separates consecutive rows.
    Spacer(Modifier.fillMaxWidth().height(4.dp))
    Spacer(Modifier.fillMaxWidth().height(0.2.dp).background(Color.Red, RectangleShape))
}
