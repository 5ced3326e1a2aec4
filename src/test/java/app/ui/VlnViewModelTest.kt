/*
 * Writes a Remote Config file with one VLN format into a temporary folder, serves it and fetches
 * it before each test, and then checks VlnViewModel.validateInput. The server listens on the port
 * of the app's backend_base_url, so the app's fetch reaches it. Typed input is trimmed and
 * uppercased into Valid; a format match with a wrong check letter is Unmatched; and a barcode
 * without the dashes or blank typed input is Ignored.
 */
package app.ui

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import au.gov.brarero.aia.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendServer
import java.io.File
import java.net.URI
import java.nio.file.Files

/** The VLN rule: a format from the VLN_FORMAT_WITH_EXEMPTION override, then the check letter. */
@RunWith(RobolectricTestRunner::class)
class VlnViewModelTest {
    private lateinit var backend: BackendServer

    @Before
    fun fetchFormats() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val data = Files.createTempDirectory("vln").toFile()
        // Type XYZ matches no test VLN, so no exemption flag is written to SecurePrefs (the Android keystore).
        File(data, "remote-config.json").writeText(
            """{"VLN_FORMAT_WITH_EXEMPTION": [{"type": "XYZ", "format": "[A-Z]{3}-[A-Z]{2}-[0-9]{2}-[0-9]{6}-[A-Z]", "requestExemption": true}]}"""
        )
        // The port is taken from the app's own backend URL rather than fixed, so the server and
        // the app agree.
        backend = BackendServer.start(URI(app.getString(R.string.backend_base_url)).port, data)
        val fetch = FirebaseRemoteConfig.getInstance().fetchAndActivate()
        // The test thread polls the fetch task until it completes; validateInput must only read
        // the format after it is active. On failure, the message shows the task's exception.
        while (!fetch.isComplete) Thread.sleep(10)
        assertTrue(fetch.exception.toString(), fetch.isSuccessful)
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun checkLetterAndFormat() {
        val model = VlnViewModel(ApplicationProvider.getApplicationContext())
        // Surrounding spaces are dropped and letters uppercased before matching, as the formatted
        // value shows.
        val valid = model.validateInput(" abc-de-12-345678-k ", Reporter.Listener.INPUT)
        assertTrue(valid is VlnViewModel.ValidationResult.Valid)
        assertEquals("ABC-DE-12-345678-K", (valid as VlnViewModel.ValidationResult.Valid).formatted)
        // The same digits with check letter J instead of the valid K fit the format, so the result
        // is Unmatched rather than Ignored.
        assertEquals(VlnViewModel.ValidationResult.Unmatched, model.validateInput("ABC-DE-12-345678-J", Reporter.Listener.BARCODE))
        assertEquals(VlnViewModel.ValidationResult.Ignored, model.validateInput("ABCDE12345678K", Reporter.Listener.BARCODE))
        assertEquals(VlnViewModel.ValidationResult.Ignored, model.validateInput("  ", Reporter.Listener.INPUT))
    }
}
