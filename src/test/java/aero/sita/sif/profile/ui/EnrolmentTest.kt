/*
 * Runs a whole enrolment under Robolectric, which records started activities and results but
 * neither launches nor delivers them. Each screen that WorkflowActivity starts is therefore built
 * by hand from its recorded intent, driven through Compose nodes or views, and its result handed
 * back with receiveResult. The path runs from typing a VLN on IdentityActivity through passport
 * scan, chip read and confirmation, face capture and review, to submission. The stored request
 * body must then hold the holder's fields. Typing the same VLN again must raise the
 * duplicate-submission dialog. The BackendServer listens on the port of R.string.backend_base_url
 * and serves a copied data folder that receives the submission.
 */
package aero.sita.sif.profile.ui

import aero.sita.ais.sif.ui.face.AISCaptureFaceIntroActivity
import aero.sita.ais.sif.ui.face.AISConfirmFaceActivity
import aero.sita.ais.sif.ui.other.AISSubmitActivity
import aero.sita.ais.sif.ui.traveldocument.AISConfirmDocumentActivity
import aero.sita.ais.sif.ui.traveldocument.AISReadDocumentIntroActivity
import aero.sita.ais.sif.ui.traveldocument.AISScanDocumentIntroActivity
import aero.sita.poc.regulatraveldocument.ui.ReadChipActivity
import aero.sita.sif.traveldocument.ScanDocumentIntroActivity
import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.Navigation
import androidx.test.core.app.ApplicationProvider
import app.ui.AppHolder
import app.ui.AuthManager
import app.ui.BehindTheStop
import app.ui.ContentItem
import app.ui.DocumentType
import au.gov.brarero.aia.R
import au.gov.brarero.aia.ui.activities.IdentityActivity
import com.google.android.material.textfield.TextInputEditText
import com.ralnevio.documentreader.api.ReaderSuccess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNfcAdapter
import stubs.backend.BackendServer
import java.io.File
import java.net.URI

