/*
 * Tests WorkflowActivity's face step and its exit. A BackendServer on the port of
 * R.string.backend_base_url serves a copy of the face data. workflow() inserts a profile and a
 * passport holding the sample photo, then starts the workflow at Workflow.FACE. capture() builds
 * the face intro and camera from recorded intents for a chosen image, and receive() hands each
 * screen's result back. The tests cover review and retake until no retakes remain, a face of
 * another person, the exit dialog deleting the unverified profile, and a washed-out photo that
 * after three tries leads to the exemption form. Setup and teardown reset the token, the
 * face-image property and the exemption preference, which would otherwise carry over between
 * tests.
 */
package aero.sita.sif.profile.ui

import aero.sita.sif.face.ConfirmFaceActivity
import aero.sita.sif.profile.ProfileDatabase
import aero.sita.ais.sif.ui.face.AISCaptureFaceIntroActivity
import aero.sita.ais.sif.ui.face.AISConfirmFaceActivity
import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.widget.TextView
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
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
import app.ui.ContentItem
import app.ui.DatabaseHolder
import app.ui.DocumentType
import app.ui.EventType
import app.ui.ImageUtils
import app.ui.Outcome
import app.ui.SecurePrefs
import app.ui.ScanState
import app.ui.SubmissionStore
import app.ui.TimedFlags
import app.ui.Workflow
import au.gov.brarero.aia.R
import au.gov.brarero.aia.ui.activities.MainActivity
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
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import stubs.backend.BackendServer
import java.io.File
import java.net.URI
import java.util.Base64

