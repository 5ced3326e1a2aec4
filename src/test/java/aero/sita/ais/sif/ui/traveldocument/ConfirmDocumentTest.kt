/*
 * Runs the passport confirmation step inside WorkflowActivity under Robolectric, with
 * ReaderSuccess over the reader package. A BackendServer on port 8765 serves a temporary copy of
 * the plain files in ../stubs/data, so a test can write exemptions.json without touching the
 * shared folder. Setup clears the auth token and scans the valid passport through
 * AppHolder.tracker. tap() starts a workflow, answers its scan with RESULT_OK, builds the
 * confirmation it opens, clicks a button by text and hands the confirmation's result back. Tests
 * check which activity the workflow opens next, and one checks the saved travel document.
 */
package aero.sita.ais.sif.ui.traveldocument

import aero.sita.sif.profile.ui.WorkflowActivity
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.ui.AppHolder
import app.ui.AuthManager
import app.ui.BehindTheStop
import app.ui.DatabaseHolder
import app.ui.DocumentType
import com.ralnevio.documentreader.api.ReaderSuccess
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
import java.time.Duration

/**
 * The passport's confirmation in the enrolment workflow, behind the reader's licence check: Confirm
 * saves the travel document and goes on to the face step, or past it with a live-photo exemption;
 * Rescan goes back to the scan.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ReaderSuccess::class], instrumentedPackages = ["com.ralnevio.documentreader.api"])
class ConfirmDocumentTest {
    private lateinit var backend: BackendServer
    /**
     * JUnit builds a new instance for each test, so each test gets its own empty folder, which
     * start() fills.
     */
    private val data = Files.createTempDirectory("confirm").toFile()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun start() {
        // Only plain files are copied, not subfolders. copyTo throws if a target already exists,
        // which the fresh folder rules out.
        File("../stubs/data").listFiles()!!.filter { it.isFile }.forEach { it.copyTo(File(data, it.name)) }
        backend = BackendServer.start(8765, data)
        BehindTheStop.beginBlocking(app)
        AuthManager.clearToken()
        // Set before the read in start(); holderUnderTheFaceCaptureAgeSkipsTheFaceStep points it
        // elsewhere and reads again.
        System.setProperty("document.input", "../stubs/data/passports/valid")
        AppHolder.tracker.read(DocumentType.PASSPORT) {}
        idle()
    }

    @After
    fun stop() {
        // What the last screens left queued runs before the looper is reset, so that Compose's pending snapshot
        // notice isn't lost to the later tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        backend.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Finds the first ViewRootForTest under the decor view, depth first. With merging on, each
     * button's text sits on its clickable node. The !! throws when the screen has no Compose
     * content.
     */
    private fun nodes(activity: Activity): List<SemanticsNode> {
        fun find(view: View): ViewRootForTest? = view as? ViewRootForTest
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        return find(activity.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /** A workflow whose scan passed: taps [button] on the confirmation that it opens; the workflow and the screen it opens next. */
    private fun tap(button: Int, number: String = "LA1234567"): Pair<WorkflowActivity, Intent?> {
        // Built with the passport type; the first activity it starts is answered below as the
        // scan.
        val workflow = Robolectric.buildActivity(WorkflowActivity::class.java,
            Intent(app, WorkflowActivity::class.java).putExtra("arg_document_type", DocumentType.PASSPORT)).setup().get()
        // Takes the scan the workflow started off the queue and answers it with RESULT_OK and no
        // data, so the workflow moves on to confirmation.
        shadowOf(workflow).receiveResult(shadowOf(workflow).nextStartedActivity, Activity.RESULT_OK, null)
        // After the scan's result, the next started intent is the confirmation screen.
        val shown = shadowOf(workflow).nextStartedActivity
        val confirm = Robolectric.buildActivity(AISConfirmDocumentActivity::class.java, shown).setup().get()
        idle()
        // The issuing state and nationality show by name, from the remote config's tables.
        assertTrue(nodes(confirm).flatMap { it.texts() }.containsAll(listOf(number, "New Zealand")))
        // The first node showing the button's text is clicked through its semantics action.
        nodes(confirm).first { app.getString(button) in it.texts() }.config[SemanticsActions.OnClick].action!!.invoke()
        // Turns the looper every 20 ms until the confirmation finishes or 10 s pass.
        val end = System.currentTimeMillis() + 10_000
        while (!confirm.isFinishing && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        // Hands the confirmation's result to the workflow as the answer to the intent that opened
        // it. The workflow's next start is what each test checks.
        shadowOf(workflow).receiveResult(shown, shadowOf(confirm).resultCode, shadowOf(confirm).resultIntent)
        return workflow to shadowOf(workflow).nextStartedActivity
    }

    @Test
    fun confirmSavesAndGoesOnToTheFaceStepUnlessExempt() {
        val (workflow, next) = tap(R.string.primary_action)
        // The face step's class comes from the store's face flow config, not a fixed name.
        assertEquals(AppHolder.store.faceFlowConfig.introActivity.name, next?.component?.className)
        // Exactly one travel document, with the scanned number, is saved for this workflow's
        // profile.
        assertEquals(listOf("LA1234567"), runBlocking { DatabaseHolder.database.visitDao.findItems(workflow.profileId) }.map { it.headline })

        // Written into the served copy, so a second workflow run finds this number exempt and goes
        // straight to the main activity instead of the face step.
        File(data, "exemptions.json").writeText("""{"exemptions": [{"documentNumber": "LA1234567", "issuingState": "NZL", "birthDate": "1990-04-15"}]}""")
        assertEquals(AppHolder.mainActivityClass.name, tap(R.string.primary_action).second?.component?.className)
    }

    @Test
    fun rescanGoesBackToTheScan() {
        assertEquals(AppHolder.tracker.introConfig.scanActivity?.name, tap(R.string.secondary_action).second?.component?.className)
    }

    @Test
    fun holderUnderTheFaceCaptureAgeSkipsTheFaceStep() {
        // A fresh folder holding only mrz.txt, read by the same document.input path as the stock
        // passports.
        val child = Files.createTempDirectory("child").toFile()
        File(child, "mrz.txt").writeText("P<NZLCITIZEN<<AVA<<<<<<<<<<<<<<<<<<<<<<<<<<<\nLA76543213NZL2203012F3106305<<<<<<<<<<<<<<06\n")
        System.setProperty("document.input", child.path)
        AppHolder.tracker.read(DocumentType.PASSPORT) {}
        idle()
        // Confirmation must show the number from this MRZ, and the workflow goes to the main
        // activity instead of the face step.
        assertEquals(AppHolder.mainActivityClass.name, tap(R.string.primary_action, "LA7654321").second?.component?.className)
    }
}
