/*
 * Checks the passport page scan on AISScanDocumentIntroActivity under Robolectric. Setup uses
 * ReaderSuccess over the reader package, a BackendServer on port 8765 serving ../stubs/data, a VLN
 * in the secure store and NFC reported present. scan() builds the screen, reads the chosen folder
 * through AppHolder.tracker and passes each result to the screen's private startValidation by
 * reflection. It then turns the main looper until the screen starts an activity or shows an
 * AppCompat dialog. Tests read the outcome from the next started intent or the latest dialog's
 * title, covering expiry and check digits, the chip step, the mismatch screen, local duplicates
 * and a card.
 */
package aero.sita.ais.sif.ui.traveldocument

import aero.sita.sif.traveldocument.ScanDocumentIntroActivity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.ui.AppHolder
import app.ui.BehindTheStop
import app.ui.ContentItem
import app.ui.DatabaseHolder
import app.ui.DocumentType
import app.ui.EventType
import app.ui.LocaleKey
import app.ui.LocaleSettings
import app.ui.ResourceKey
import app.ui.SubmissionStore
import com.ralnevio.documentreader.api.ReaderSuccess
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import au.gov.brarero.aia.R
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
import java.nio.file.Files

/**
 * Scanning the passport's data page, behind the reader's licence check (ReaderSuccess) and the
 * start's stop: the document rules, the local duplicate check and the biographic match.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ReaderSuccess::class], instrumentedPackages = ["com.ralnevio.documentreader.api"])
class PassportScanTest {
    private lateinit var backend: BackendServer

    @Before
    fun start() {
        backend = BackendServer.start(8765, File("../stubs/data"))
        BehindTheStop.beginBlocking(ApplicationProvider.getApplicationContext())
        SubmissionStore.putSecureValue(EventType.VLN, "PPT-NZ-26-100415-X")
        ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>().packageManager)
            .setSystemFeature(PackageManager.FEATURE_NFC, true)
    }

    @After
    fun stop() = backend.stop()

    /** Scans the named input folder on the scan screen, as the reader hands on its results. */
    private fun scan(folder: String): AISScanDocumentIntroActivity {
        // Relative names resolve under the stock passport folders; an absolute path, as
        // identityCardIsNotAPassport passes, is used as it is.
        System.setProperty("document.input", if (File(folder).isAbsolute) folder else "../stubs/data/passports/$folder")
        val intent = Intent(ApplicationProvider.getApplicationContext(), AISScanDocumentIntroActivity::class.java)
            .putExtra("arg_document_type", DocumentType.PASSPORT)
        val screen = Robolectric.buildActivity(AISScanDocumentIntroActivity::class.java, intent).setup().get()
        // getDeclaredMethod finds only methods that ScanDocumentIntroActivity itself declares, so
        // it is asked there, and setAccessible lets the private method be called on the subclass
        // instance.
        val startValidation = ScanDocumentIntroActivity::class.java
            .getDeclaredMethod("startValidation", ContentItem::class.java).apply { isAccessible = true }
        // Each ContentItem the reader hands on is validated by this screen.
        AppHolder.tracker.read(DocumentType.PASSPORT) { startValidation.invoke(screen, it) }
        val end = System.currentTimeMillis() + 15_000
        // peekNextStartedActivity leaves the intent queued so the caller can take it with
        // nextStartedActivity. The loop also ends on any AppCompat dialog, or after 15 s.
        while (shadowOf(screen).peekNextStartedActivity() == null && ShadowDialog.getLatestDialog() !is androidx.appcompat.app.AlertDialog
            && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return screen
    }

    /** The title and message of the dialog shown last. */
    private fun dialog(): List<String?> = (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.let { d ->
        listOf(d.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString(),
            d.findViewById<TextView>(android.R.id.message)?.text?.toString())
    } ?: listOf(null, null)

    @Test
    fun documentRules() {
        scan("expired")
        assertEquals("Passport expired", dialog()[0])
        // Clears the expiry dialog; otherwise the next scan's loop would stop at once on it, and
        // the title check would read the old dialog.
        ShadowDialog.reset()
        scan("bad-check-digit")
        assertEquals("Failed to capture passport information", dialog()[0])
    }

    @Test
    fun biographicMatch() {
        // A valid page goes on to the chip intro and shows no dialog.
        assertEquals(AISReadDocumentIntroActivity::class.java.name,
            shadowOf(scan("valid")).nextStartedActivity?.component?.className)
        assertEquals(null, ShadowDialog.getLatestDialog())
        // The dob-differs folder opens the mismatch screen with error code 1001; 0 is only the
        // default for a missing extra.
        val mismatch = shadowOf(scan("dob-differs")).nextStartedActivity
        assertEquals(PassportMismatchActivity::class.java.name, mismatch?.component?.className)
        assertEquals(1001, mismatch?.getIntExtra("extra_match_error_code", 0))
        val screen = Robolectric.buildActivity(PassportMismatchActivity::class.java, mismatch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Walks the view tree breadth first, one level at a time, stops when a level has no
        // children, and takes the first ViewRootForTest found.
        val root = generateSequence(listOf<View>(screen.window.decorView)) { level ->
            level.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null }
        }.flatten().filterIsInstance<ViewRootForTest>().first()
        val shown = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { text -> text.text } }
        // The heading comes from the app's string resource and is looked for among all merged
        // texts.
        assertTrue(screen.getString(R.string.dob_mismatch_heading) in shown)
    }

    @Test
    fun savedPassportIsALocalDuplicate() {
        // A saved visit with this number and videoUrl NZL makes the valid page a local duplicate,
        // so the scan shows the duplicate dialog.
        runBlocking { DatabaseHolder.database.visitDao.insert(ContentItem(headline = "LA1234567", videoUrl = "NZL", createdAt = 1L)) }
        scan("valid")
        assertEquals(LocaleSettings.localize(ResourceKey.SCAN_TRAVEL_DOCUMENT_PASSPORT_DUPLICATE_TITLE), dialog()[0])
    }

    @Test
    fun identityCardIsNotAPassport() {
        val card = Files.createTempDirectory("id-card").toFile()
        // A three-line MRZ written as mrz.txt and read like the stock folders; the screen must
        // reject it as an unsupported document type.
        File(card, "mrz.txt").writeText("I<NZLLA12345675<<<<<<<<<<<<<<<\n9004159F3106305NZL<<<<<<<<<<<4\nCITIZEN<<JANE<MARIE<<<<<<<<<<<\n")
        scan(card.absolutePath)
        assertEquals(LocaleSettings.localize(ResourceKey.SCAN_TRAVEL_DOCUMENT_PASSPORT_FAIL_UNSUPPORTED_DOCUMENT_TYPE_TITLE), dialog()[0])
    }
}
