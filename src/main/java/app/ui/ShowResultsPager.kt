/*
 * Shows a two-page horizontal pager. The first page shows the document form, and the second page
 * lists the reader's raw text fields. Each page scrolls on its own.
 */
package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.ralnevio.documentreader.api.results.DocumentReaderResults

/** The scanned document on two pages: its details, then each text field that the reader read. */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun ShowResultsPager(document: ContentItem, results: DocumentReaderResults?, modifier: Modifier) {
    // The page count is fixed at 2. The remembered state opens on the first page and keeps the
    // current page across recompositions.
    HorizontalPager(count = 2, state = rememberPagerState(initialPage = 0), modifier = modifier) { page ->
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            if (page == 0) {
                PassportFormScreen(document)
            } else {
                // When results, the text result or its fields are null, this page stays blank.
                // Otherwise each field becomes one line of the form "fieldType: value".
                results?.textResult?.fields?.forEach { Text("${it.fieldType}: ${it.value}") }
            }
        }
    }
}
