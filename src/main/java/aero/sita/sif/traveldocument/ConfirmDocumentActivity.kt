/*
 * Shows a travel document in a form and lets the user confirm or rescan it, reporting the outcome
 * to the calling activity. The form body and the Confirm handler both read the document through
 * getDocument, so they share whatever AppHolder.tracker currently holds. Confirm with a profile
 * sets fields on that document, inserts it through visitDao and returns the new id, the document
 * body and the live-face exemption flag as extras. Confirm without a profile, and Rescan, only set
 * a result code and finish.
 */
package aero.sita.sif.traveldocument

import aero.sita.sif.base.BaseProfileActivity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.ActionButton
import app.ui.AppTheme
import app.ui.AppHolder
import androidx.compose.runtime.currentComposer
import app.ui.CloseButton
import app.ui.DatabaseHolder
import app.ui.LiveFaceExemptionProvider
import app.ui.PassportFormScreen
import app.ui.AppScaffold
import app.ui.ServerClock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

open class ConfirmDocumentActivity : BaseProfileActivity(), LiveFaceExemptionProvider {

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedBundle: Bundle?) {
        super.onCreate(savedBundle)
        // The close action opens showExitEnrolmentDialog rather than finishing, and remember keyed
        // on this activity keeps the same lambda across recompositions.
        setContent {
            AppTheme {
                AppScaffold(
                    topBar = {
                        TopAppBar(
                            title = {},
                            modifier = Modifier.padding(12.dp),
                            actions = {
                                val onClose = remember(this@ConfirmDocumentActivity) { { showExitEnrolmentDialog() } }
                                CloseButton.showCloseButton(onClose, currentComposer, 0)
                            },
                            colors = TopAppBarDefaults.topAppBarColors(
                                containerColor = MaterialTheme.colorScheme.primary,
                                navigationIconContentColor = Color.White,
                                titleContentColor = Color.White
                            )
                        )
                    },
                    bottomBar = {
                        ActionButton(
                            "Confirm",
                            { onFaceLivenessClicked() },
                            "Rescan",
                            { onSecondaryActionClicked() },
                            true
                        )
                    },
                    body = {
                        val document = getDocument()
                        Column(Modifier.verticalScroll(rememberScrollState())) {
                            // The document is read during composition, so the form shows the
                            // tracker result as it is at that moment.
                            PassportFormScreen(document)
                        }
                    }
                )
            }
        }
    }

    /** The Confirm button: saves the confirmed document and returns its id to the caller. */
    open fun onFaceLivenessClicked() {
        // When profileId is -1, nothing is saved and the caller gets RESULT_OK with no extras, so
        // it must handle missing document extras.
        if (profileId != -1L) {
            // Saves the confirmed document on the IO dispatcher; the result is set and the screen
            // closed back on the main thread.
            val document = getDocument()
            // runBlocking waits for the insert so its returned id can go into the result intent
            // before finish; the fields are set just before the insert so the stored row carries
            // them.
            val documentId = runBlocking {
                withContext(Dispatchers.IO) {
                    document.installed = true
                    document.createdAt = profileId
                    document.duration = ServerClock.now().time
                    DatabaseHolder.database.visitDao.insert(document)
                }
            }
            val dob = document.body
            val intent = Intent()
            intent.putExtra("arg_travel_document_id", documentId)
            intent.putExtra("arg_travel_document_date_of_birth", dob)
            intent.putExtra("arg_live_face_exemption", isLiveFaceExempt())
            setResult(RESULT_OK, intent)
            finish()
        } else {
            setResult(RESULT_OK)
            finish()
        }
    }

    /** The Rescan button. */
    open fun onSecondaryActionClicked() {
        // Rescan returns RESULT_CANCELED with no extras, which the caller can tell apart from both
        // Confirm paths, as those use RESULT_OK.
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * Subclasses can override this to change the exemption extra that Confirm sends.
     */
    override fun isLiveFaceExempt(): Boolean = false

    // Back navigation is disabled on this screen.
    override fun onBackPressed() {
    }

    companion object {
        @JvmStatic
        fun getDocument() = AppHolder.tracker.getResult()
    }
}
