/*
 * Runs AISSubmitActivity under Robolectric against a BackendServer serving the folder that
 * BehindTheStop.dataCopy("submit") returns, on the port from the backend_base_url resource. Each
 * test seeds the profile database through enrolment(). submit() then opens the screen for that
 * profile, enters an email through Compose semantics, taps Submit and turns the main looper until
 * the expected title shows. The helpers walk the activity's views to the Compose root and act on
 * its merged semantics nodes, finding controls by localised text or content description. The auth
 * token is cleared before and after each test, because each server starts knowing no earlier
 * token.
 */
package aero.sita.ais.sif.ui.other

import aero.sita.sif.profile.ProfileDatabase
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import app.ui.AuthManager
import app.ui.BehindTheStop
import app.ui.ContentItem
import app.ui.DatabaseHolder
import app.ui.DocumentType
import app.ui.EventType
import app.ui.MediaEntry
import app.ui.RatingEntry
import app.ui.RequestRepository
import app.ui.Result2
import app.ui.SubmissionStore
import app.ui.TimedFlags
import au.gov.brarero.aia.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendServer
import java.io.File
import java.net.URI
import java.util.Base64

/** The submission screen against the backend stand-in: accepted, then the VLN is a duplicate; rejected; failed. */
@RunWith(RobolectricTestRunner::class)
class AISSubmitActivityTest {
    private lateinit var backend: BackendServer
    private lateinit var data: File
    private lateinit var db: ProfileDatabase
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Put in the secure store before each test, and looked up again after an accepted submission.
     */
    private val vln = "XBC-DE-12-345678-K"

    @Before
    fun behindTheStop() {
        data = BehindTheStop.dataCopy("submit")
        // The port is taken from the app's own backend URL resource, so the app's requests reach
        // this server without changing its configuration.
        backend = BackendServer.start(URI(app.getString(R.string.backend_base_url)).port, data)
        BehindTheStop.beginBlocking(app)
        db = DatabaseHolder.database
        // Each test has its own backend, which knows no token of an earlier one.
        AuthManager.clearToken()
        // Stored before the activity opens; acceptedSubmissionEnrolsTheVln later asks
        // RequestRepository for this same value.
        SubmissionStore.putSecureValue(EventType.VLN, vln)
    }

    @After
    fun stop() {
        backend.stop()
        // A later test's backend knows no token of this one.
        AuthManager.clearToken()
    }

    /**
     * Inserts one profile plus visit, face and document records that all carry the new profile id,
     * and returns that id. runBlocking makes every DAO call finish before the activity is built.
     * liveFacePassed goes into the face record, and it is the only input that differs between the
     * accepted and rejected tests.
     */
    private fun enrolment(liveFacePassed: Boolean): Long = runBlocking {
        val profileId = db.profileDao.insertProfile(TimedFlags())
        // The JPEG's bytes are encoded with the standard Base64 alphabet before going into the
        // face record.
        val face = Base64.getEncoder().encodeToString(File("../stubs/data/faces/holder-live.jpg").readBytes())
        db.visitDao.insert(ContentItem(headline = "PA1234567", status = "JANE", name = "CITIZEN", body = "1990-01-31",
            state = DocumentType.PASSPORT, installed = true, createdAt = profileId, duration = 1_700_000_000_000L))
        db.cacheDao.insertRecord(MediaEntry(0L, liveFacePassed, true, "10.0", 0.9, "LIVE", "face", face, 1L, "{}", null, "{}", null, profileId))
        db.documentDao.insertRecord(RatingEntry(0L, 0.8f, 80f, true, "{}", null, profileId))
        profileId
    }

