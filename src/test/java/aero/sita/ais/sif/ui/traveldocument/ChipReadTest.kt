/*
 * Tests AISReadDocumentIntroActivity and the ReadChipActivity it opens under Robolectric, with
 * ReaderSuccess over the reader package and a BackendServer on port 8765 serving ../stubs/data.
 * Before each test, NFC hardware and the NFC system feature are reported present. chipIntro points
 * document.input at a passport folder, reads it through AppHolder.tracker and builds the intro
 * with NFC on or off. readChip taps the intro's primary action, runs the chip screen it starts and
 * passes that screen's result back to the intro. Tests check the latest dialog and whether, and
 * with what result, the intro finishes.
 */
package aero.sita.ais.sif.ui.traveldocument

import aero.sita.poc.regulatraveldocument.ui.ReadChipActivity
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.ui.AppHolder
import app.ui.BehindTheStop
import app.ui.ChipReadText
import app.ui.DocumentType
import app.ui.localize
import com.ralnevio.documentreader.api.ReaderSuccess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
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

/** Reading the passport's chip after its page was scanned, behind the reader's licence check. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ReaderSuccess::class], instrumentedPackages = ["com.ralnevio.documentreader.api"])
class ChipReadTest {
    private lateinit var backend: BackendServer

    @Before
    fun start() {
        backend = BackendServer.start(8765, File("../stubs/data"))
        BehindTheStop.beginBlocking(ApplicationProvider.getApplicationContext())
        // Both the hardware flag and the package feature are set, so a check through either
        // NfcAdapter or PackageManager finds NFC.
        ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>().packageManager)
            .setSystemFeature(PackageManager.FEATURE_NFC, true)
    }

    @After
    fun stop() = backend.stop()

    /**
     * Runs only what is already due on the main looper; delayed work stays queued.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The title and message of the dialog shown last. */
    private fun dialog(): List<String?> = (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.let { d ->
        listOf(d.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString(),
            d.findViewById<TextView>(android.R.id.message)?.text?.toString())
    } ?: listOf(null, null)

    /** The chip intro of the passport in the folder, its page scanned. */
    private fun chipIntro(folder: String, nfc: Boolean): AISReadDocumentIntroActivity {
        // Set before the read so the tracker takes its input from this folder; the path is
        // relative to the test's working directory.
        System.setProperty("document.input", "../stubs/data/passports/$folder")
        // The read's callback is ignored; what matters is that the page is scanned, and idle()
        // runs what the read posted, before the intro opens.
        AppHolder.tracker.read(DocumentType.PASSPORT) {}
        idle()
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Set on the default adapter after the scan and before the intro is built, so the intro
        // sees this state when it starts.
        shadowOf(NfcAdapter.getDefaultAdapter(context)).setEnabled(nfc)
        val intent = Intent(context, AISReadDocumentIntroActivity::class.java).putExtra("arg_document_type", DocumentType.PASSPORT)
        return Robolectric.buildActivity(AISReadDocumentIntroActivity::class.java, intent).setup().get()
    }

    @Test
    fun nfcOffAsksToSwitchItOn() {
        chipIntro("valid", nfc = false).onPrimaryAction()
        // With NFC off, the primary action shows a dialog whose message must be the localised NFC
        // permission text.
        assertEquals(localize(ChipReadText.CHIP_READ_PASSPORT_NFC_PERMISSION_DESC), dialog()[1])
    }

    /** Taps the intro's button and runs the chip screen that it opens; the chip screen's result code. */
    private fun readChip(intro: AISReadDocumentIntroActivity): Int {
        intro.onPrimaryAction()
        // nextStartedActivity removes the intent from the shadow's queue, so each call of readChip
        // sees only the screen it just started.
        val started = shadowOf(intro).nextStartedActivity
        assertEquals(ReadChipActivity::class.java.name, started.component?.className)
        val chip = Robolectric.buildActivity(ReadChipActivity::class.java, started).setup().get()
        idle()
        // The chip screen must finish by itself during setup and idle, since nothing else drives
        // it.
        assertTrue(chip.isFinishing)
        // Delivers the chip screen's result code and intent to the intro as the answer to the
        // intent it started, which runs the intro's handling of success or failure.
        shadowOf(intro).receiveResult(started, shadowOf(chip).resultCode, shadowOf(chip).resultIntent)
        idle()
        return shadowOf(chip).resultCode
    }

    @Test
    fun chipThatAgreesWithThePageIsRead() {
        val intro = chipIntro("valid", nfc = true)
        assertEquals(Activity.RESULT_OK, readChip(intro))
        assertTrue(intro.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(intro).resultCode)
    }

    @Test
    fun failedReadsCountAttemptsUpToTheMaximum() {
        val intro = chipIntro("chip-disagrees", nfc = true)
        // getProgress is used as the maximum number of attempts. For example, with 3, the first
        // two failed reads leave the intro open showing the failure dialog, and the third finishes
        // it.
        val max = AppHolder.tracker.getProgress()
        repeat(max - 1) {
            // 1000 is the result code the chip screen returns here, because this folder's chip
            // disagrees with the page.
            assertEquals(1000, readChip(intro))
            assertEquals(localize(ChipReadText.CHIP_READ_PASSPORT_FAIL_TITLE), dialog()[0])
            assertTrue(!intro.isFinishing)
        }
        // The attempt that reaches the maximum finishes the intro.
        assertEquals(1000, readChip(intro))
        assertTrue(intro.isFinishing)
    }
}
