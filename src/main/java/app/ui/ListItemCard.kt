/*
 * Renders a bordered, rounded card with a leading icon, a text column and an optional custom
 * composable underneath. The text column takes one of two paths. A plain String title wins
 * outright; otherwise a title resource is followed by either an annotated line, whose tagged spans
 * can trigger onClick, or a subtitle resource. Icon tint, border and background colors come from
 * parameters with shared defaults. The icon's vertical alignment depends on whether a title
 * resource is present.
 */
package app.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ListItemCard(
    modifier: Modifier = Modifier,
    @DrawableRes iconResId: Int = 2131231042,
    @StringRes titleResId: Int? = null,
    @StringRes subtitleResId: Int? = null,
    title: String? = null,
    iconDescription: String? = null,
    line: AnnotatedString? = null,
    linkTag: String? = null,
    onClick: (() -> Unit)? = null,
    iconTint: Color = CardOutlineColor,
    borderColor: Color = CardOutlineColor,
    surfaceColor: Color = CardBackgroundColor,
    content: (@Composable () -> Unit)? = null
) {
    // Background is drawn before the border and padding comes last, so the 16 dp inset sits inside
    // the 1 dp outline and both use the same 8 dp corner radius.
    Column(
        modifier = modifier
            .background(surfaceColor, RoundedCornerShape(8.dp))
            .border(1.dp, borderColor, RoundedCornerShape(8.dp))
            .padding(16.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Without a title resource the icon pins to the top of the row so it lines up with the
            // first line of taller text; with one it centers against the text column.
            val iconModifier = if (titleResId == null) {
                Modifier.align(Alignment.Top)
            } else {
                Modifier.align(Alignment.CenterVertically)
            }
            Icon(
                painter = painterResource(iconResId),
                contentDescription = iconDescription,
                modifier = iconModifier.size(24.dp),
                tint = iconTint
            )
            Spacer(Modifier.width(16.dp))
            Column(
                modifier = Modifier.align(Alignment.CenterVertically)
            ) {
                // A non-null title takes precedence: titleResId, line and subtitleResId are then
                // ignored, and no spacer follows the title.
                if (title != null) {
                    Text(
                        text = title,
                        modifier = Modifier.padding(top = 2.dp),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.bodyLarge
                    )
                } else {
                    titleResId?.let { resId ->
                        Text(
                            text = stringResource(resId),
                            modifier = Modifier.padding(top = 2.dp),
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Medium,
                            style = MaterialTheme.typography.bodyLarge
                        )
                        // This 8 dp gap exists only when a title resource was rendered, separating
                        // it from the line or subtitle below.
                        Spacer(modifier = Modifier.height(8.dp))
                    }

                    if (line != null) {
                        // The offset handed to the click handler is a character index into line;
                        // querying annotations from that offset to itself finds spans covering
                        // that character. For example, tapping index 5 inside a span tagged
                        // linkTag over 3..9 fires onClick, while a tap at index 12 does nothing.
                        // The remembered handler is rebuilt only when line, linkTag or onClick
                        // changes.
                        if (linkTag != null && onClick != null) {
                            val style = MaterialTheme.typography.bodyLarge
                            // Calls onClick only when the tapped offset carries an annotation with linkTag
                            val onTextClick = remember(line, linkTag, onClick) {
                                { offset: Int ->
                                    if (line.getStringAnnotations(linkTag, offset, offset).firstOrNull() != null) {
                                        onClick()
                                    }
                                }
                            }
                            ClickableText(
                                text = line,
                                style = style,
                                onClick = onTextClick
                            )
                        }
                    } else {
                        // The subtitle is used only when no line is given; its weight is Medium
                        // when it stands without a title resource and Light when it sits under
                        // one.
                        subtitleResId?.let { resId ->
                            Text(
                                text = stringResource(resId),
                                fontWeight = if (titleResId == null) FontWeight.Medium else FontWeight.Light,
                                style = MaterialTheme.typography.bodyLarge
                            )
                        }
                    }
                }
            }
        }

        // Custom content goes below the icon row after a 16 dp gap and starts at the card's inner
        // edge rather than under the text column.
        if (content != null) {
            Spacer(Modifier.height(16.dp))
            content()
        }
    }
}
