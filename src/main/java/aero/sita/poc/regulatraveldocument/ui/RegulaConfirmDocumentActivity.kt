/*
 * Shows scanned passport details in Compose on top of the base confirm activity. A transparent top
 * bar holds the close button, and the bottom bar offers Confirm and Rescan. The body is a results
 * pager fed by the base activity's document and a DocumentReaderResults parsed from its summary.
 * Each button passes a base-class handler by reference, so the actual exit, confirm and back
 * behaviour lives there.
 */
package aero.sita.poc.regulatraveldocument.ui

import aero.sita.sif.traveldocument.ConfirmDocumentActivity

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.ralnevio.documentreader.api.results.DocumentReaderResults

import app.ui.ActionButton
import app.ui.AppTheme
import app.ui.ShowResultsPager
import androidx.compose.runtime.currentComposer
import app.ui.CloseButton

/**
 * REGULA LAYER
 * This activity builds the UI to display passport details after scanning
 */
open class RegulaConfirmDocumentActivity : ConfirmDocumentActivity() {

        /**
         * Compose content replaces any view the base activity set. Close asks to exit the enrolment,
         * Confirm submits the result and Rescan goes back.
         */
        @OptIn(ExperimentalMaterial3Api::class)
        override fun onCreate(savedInstanceState: Bundle?) {
            // The base onCreate runs first, so whatever it sets up is in place before the composed
            // content reads getDocument().
            super.onCreate(savedInstanceState)
            setContent {
                AppTheme {
                    // Scaffold supplies the padding values the pager applies so its content sits
                    // clear of the top and bottom bars.
                    Scaffold(
                        topBar = {
                            TopAppBar(
                                title = {},
                                actions = {
                                    CloseButton.showCloseButton(::showExitEnrolmentDialog, currentComposer, 0)
                                },
                                colors = TopAppBarDefaults.topAppBarColors(
                                    containerColor = Color.Transparent,
                                    titleContentColor = Color.Black,
                                    actionIconContentColor = Color.Black,
                                ),
                            )
                        },
                        bottomBar = {
                            ActionButton(
                                "Confirm",
                                ::onFaceLivenessClicked,
                                "Rescan",
                                ::onBackPressed,
                                true,
                            )
                        },
                    ) { paddingValues ->
                        val document = getDocument()
                        // The raw summary is parsed again each time this content block composes,
                        // and the pager receives both the document and the parsed results.
                        val rdResults = DocumentReaderResults.fromRawResults(document.summary)
                        ShowResultsPager(document, rdResults, Modifier.padding(paddingValues))
                    }
                }
            }
        }

}