/** A whole enrolment, as WorkflowActivity joins its steps: a new typed VLN to Succeeded, then the same VLN is a duplicate. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ReaderSuccess::class], instrumentedPackages = ["com.ralnevio.documentreader.api"])
class EnrolmentTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val vln = "PPT-NZ-26-100415-X"
    /**
     * Nullable so that stop() works even when the test fails before the backend starts.
     */
    private var backend: BackendServer? = null

    @After
    fun stop() {
        backend?.stop()
        // System properties outlive a test in the same JVM, so the face image set mid-test is
        // removed here.
        System.clearProperty("facecapture.image")
        // A later test's backend knows no token of this one.
        AuthManager.clearToken()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Polls for up to 30 seconds, draining the main looper and sleeping 20 ms so worker threads
     * can post back, then fails with what as the message.
     */
    private fun until(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }
        assertTrue(what, condition())
    }
    /**
     * Reads only the activity's own window, not dialogs; the !! fails the test when the activity
     * hosts no composition.
     */
    private fun nodes(activity: Activity): List<SemanticsNode> {
        fun find(view: View): ViewRootForTest? = view as? ViewRootForTest
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        return find(activity.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
    }
    private fun texts(activity: Activity) = nodes(activity).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
    /**
     * Clicks the first node whose text equals text exactly; it throws when no node matches or the
     * match has no OnClick.
     */
    private fun click(activity: Activity, text: String) {
        nodes(activity).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }
    private fun tap(view: View) {
        // Clicks the view if it has a listener, otherwise recurses into its first child; a view
        // without a listener that is no ViewGroup fails the cast.
        if (view.hasOnClickListeners()) view.performClick() else tap(((view as ViewGroup).getChildAt(0)))
        idle()
    }
    /**
     * Title of the latest AlertDialog, or null when there is none or it is of another dialog
     * class.
     */
    private fun dialogTitle(): String? =
        (ShadowAlertDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString()
    /**
     * Jumps IdentityActivity's graph to the passport-capture start, opens the VLN field through
     * the secondary start button, types the VLN and presses the label button. The caller waits for
     * whatever follows.
     */
    private fun typeVln(): IdentityActivity {
        val id = Robolectric.buildActivity(IdentityActivity::class.java).setup().get()
        Navigation.findNavController(id, R.id.identityNavHost).navigate(R.id.passportCaptureStartFragment)
        idle()
        tap(id.requireViewById(R.id.button_start_ica_secondary))
        id.requireViewById<TextInputEditText>(R.id.vlnInput).setText(vln)
        tap(id.requireViewById(R.id.labelButton))
        return id
    }
    /**
     * Takes the next intent that from recorded, checks that it targets cls, and builds cls from
     * it; the intent is returned too, because receive needs it.
     */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): Pair<Intent, T> {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent?.component?.className)
        return intent to Robolectric.buildActivity(cls, intent).setup().get().also { idle() }
    }
    /**
     * Delivers the finished screen's result code and data to this activity as the answer to
     * intent, as the system would.
     */
    private fun Activity.receive(intent: Intent, screen: Activity) {
        shadowOf(this).receiveResult(intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        idle()
    }

    @Test
    fun wholeEnrolment() {
        // data is the folder the backend serves; the submission is read back from it at the end.
        val data = BehindTheStop.dataCopy("e2e")
        backend = BackendServer.start(URI(app.getString(R.string.backend_base_url)).port, data)
        BehindTheStop.beginBlocking(app)
        AuthManager.clearToken()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)

        val id = typeVln()
        // Only once WorkflowActivity has been recorded as started can next() pick it up.
        until("workflow started") { shadowOf(id).peekNextStartedActivity()?.component?.className == WorkflowActivity::class.java.name }
        val (_, workflow) = next(id, WorkflowActivity::class.java)

        System.setProperty("document.input", "../stubs/data/passports/valid")
        val (scanIntent, scan) = next(workflow, AISScanDocumentIntroActivity::class.java)
        // getDeclaredMethod skips inherited members, so startValidation is taken from the base
        // ScanDocumentIntroActivity.
        val startValidation = ScanDocumentIntroActivity::class.java
            .getDeclaredMethod("startValidation", ContentItem::class.java).apply { isAccessible = true }
        AppHolder.tracker.read(DocumentType.PASSPORT) { startValidation.invoke(scan, it) }
        // Waits for any started screen; next() then asserts that it is the chip intro.
        until("chip intro") { shadowOf(scan).peekNextStartedActivity() != null }
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true)
        val (chipIntroIntent, chipIntro) = next(scan, AISReadDocumentIntroActivity::class.java)
        // The chip intro's primary action starts ReadChipActivity.
        chipIntro.onPrimaryAction()
        val (chipIntent, chip) = next(chipIntro, ReadChipActivity::class.java)
        until("chip read") { chip.isFinishing }
        // Results go back innermost first, in the order the screens were stacked: chip to intro,
        // intro to scan, then the finished scan to the workflow.
        chipIntro.receive(chipIntent, chip)
        scan.receive(chipIntroIntent, chipIntro)
        until("scan done") { scan.isFinishing }
        workflow.receive(scanIntent, scan)

        val (confirmIntent, confirm) = next(workflow, AISConfirmDocumentActivity::class.java)
        click(confirm, app.getString(R.string.primary_action))
        until("confirm closes") { confirm.isFinishing }
        workflow.receive(confirmIntent, confirm)

        // Set before the face intro is built, so its camera takes this image.
        System.setProperty("facecapture.image", "../stubs/data/faces/holder-live.jpg")
        val (faceIntent, face) = next(workflow, AISCaptureFaceIntroActivity::class.java)
        click(face, app.getString(R.string.aia_intro_title))
        // The camera's intent comes from the application shadow, and its class is known only from
        // the intent's component, hence Class.forName.
        val cameraIntent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val camera = Robolectric.buildActivity(Class.forName(cameraIntent.component!!.className) as Class<Activity>, cameraIntent).setup().get()
        // The camera finishes first and then the intro; only then does the intro's result go to
        // the workflow.
        until("camera") { camera.isFinishing }
        until("face intro") { face.isFinishing }
        workflow.receive(faceIntent, face)
        val (reviewIntent, review) = next(workflow, AISConfirmFaceActivity::class.java)
        // Accepting the review returns its result, and the workflow moves on to submission.
        click(review, app.getString(R.string.capture_face_title))
        workflow.receive(reviewIntent, review)

        val (_, submit) = next(workflow, AISSubmitActivity::class.java)
        // Types the e-mail through the SetText action of the first node that offers it.
        nodes(submit).first { it.config.contains(SemanticsActions.SetText) }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("jane@example.com"))
        idle()
        click(submit, app.getString(R.string.ais_submit))
        // Waits until the success text shows on the submit screen.
        until("submitted") { app.getString(R.string.ais_email_successful) in texts(submit) }
        // single() fails unless exactly one submission file exists.
        val body = File(data, "submissions").listFiles()!!.single().readText()
        // Pulls each field's string value out of the raw JSON body with a regex and compares given
        // names, family name and sex.
        assertEquals(listOf("JANE MARIE", "CITIZEN", "F"), listOf("givenNames", "familyName", "sex").map { Regex("\"$it\":\\s*\"([^\"]*)\"").find(body)?.groupValues?.get(1) })

        // Clears recorded dialogs so that dialogTitle sees only one raised by the second attempt.
        ShadowAlertDialog.reset()
        // The same VLN again, after it has been submitted.
        typeVln()
        until("duplicate") { dialogTitle() == app.getString(R.string.duplicate_submission_title) }
    }
}