/**
 * The enrolment workflow behind the start's stop: its face step (capture from the named face image, liveness and match
 * on the backend stand-in, review or retake) and its exit dialog.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ReaderSuccess::class], instrumentedPackages = ["com.ralnevio.documentreader.api"])
class WorkflowActivityTest {
    private lateinit var backend: BackendServer
    /**
     * The copied folder the backend serves; one test edits its remote-config.json and writes a
     * generated photo into it.
     */
    private lateinit var data: File
    private lateinit var db: ProfileDatabase
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun behindTheStop() {
        data = BehindTheStop.dataCopy("face")
        backend = BackendServer.start(URI(app.getString(R.string.backend_base_url)).port, data)
        BehindTheStop.beginBlocking(app)
        // Read after beginBlocking, from the same holder the workflow uses.
        db = DatabaseHolder.database
        AuthManager.clearToken()
        SubmissionStore.putSecureValue(EventType.VLN, "PPT-NZ-26-100415-X")
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // As the workflow leaves it after the passport's confirmation.
        ScanState.resetRetries()
    }

    @After
    fun stop() {
        backend.stop()
        // A later test's backend knows no token of this one.
        AuthManager.clearToken()
        System.clearProperty("facecapture.image")
        // The third test sets this preference to true; resetting it keeps later tests from
        // inheriting it.
        SecurePrefs.putBoolean("sp_can_request_exemption", false)
    }

    private fun nodes(activity: Activity): List<SemanticsNode> {
        fun find(view: View): ViewRootForTest? = view as? ViewRootForTest
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        // Only the activity's own window; the !! fails the test when it hosts no composition.
        return find(activity.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun click(activity: Activity, text: String) {
        // first throws when no node carries text, and the config lookup throws when that node has
        // no OnClick.
        nodes(activity).first { text in it.texts() }.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun until(condition: () -> Boolean) {
        // Polls for up to 20 seconds, draining the main looper and sleeping so worker threads can
        // post back, then asserts the condition.
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /** A profile whose passport holds the sample passport's photo, in the face step of its workflow. */
    private fun workflow(): WorkflowActivity {
        val profileId = runBlocking { db.profileDao.insertProfile(TimedFlags()) }
        // The sample passport's face photo, Base64-encoded into imageData, is what the captured
        // face is matched against.
        val photo = Base64.getEncoder().encodeToString(File("../stubs/data/passports/valid/face.jpg").readBytes())
        runBlocking {
            db.visitDao.insert(ContentItem(headline = "PA1234567", status = "JANE", name = "CITIZEN", body = "1990-01-31",
                state = DocumentType.PASSPORT, installed = true, createdAt = profileId, imageData = photo))
        }
        // The workflow name and the profile id travel as extras, which puts the workflow straight
        // into the face step for this profile.
        val intent = Intent(app, WorkflowActivity::class.java)
            .putExtra("arg_work_flow_name", Workflow.FACE.name).putExtra("arg_profile_id", profileId)
        return Robolectric.buildActivity(WorkflowActivity::class.java, intent).setup().get()
    }

    /** Takes a live photo from [face] on the intro that the workflow started, and returns the intro. */
    private fun capture(workflow: WorkflowActivity, face: String): AISCaptureFaceIntroActivity {
        System.setProperty("facecapture.image", "../stubs/data/faces/$face")
        // The workflow starts the intro for a result, so the intent is taken from the for-result
        // record.
        val introIntent = shadowOf(workflow).nextStartedActivityForResult.intent
        val intro = Robolectric.buildActivity(AISCaptureFaceIntroActivity::class.java, introIntent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // A retake goes straight to the camera; a first take starts it from the intro's button.
        if (!introIntent.getBooleanExtra("arg_is_retake", false)) click(intro, app.getString(R.string.aia_intro_title))
        // The camera's class is known only from its intent, hence Class.forName.
        val cameraIntent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val camera = Robolectric.buildActivity(Class.forName(cameraIntent.component!!.className) as Class<Activity>, cameraIntent).setup().get()
        // Waits only for the camera; callers wait for the intro themselves.
        until { camera.isFinishing }
        return intro
    }

    /** Hands the finished screen's result back to the workflow, as the system does. */
    private fun WorkflowActivity.receive(screen: Activity) {
        // screen.intent is the intent the workflow recorded, so the result answers that request.
        shadowOf(this).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun holdersFaceIsReviewedAndRetakenUpToTheAllowedRetakes() {
        val workflow = workflow()
        // retakesLeft runs 3, 2, 1, 0, so there are four captures in all. Each round returns the
        // intro's OK result to the workflow, builds the review it starts, and checks the title and
        // that the captured face decodes to a bitmap.
        for (retakesLeft in 3 downTo 0) {
            val intro = capture(workflow, "holder-live.jpg")
            until { intro.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(intro).resultCode)
            workflow.receive(intro)
            val reviewIntent = shadowOf(workflow).nextStartedActivityForResult.intent
            val review = Robolectric.buildActivity(AISConfirmFaceActivity::class.java, reviewIntent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val shown = nodes(review).flatMap { it.texts() }
            assertTrue(shown.toString(), app.getString(R.string.aware_confirm_face_title) in shown)
            assertTrue(ImageUtils.decodeBitmap(ConfirmFaceActivity.getCapturedFace()!!.tag!!) != null)
            // With no retakes left the review shows no Retake option; accepting the face finishes
            // the workflow.
            if (retakesLeft == 0) {
                assertTrue(shown.none { it.startsWith("Retake") })
                click(review, app.getString(R.string.capture_face_title))
                workflow.receive(review)
                assertTrue(workflow.isFinishing)
            } else {
                // The retake label takes the count: capture_opt_instructions for 1,
                // capture_mus_instructions for 2 or 3, each formatted with retakesLeft.
                val label = app.getString(if (retakesLeft == 1) R.string.capture_opt_instructions else R.string.capture_mus_instructions, retakesLeft)
                click(review, label)
                until { review.isFinishing }
                workflow.receive(review)
            }
        }
    }

    /**
     * The as cast yields null when no dialog has been shown, but throws if the latest dialog is
     * not an AppCompat AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog?

    private fun androidx.appcompat.app.AlertDialog.title() = findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString()

    @Test
    fun anotherPersonsFaceDoesNotMatch() {
        // Another person's live photo against the sample passport; the test waits for the dialog
        // the mismatch raises.
        capture(workflow(), "other-live.jpg")
        until { dialog() != null }
        assertEquals("Face did not match passport", dialog()!!.title())
    }

    @Test
    fun exitingTheEnrolmentDeletesTheUnverifiedProfile() {
        // Built without extras, yet the workflow has a profile id whose row exists, as the next
        // check shows.
        val workflow = Robolectric.buildActivity(WorkflowActivity::class.java).setup().get()
        assertNotNull(runBlocking { db.profileDao.getProfileById(workflow.profileId) })
        // Back raises the exit dialog, and its positive button confirms leaving.
        workflow.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.exit_identity_enrolment_process_title), dialog()!!.title())
        dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(workflow.isFinishing)
        assertNull(runBlocking { db.profileDao.getProfileById(workflow.profileId) })
    }

    /** A washed-out photo: the camera takes it (it has detail), the analysis finds it too bright. */
    private fun washedOutFace(): File {
        // A fixed seed gives the same pattern on every run.
        val random = java.util.Random(1)
        val bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888)
        // 4×4 blocks over 480×640 pixels, i.e. 120×160 blocks, each grey 215 or 255: bright
        // everywhere, yet with edges between blocks.
        for (x in 0 until 480 step 4) for (y in 0 until 640 step 4) {
            val grey = if (random.nextBoolean()) 215 else 255
            for (dx in 0 until 4) for (dy in 0 until 4) bitmap.setPixel(x + dx, y + dy, Color.rgb(grey, grey, grey))
        }
        // Written losslessly into data, so the file's path can be handed to the camera.
        return File(data, "washed-out.png").also { file -> file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    @Test
    fun thirdPoorPhotoOffersContactUsForAnExemption() {
        // Three photos are asked for before a poor one goes on to the match, and the VLN's record allows an exemption.
        val config = File(data, "remote-config.json")
        // Raises requiredCount from 1 to 3 in the served config and runs beginBlocking again after
        // the edit; the replace changes nothing unless the file holds exactly that spacing.
        config.writeText(config.readText().replace("\"requiredCount\": 1", "\"requiredCount\": 3"))
        BehindTheStop.beginBlocking(app)
        SecurePrefs.putBoolean("sp_can_request_exemption", true)
        System.setProperty("document.input", "../stubs/data/passports/valid")
        // The sample passport is read through the tracker with an empty callback before the
        // workflow is built.
        AppHolder.tracker.read(DocumentType.PASSPORT) { }
        System.setProperty("facecapture.image", washedOutFace().path)

        val introIntent = shadowOf(workflow()).nextStartedActivityForResult.intent
        val intro = Robolectric.buildActivity(AISCaptureFaceIntroActivity::class.java, introIntent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        click(intro, app.getString(R.string.aia_intro_title))
        // Each attempt builds the camera from the latest intent. The wait tests isShowing rather
        // than non-null, because the dismissed dialog of the previous attempt stays the latest
        // until a new one appears. Attempts 1 and 2 show Learn more on the neutral button and are
        // dismissed with positive; attempt 3 shows Contact us, which is clicked.
        for (attempt in 1..3) {
            val cameraIntent = shadowOf(app).nextStartedActivity
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildActivity(Class.forName(cameraIntent.component!!.className) as Class<Activity>, cameraIntent).setup()
            until { dialog()?.isShowing == true }
            assertEquals("Poor quality image", dialog()!!.title())
            val contactUs = dialog()!!.getButton(DialogInterface.BUTTON_NEUTRAL)
            if (attempt < 3) {
                assertEquals(app.getString(R.string.learn_more), contactUs.text.toString())
                dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                shadowOf(Looper.getMainLooper()).idle()
            } else {
                assertEquals("Contact us", contactUs.text.toString())
                contactUs.performClick()
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        // Contact us starts MainActivity from the intro with an Outcome.LivePhotoExemption in
        // contact_page_state.
        val form = shadowOf(intro).nextStartedActivity
        assertEquals(MainActivity::class.java.name, form.component?.className)
        assertTrue(form.getSerializableExtra("contact_page_state") is Outcome.LivePhotoExemption)
        val shown = Robolectric.buildActivity(MainActivity::class.java, form).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
        // The form shows the holder's name and nationality, and the intro has finished.
        assertEquals(listOf("JANE MARIE", "New Zealand"), listOf(R.id.nameInput, R.id.nationalityInput).map { shown.requireViewById<TextView>(it).text.toString() })
        assertTrue(intro.isFinishing)
    }
}
