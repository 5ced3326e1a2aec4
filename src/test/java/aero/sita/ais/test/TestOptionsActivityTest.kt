/*
 * Drives TestOptionsActivity under Robolectric against a local BackendServer and clicks its
 * Compose items through semantics nodes gathered from every window by reflection. One test turns
 * on the logging option and then scans the valid sample passport, expecting the scan screen to
 * finish with RESULT_OK and start nothing. The other test picks a first-of-month date in the date
 * demo, checks it in ServerClock, and follows the button into MainActivity's exemption form. Every
 * test starts with a fresh backend, NFC reported as present and a VLN already stored. Teardown
 * puts the logging flag, server clock and token back, so later tests do not inherit them.
 */
package aero.sita.ais.test

import aero.sita.ais.sif.ui.traveldocument.AISScanDocumentIntroActivity
import aero.sita.sif.traveldocument.ScanDocumentIntroActivity
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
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
import androidx.navigation.Navigation
import androidx.test.core.app.ApplicationProvider
import app.ui.AppHolder
import app.ui.AuthManager
import app.ui.BehindTheStop
import app.ui.ContentItem
import app.ui.DocumentType
import app.ui.EventType
import app.ui.FeatureFlags
import app.ui.ServerClock
import app.ui.SubmissionStore
import au.gov.brarero.aia.R
import au.gov.brarero.aia.ui.activities.MainActivity
import com.ralnevio.documentreader.api.ReaderSuccess
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNfcAdapter
import stubs.backend.BackendServer
import java.io.File
import java.time.Duration
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/** The test options: a toggle changes what the passport scan does; the date demo; the jump to the exemption form. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ReaderSuccess::class], instrumentedPackages = ["com.ralnevio.documentreader.api"])
class TestOptionsActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Started in start() and stopped in stop(), so each test gets its own server.
     */
    private lateinit var backend: BackendServer

    @Before
    fun start() {
        // Serves the files under ../stubs/data on a fixed port; the relative path resolves against
        // the working directory of the test JVM.
        backend = BackendServer.start(8765, File("../stubs/data"))
        BehindTheStop.beginBlocking(app)
        // Each test has its own backend, which knows no token of an earlier one.
        AuthManager.clearToken()
        SubmissionStore.putSecureValue(EventType.VLN, "PPT-NZ-26-100415-X")
        // NFC is reported both by the adapter shadow and as a package-manager feature, so a check
        // of either kind sees a device with NFC.
        ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
    }

    @After
    fun stop() {
        backend.stop()
        // Undoes the test options' side effects: the logging toggle, the server time moved by the
        // date demo (set back to the current time), and any token.
        FeatureFlags.loggingEnabled = false
        ServerClock.setServerTime(Date())
        AuthManager.clearToken()
    }

    /** The Compose nodes of every window (a dialog has its own), the newest window's last. */
    private fun nodes(): List<SemanticsNode> {
        // Depth-first search for the first ViewRootForTest in a view tree; Compose's host view
        // implements it, so this finds a composition at any depth under a window root.
        fun find(view: View): ViewRootForTest? = view as? ViewRootForTest
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        // WindowManagerGlobal is hidden API, so its singleton's private mViews list of window root
        // views is read by reflection; a rename of that field in the framework under test breaks
        // this helper.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val windows = global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<*>
        // Windows without Compose content drop out; merged semantics put a button's child text on
        // the clickable node itself, so one node carries both text and OnClick.
        return windows.mapNotNull { find(it as View) }.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
    }

    /**
     * Empty when the node has no text; a merged node can carry several texts, hence a list.
     */
    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /** Clicks the newest node that [match]es, waiting for frames until a window (a dialog) composes it. */
    private fun click(match: (List<String>) -> Boolean) {
        // lastOrNull prefers the newest window and later nodes, so a dialog's button wins over an
        // item with the same text behind it; nodes without OnClick are skipped.
        fun find() = nodes().lastOrNull { match(it.texts()) && it.config.contains(SemanticsActions.OnClick) }
        // Polls for up to five seconds, advancing the main looper 50 ms per round so delayed posts
        // and animations run, since a dialog composes only after the click that opens it.
        val end = System.currentTimeMillis() + 5_000
        while (find() == null && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        val node = find()
        // On failure the message lists every node's texts, to show what was on screen instead.
        assertNotNull(nodes().map { it.texts() }.toString(), node)
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        // Lets 100 ms of looper time pass so the click's effects, such as dialogs or started
        // activities, are in place before the caller checks them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /**
     * Creates and resumes the activity, then drains the main looper so its first composition
     * exists before nodes() reads it.
     */
    private fun testOptions() = Robolectric.buildActivity(TestOptionsActivity::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    /** Scans the valid sample passport on the scan screen, as the reader hands on its results, until it moves on. */
    private fun scanValidPassport(): AISScanDocumentIntroActivity {
        System.setProperty("document.input", "../stubs/data/passports/valid")
        val intent = Intent(app, AISScanDocumentIntroActivity::class.java).putExtra("arg_document_type", DocumentType.PASSPORT)
        val screen = Robolectric.buildActivity(AISScanDocumentIntroActivity::class.java, intent).setup().get()
        // getDeclaredMethod does not see inherited methods, so the non-public startValidation is
        // looked up on the base ScanDocumentIntroActivity rather than the AIS subclass, then made
        // accessible.
        val startValidation = ScanDocumentIntroActivity::class.java
            .getDeclaredMethod("startValidation", ContentItem::class.java).apply { isAccessible = true }
        // Each ContentItem the tracker reads for the passport goes into startValidation on this
        // screen.
        AppHolder.tracker.read(DocumentType.PASSPORT) { startValidation.invoke(screen, it) }
        // Waits up to 15 seconds for either outcome, a started screen or the scan finishing; the
        // sleep gives worker threads time to post back to the main looper that idle() then runs.
        val end = System.currentTimeMillis() + 15_000
        while (shadowOf(screen).peekNextStartedActivity() == null && !screen.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return screen
    }

    @Test
    fun loggingToggleSkipsTheChipReadAfterTheScan() {
        // Without it the scan goes on to the chip intro (PassportScanTest); with it, the scan ends there.
        testOptions()
        // The toggle is set on the options screen before the scan screen is built.
        click { app.getString(R.string.enable_logging) in it }
        val scan = scanValidPassport()
        assertNull(shadowOf(scan).peekNextStartedActivity())
        // The latest dialog's message becomes the failure text, so an unexpected error dialog
        // shows up in the report when the scan has not finished.
        assertTrue((ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)
            ?.findViewById<TextView>(android.R.id.message)?.text.toString(), scan.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(scan).resultCode)
    }

    @Test
    fun dateDemoSetsTheServerDateAndTheButtonOpensTheExemptionForm() {
        // Kept so the intent that the options screen starts can be read later.
        val options = testOptions()
        click { app.getString(R.string.date_demo_title) in it }
        // Picks a picker day whose text has 1 followed by a comma and a four-digit year, i.e. the
        // first of a month; the word boundary keeps 11 or 21 from matching.
        click { texts -> texts.any { Regex("\\b1, \\d{4}").containsMatchIn(it) } }
        click { "OK" in it }
        // Reads ServerClock.now() in a UTC calendar; a day of month of 1 shows that the picked
        // date reached the clock.
        val date = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { time = ServerClock.now() }
        assertEquals(1, date.get(Calendar.DAY_OF_MONTH))

        click { app.getString(R.string.box_text) in it }
        // Robolectric records started activities without launching them, so MainActivity is built
        // by hand from the intent that the options screen recorded.
        val form = Robolectric.buildActivity(MainActivity::class.java, shadowOf(options).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The navigation graph must rest on the live-photo exemption fragment, with the form's
        // name, passport and nationality filled in; the expected name keeps a trailing space.
        assertEquals(R.id.live_photo_exemption_fragment,
            Navigation.findNavController(form, R.id.navHostFragment).currentDestination?.id)
        assertEquals("HAPPY TRAVELLER ", form.requireViewById<TextView>(R.id.nameInput).text.toString())
        assertEquals("TA1234567", form.requireViewById<TextView>(R.id.passportInput).text.toString())
        assertEquals("Australia", form.requireViewById<TextView>(R.id.nationalityInput).text.toString())
    }
}