    /**
     * Searches the decor view depth first for the first ViewRootForTest, which is the Compose
     * root, and returns all its semantics nodes with merging on, so a button's text is reported on
     * the clickable node. The !! throws if the activity shows no Compose content.
     */
    private fun nodes(activity: Activity): List<SemanticsNode> {
        fun find(view: View): ViewRootForTest? = view as? ViewRootForTest
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        return find(activity.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
    }

    /**
     * Gives an empty list when a node has no Text property, so the callers' `in` checks never meet
     * null.
     */
    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /**
     * Takes the first node whose texts include the resource's string and runs its click action
     * directly, with no touch event. It throws if no node matches, and fails on !! if that node
     * has no click action.
     */
    private fun tap(activity: Activity, text: Int) =
        nodes(activity).first { app.getString(text) in it.texts() }.config[SemanticsActions.OnClick].action!!.invoke()

    /** Touches the middle of the button described as [text]: a banner button's semantics hold no click action. */
    private fun touch(activity: Activity, text: Int) {
        // Matched by content description, not text; the centre of the first match's window bounds
        // is the point touched.
        val center = nodes(activity).first { app.getString(text) in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
            .boundsInWindow.center
        // Using the same time for down and up makes a zero-length tap.
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Dispatched to the decor view, so the touch goes through normal hit testing to
            // whatever lies at that point.
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, center.x, center.y, 0))
        }
    }

    /** Types the email, taps Submit and waits for the screen that shows [title]. */
    private fun submit(profileId: Long, title: Int): Activity {
        // The profile id picks which seeded enrolment the screen submits.
        val intent = Intent(app, AISSubmitActivity::class.java).putExtra("arg_profile_id", profileId)
        val activity = Robolectric.buildActivity(AISSubmitActivity::class.java, intent).setup().get()
        // Lets the first composition finish, so the text field's semantics exist before they are
        // searched.
        shadowOf(Looper.getMainLooper()).idle()
        // The first node that accepts SetText is taken as the email field.
        nodes(activity).first { it.config.contains(SemanticsActions.SetText) }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("jane@example.com"))
        // Runs the recomposition that the new text triggers before Submit is tapped.
        shadowOf(Looper.getMainLooper()).idle()
        tap(activity, R.string.ais_submit)
        return awaitScreen(activity, title)
    }

    /**
     * Turns the main looper every 20 ms until a node shows the title or 10 s pass. On a timeout,
     * the assertion message lists every text shown, which tells what screen was reached instead.
     */
    private fun awaitScreen(activity: Activity, title: Int): Activity {
        val end = System.currentTimeMillis() + 10_000
        while (nodes(activity).none { app.getString(title) in it.texts() } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val shown = nodes(activity).flatMap { it.texts() }
        assertTrue("${app.getString(title)} in $shown", app.getString(title) in shown)
        return activity
    }

    @Test
    fun acceptedSubmissionEnrolsTheVln() {
        submit(enrolment(liveFacePassed = true), R.string.ais_email_successful)
        // Off the main thread: the lookup's token request answers on the main looper, which this loop turns.
        val lookup = CoroutineScope(Dispatchers.IO).async { RequestRepository.streamRequest(vln).first() }
        // Waits up to 10 s for the lookup, turning the looper on each pass so its token request
        // can be answered.
        val end = System.currentTimeMillis() + 10_000
        while (!lookup.isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // A Success result shows that the backend now knows the VLN stored in setup.
        assertTrue(runBlocking { lookup.await() } is Result2.Success)
        // The in-app review is asked for, and its stand-in shows nothing.
        assertNull(ShadowDialog.getLatestDialog())
        // No screen was started after the success, checked through the application's shadow.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun submissionWithoutAPassedFaceIsRejected() {
        // All checks are in submit's wait for the rejected title.
        submit(enrolment(liveFacePassed = false), R.string.ais_submission_rejected)
    }

    @Test
    fun failedSubmissionOffersToTryAgain() {
        val profileId = enrolment(liveFacePassed = true)
        // Stopping the server before submit makes the request fail, so the failure screen shows.
        backend.stop()
        val activity = submit(profileId, R.string.ais_submission_failed)
        // A new server on the same port and data is started only after the failure screen shows,
        // so the resend can succeed. It replaces the stopped one, so stop() stops this one. The
        // resend is touched, not tapped, because its banner holds no click action.
        backend = BackendServer.start(URI(app.getString(R.string.backend_base_url)).port, data)
        touch(activity, R.string.ais_resend_email)
        awaitScreen(activity, R.string.ais_email_successful)
    }
}
