/*
 * Builds an instructional card screen in Compose. It shows an optional step indicator, a bold
 * title and an illustration video, then a scrolling area with a white rounded info box and
 * optional extra content above or below it. InfoCard composes the other two functions.
 * IllustrationVideo sizes the player from the screen width and whether isTabletWidth reports a
 * tablet. TextWithLink splits a heading around a "%s" placeholder and inserts a tappable,
 * underlined link followed by an inline icon. Taps are mapped to a character offset through the
 * layout captured in onTextLayout, and the URL annotation found there is opened through the URI
 * handler, with failures sent to Crashlytics.
 */
package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics

@Composable
fun InfoCard(
    modifier: Modifier = Modifier,
    step: Step? = null,
    illustrationRes: Int,
    titleRes: Int,
    headingRes: Int,
    linkTextRes: Int? = null,
    linkUrl: String? = null,
    bodyRes: Int,
    bulletsRes: Int,
    extraContent: (@Composable () -> Unit)? = null,
    contentPosition: ContentPosition = ContentPosition.BOTTOM
) {
    // Padding is applied only at start, top and end, so content runs to the bottom edge.
    Column(
        modifier = modifier
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            .fillMaxSize()
    ) {
        step?.let { StepIndicator(step = it) }

        Spacer(modifier = Modifier.height(16.dp))

        Text(
            text = stringResource(titleRes),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium,
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Illustration video
        IllustrationVideo(illustrationRes)

        Spacer(modifier = Modifier.height(16.dp))

        // Only this inner column scrolls; the step indicator, title and video above it stay fixed.
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            // Extra content above the info box
            if (extraContent != null && contentPosition == ContentPosition.TOP) {
                extraContent()
                Spacer(modifier = Modifier.height(16.dp))
            }

            // Info box content
            Column(
                modifier = Modifier
                    .background(Color.White, RoundedCornerShape(8.dp))
                    .padding(16.dp)
            ) {
                // Conditionally render heading with or without link
                if (linkUrl != null && linkTextRes != null) {
                    // The link variant needs both linkUrl and linkTextRes; if either is null the
                    // heading is shown as plain text.
                    TextWithLink(
                        heading = stringResource(headingRes),
                        linkText = stringResource(linkTextRes),
                        url = linkUrl
                    )
                } else {
                    Text(
                        text = stringResource(headingRes),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }

                Spacer(modifier = Modifier.height(16.dp))

                Text(
                    text = stringResource(bodyRes),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                )

                val bullets = stringArrayResource(bulletsRes)
                // Numbers come from indexOf, which returns the first match, so repeated strings
                // share a number: bullets ["A", "B", "A"] are labelled 1, 2, 1.
                bullets.forEach { bullet ->
                    CountLabel(
                        count = bullets.indexOf(bullet) + 1,
                        text = bullet
                    )
                }
            }

            // Extra content below the info box
            if (extraContent != null && contentPosition == ContentPosition.BOTTOM) {
                Spacer(modifier = Modifier.height(16.dp))
                extraContent()
            }
        }
    }
}

@Composable
fun IllustrationVideo(imageRes: Int) {
    val screenWidth = LocalConfiguration.current.screenWidthDp
    // Worked example: a screenWidthDp of 800 gives 480dp, and the 16:9 ratio then makes the player
    // 270dp tall.
    val width = screenWidth * 0.6f

    // On tablets the video is limited to a share of the screen width.
    val aspectModifier = when {
        isTabletWidth() -> Modifier
            .width(width.dp)
            .aspectRatio(16f / 9f)

        else -> Modifier
            .fillMaxWidth()
            .aspectRatio(16f / 9f)
    }

    // The full-width box centres the narrower tablet-sized player horizontally.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        RawVideoPlayer(
            resId = imageRes,
            modifier = aspectModifier
        )
    }
}

@Composable
fun TextWithLink(heading: String, linkText: String, url: String) {
    // Uri handling
    val uriHandler = LocalUriHandler.current

    // Split the heading around the link placeholder
    val parts = heading.split("%s")
    // For "Read %s now", before is "Read " and after is " now". Without a placeholder, before is
    // the whole heading and the link goes at the end. With several placeholders, text after the
    // second one is dropped.
    val before = parts.getOrNull(0) ?: ""
    val after = parts.getOrNull(1) ?: ""

    // Annotated clickable text
    val annotatedText = buildAnnotatedString {
        append(before)

        // The url is formatted into linkText, the result is parsed as HTML and flattened to plain
        // text, so only its visible characters are appended.
        val formattedLinkText = HtmlCompat.fromHtml(
            String.format(linkText, url),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        ).toString()
        // Start is the builder length after before is appended, and end adds the flattened link
        // length, so the style and annotation cover exactly the link characters.
        val start = length
        val end = start + formattedLinkText.length
        append(formattedLinkText)
        val linkTextStyle = SpanStyle(
            color = MaterialTheme.colorScheme.primary,
            textDecoration = TextDecoration.Underline,
        )
        addStyle(linkTextStyle, start, end)
        // The "URL" tag here must match the tag queried in the tap handler.
        addStringAnnotation("URL", url, start, end)
        // The icon is appended after end, outside the styled and annotated range. Its "openIcon"
        // id must match the key in inlineContent, and "[icon]" is only alternate text for the
        // placeholder.
        appendInlineContent("openIcon", "[icon]")

        append(after)
    }

    // Inline content for the opening icon.
    val iconSize = 17.sp // Desired size
    // The placeholder is a 17sp square, centred vertically on the text line.
    val inlineContent = mapOf(
        "openIcon" to InlineTextContent(
            Placeholder(iconSize, iconSize, PlaceholderVerticalAlign.TextCenter)
        ) {
            Image(
                painter = painterResource(id = R.drawable.baseline_info_24),
                contentDescription = "Launch browser",
                modifier = Modifier.fillMaxSize() // Ensure it scales properly
            )
        }
    )

    // Holds text layout to calculate click position
    var layoutResult: TextLayoutResult? by remember { mutableStateOf(null) }

    // layoutResult stays null until the first onTextLayout call, and taps before then are ignored.
    BasicText(
        text = annotatedText,
        modifier = Modifier.pointerInput(annotatedText, uriHandler) {
            detectTapGestures(onTap = { offset ->
                layoutResult?.let { layout ->
                    val position = layout.getOffsetForPosition(offset)
                    // A zero-width range at the tapped offset returns the annotation covering that
                    // character, if any; taps elsewhere find nothing and do nothing.
                    annotatedText.getStringAnnotations("URL", position, position)
                        .firstOrNull()?.let { annotation ->
                            try {
                                // Any exception from openUri is caught, so a URL nothing can open
                                // does not crash the tap.
                                uriHandler.openUri(annotation.item)
                            } catch (e: Exception) {
                                try {
                                    // Reporting has its own try so that a failure inside
                                    // Crashlytics is swallowed as well.
                                    FirebaseCrashlytics.getInstance().recordException(e)
                                } catch (_: Exception) {
                                }
                            }
                        }
                }
            })
        },
        style = MaterialTheme.typography.bodyMedium,
        onTextLayout = { layoutResult = it },
        inlineContent = inlineContent,
    )
}
