package aero.sita.ais.sif.ui.traveldocument

import aero.sita.sif.profile.ui.WorkflowActivity
import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.ui.AppHolder
import app.ui.BehindTheStop
import app.ui.DatabaseHolder
import app.ui.DocumentType
import app.ui.FetchOptions
import app.ui.RequestRepository
import app.ui.UiState
import com.ralnevio.documentreader.api.ReaderSuccess
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendServer
import java.io.File
import java.nio.file.Files

/**
 * Confirming the scanned passport in the enrolment workflow: it is saved, and the live-photo
 * exemption lookup decides whether the face step follows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ReaderSuccess::class], instrumentedPackages = ["com.ralnevio.documentreader.api"])
class ConfirmPassportTest {
    private lateinit var backend: BackendServer

    @Before
    fun start() {
        val data = Files.createTempDirectory("backend").toFile()
        File("../stubs/data").copyRecursively(data)
        backend = BackendServer.start(8765, data)
        BehindTheStop.start(ApplicationProvider.getApplicationContext())
        System.setProperty("document.input", "../stubs/data/passports/valid")
        AppHolder.tracker.read(DocumentType.PASSPORT) {}
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun stop() = backend.stop()

    /** The workflow's next screen after Confirm on the confirmation screen. */
    private fun confirm(): Intent {
        val workflow = Robolectric.buildActivity(WorkflowActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), WorkflowActivity::class.java)
                .putExtra("arg_document_type", DocumentType.PASSPORT)).setup().get()
        val scan = shadowOf(workflow).nextStartedActivityForResult.intent
        shadowOf(workflow).receiveResult(scan, Activity.RESULT_OK, null)
        val confirmIntent = shadowOf(workflow).nextStartedActivityForResult.intent
        assertEquals(AISConfirmDocumentActivity::class.java.name, confirmIntent.component?.className)

        val confirm = Robolectric.buildActivity(AISConfirmDocumentActivity::class.java, confirmIntent).setup().get()
        AISConfirmDocumentActivity::class.java.getDeclaredMethod("fetchExemption").apply { isAccessible = true }.invoke(confirm)
        val end = System.currentTimeMillis() + 15_000
        while (!confirm.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).resultCode)
        assertTrue(runBlocking { DatabaseHolder.database.sessionDao.loadProfileDetails() }.any { it.accessNumber == "LA1234567" })
        shadowOf(workflow).receiveResult(confirmIntent, Activity.RESULT_OK, shadowOf(confirm).resultIntent)
        return shadowOf(workflow).nextStartedActivity
    }

    @Test
    fun savedPassportGoesToTheFaceStepUnlessExempt() {
        assertEquals(AppHolder.store.faceFlowConfig.introActivity.name, confirm().component?.className)

        val add = runBlocking { RequestRepository.fetchWithHeaders(AppHolder.tracker.getResult(), FetchOptions.ADD).first() }
        assertEquals(UiState.Success, add)
        assertEquals(AppHolder.mainActivityClass.name, confirm().component?.className)
    }
}
