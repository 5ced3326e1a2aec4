/*
 * Lays out the passport details as one white, padded column. PassportFormScreen fixes the order of
 * the entries and which ContentItem property feeds each label. PassportField draws one entry, and
 * PassportFieldPair draws two entries side by side. Both start with the same 16dp gap, so every
 * entry is spaced alike whether it stands alone or in a pair.
 */
package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.unit.dp

/**
 * Shows the passport data: the photo, then a label and a value for each field (PassportFormScreen.java
 * is its decompiled form). A null field is shown as an empty string.
 */
@Composable
fun PassportFormScreen(contentItem: ContentItem) {
    // The padding comes before the background, so the white fill covers only the area inside the
    // padding, with an 80dp margin at the bottom.
    Column(Modifier.fillMaxSize().padding(16.dp, 16.dp, 16.dp, 80.dp).background(Color.White)) {
        // When loadBitmap gives null, no photo is drawn and the first label moves to the top. The
        // image has an empty content description.
        contentItem.loadBitmap()?.let { Image(BitmapPainter(it.asImageBitmap()), "") }
        PassportField("Nationality", contentItem.extra)
        PassportField("Family name", contentItem.name)
        PassportField("Given name", contentItem.status)
        PassportFieldPair("Date of birth", contentItem.body, "Sex", contentItem.caption)
        PassportField("Passport number", contentItem.headline)
        PassportFieldPair("Date of issue", contentItem.group, "Date of expiry", contentItem.subtitle)
        PassportField("Country of issue", contentItem.url)
        // This 80dp spacer adds to the 80dp bottom padding, so the last field can scroll clear of
        // anything drawn over the bottom of the screen.
        Spacer(Modifier.fillMaxWidth().height(80.dp))
    }
}

@Composable
private fun PassportField(label: String, value: String?) {
    Spacer(Modifier.fillMaxWidth().height(16.dp))
    LabelComposables.showLabel(label)
    StatusBanner.showStatusBanner(value ?: "", false)
}

// Two fields side by side: a row of labels, then a row of values, each cell of equal width.
@Composable
private fun PassportFieldPair(label1: String, value1: String?, label2: String, value2: String?) {
    Spacer(Modifier.fillMaxWidth().height(16.dp))
    Row(Modifier.fillMaxWidth()) {
        // Both label cells and both value cells use weight 1f, with the same 16dp spacer between
        // them, so the two columns line up. The second value starts directly under the second
        // label.
        LabelComposables.showLabel(label1, Modifier.weight(1f))
        Spacer(Modifier.fillMaxHeight().width(16.dp))
        LabelComposables.showLabel(label2, Modifier.weight(1f))
    }
    Row(Modifier.fillMaxWidth()) {
        StatusBanner.showStatusBanner(value1 ?: "", false, Modifier.weight(1f))
        Spacer(Modifier.fillMaxHeight().width(16.dp))
        StatusBanner.showStatusBanner(value2 ?: "", false, Modifier.weight(1f))
    }
}
