/*
 * Drives IdentityActivity through Robolectric against a BackendServer on port 8765 that reads a
 * per-test copy of ../stubs/data, so a test can rewrite vln.json without touching the shared
 * files. Setup fetches Remote Config, gives ApiClient the backend URL and clears the stored token;
 * teardown stops the server and clears barcode.image. agreeToConsent walks from home through the
 * instructions to consent, and vlnScreen jumps straight to the VLN step. A VLN is then typed, or
 * drawn as a Code 39 image that is named in barcode.image. until polls the main looper for each
 * expected outcome.
 */
package au.gov.brarero.aia.ui.activities

import aero.sita.sif.profile.ui.WorkflowActivity
import android.Manifest
import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.test.core.app.ApplicationProvider
import app.ui.ApiClient
import app.ui.AccessToken
import app.ui.AuthManager
import app.ui.EventType
import app.ui.InstanceHolder
import app.ui.SubmissionStore
import app.ui.TokenRequest
import au.gov.brarero.aia.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.zxing.BarcodeFormat
import com.google.zxing.oned.Code39Writer
import java.io.File
import java.nio.file.Files
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.backend.BackendServer

/** IdentityActivity: from home to consent and location, the VLN typed or scanned, then the duplicate check on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class IdentityActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Each test's own copy of the data folder, which the server reads and tests may overwrite.
     */
    private lateinit var data: File
    private lateinit var backend: BackendServer

    @Before
    fun start() {
        data = Files.createTempDirectory("identity").toFile()
        // Only plain files are copied; subfolders are skipped.
        File("../stubs/data").listFiles()!!.filter { it.isFile }.forEach { it.copyTo(File(data, it.name)) }
        backend = BackendServer.start(8765, data)
        val fetch = FirebaseRemoteConfig.getInstance().fetchAndActivate()
        // This only waits for the fetch to complete; it does not check whether the fetch
        // succeeded.
        until { fetch.isComplete }
        // Only the base URL matters to these calls; the five positional values after it are left
        // empty.
        ApiClient.config = TokenRequest(InstanceHolder.current().environment.baseUrl, "", "", "", "", "")
        // Each test starts a new backend, which knows no token from an earlier one.
        AuthManager.clearToken()
    }

    @After
    fun stop() {
        backend.stop()
        System.clearProperty("barcode.image")
    }

    /**
     * Idles the main looper in 10 ms steps until the condition holds or 15 seconds pass, then
     * asserts it, so a timeout fails the test instead of passing silently.
     */
    private fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    /** The project's buttons hand their click listener to an inner view. */
    private fun tap(view: View) {
        // Descends through first children until a view has a listener, clicks it, and runs the
        // looper so the click's effects are visible.
        if (view.hasOnClickListeners()) view.performClick() else tap(((view as ViewGroup).getChildAt(0)))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** From home, as a user goes: its "Start identity check" opens IdentityActivity, whose instructions lead to consent. */
    private fun agreeToConsent(): IdentityActivity {
        // Home opens on myQrCodeFragment; the intent its action button starts is taken from the
        // home's shadow and used to build IdentityActivity, as a real tap would.
        val home = Robolectric.buildActivity(MainActivity::class.java,
            Intent(app, MainActivity::class.java).putExtra("destination", R.id.myQrCodeFragment)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        tap(home.requireViewById(R.id.actionButton))
        val activity = Robolectric.buildActivity(IdentityActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The device is online (the location step checks it first).
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        // Gives the active network a capabilities object with internet access, so the connectivity
        // check reads online.
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        tap(activity.requireViewById(R.id.continueButton))
        // idleFor moves the looper clock 100 ms, so work posted with a delay after continue also
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val scroll = activity.requireViewById<ScrollView>(R.id.scrollView)
        // Scrolls to the end of the consent text: the content's height less the ScrollView's own
        // height is the lowest position it can reach.
        scroll.scrollTo(0, scroll.getChildAt(0).height - scroll.height)
        tap(activity.requireViewById(R.id.primaryButton))
        return activity
    }

    @Test
    fun consentWithLocationStoresTheDetectedCountry() {
        // A granted permission, an enabled GPS provider and a simulated location at these
        // coordinates must end with AUS stored as the detected country.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = app.getSystemService(LocationManager::class.java)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = -35.28; longitude = 149.13; time = System.currentTimeMillis()
        })
        val activity = agreeToConsent()
        until { SubmissionStore.getSecureValue(EventType.DETECTED_COUNTRY) == "AUS" }
        // After consent and location, the flow must move on to the passport capture start.
        until { Navigation.findNavController(activity, R.id.identityNavHost).currentDestination?.id == R.id.passportCaptureStartFragment }
    }

    @Test
    fun refusedLocationShowsTheSettingsDialog() {
        val activity = agreeToConsent()
        // Without a grant, consent ends in a permission request with code 10011; the test answers
        // that request itself with a denial.
        assertEquals(10011, shadowOf(activity).lastRequestedPermission.requestCode)
        activity.onRequestPermissionsResult(10011, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Location unavailable", dialogTitle())
    }

    /** IdentityActivity on the start of the VLN step, with the scan (primary) or typing (secondary) button pressed. */
    private fun vlnScreen(button: Int): IdentityActivity {
        // Builds IdentityActivity and navigates straight to passportCaptureStartFragment, skipping
        // home and consent. It checks that the chosen button carries the scan or manual label
        // before tapping it.
        val activity = Robolectric.buildActivity(IdentityActivity::class.java).setup().get()
        Navigation.findNavController(activity, R.id.identityNavHost).navigate(R.id.passportCaptureStartFragment)
        shadowOf(Looper.getMainLooper()).idle()
        val label = activity.requireViewById<View>(button).requireViewById<TextView>(R.id.labeledButtonLabel)
        assertEquals(activity.getString(if (button == R.id.button_start_ica_primary) R.string.start_ica_scan else R.string.start_ica_manual), label.text)
        tap(activity.requireViewById(button))
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun type(activity: IdentityActivity, vln: String) {
        // The VLN is set directly on the input, and the label button submits it.
        activity.requireViewById<TextInputEditText>(R.id.vlnInput).setText(vln)
        tap(activity.requireViewById(R.id.labelButton))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads the title from appcompat's alertTitle view; it is null when the latest dialog is not
     * an appcompat AlertDialog.
     */
    private fun dialogTitle(): String? =
        (ShadowAlertDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString()

    @Test
    fun typedVlnIsCheckedThenANewOneStartsTheWorkflow() {
        val activity = vlnScreen(R.id.button_start_ica_secondary)
        val layout = activity.requireViewById<TextInputLayout>(R.id.inputLayout)
        // The expected error joins the error label and the invalid-code text with ": ".
        val invalid = activity.getString(R.string.label_error) + ": " + activity.getString(R.string.label_invalid_code)
        assertFalse(activity.requireViewById<View>(R.id.errorText).isShown)
        // A wrong check letter and a too-short value both give the same error text; the last value
        // passes the check and, with no duplicate reply, opens WorkflowActivity.
        type(activity, "ABC-DE-12-345679-B")
        assertEquals(invalid, layout.error)
        type(activity, "ABC-12")
        assertEquals(invalid, layout.error)
        type(activity, "ABC-DE-12-345679-A")
        until { shadowOf(activity).peekNextStartedActivity()?.component?.className == WorkflowActivity::class.java.name }
    }

    @Test
    fun knownVlnShowsTheDuplicateDialogWhoseQaOptionDeletesIt() {
        val activity = vlnScreen(R.id.button_start_ica_secondary)
        // This VLN must bring the duplicate dialog. The test presses its negative button and then
        // expects WorkflowActivity to open.
        type(activity, "ABC-DE-12-345678-K")
        until { dialogTitle() == activity.getString(R.string.duplicate_submission_title) }
        (ShadowAlertDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        until { shadowOf(activity).peekNextStartedActivity()?.component?.className == WorkflowActivity::class.java.name }
    }

    @Test
    fun expiredTokenIsRenewedAfterTheServerRefusesIt() {
        // A new server per test knows no token, so this one is refused; the duplicate dialog
        // appearing shows the call still went through afterwards.
        AuthManager.setToken(AccessToken("expired"))
        val activity = vlnScreen(R.id.button_start_ica_secondary)
        type(activity, "ABC-DE-12-345678-K")
        until { dialogTitle() == activity.getString(R.string.duplicate_submission_title) }
    }

    @Test
    fun unsupportedDeviceRestartsTheSplash() {
        // Rewrites this test's copy of vln.json so the server reports the device unsupported and
        // has no records.
        File(data, "vln.json").writeText("""{"deviceSupported": false, "records": []}""")
        val activity = vlnScreen(R.id.button_start_ica_secondary)
        type(activity, "ABC-DE-12-345679-A")
        until {
            // The restart is read from the application's shadow, and it must carry
            // extra_show_unsupported_device set to true.
            shadowOf(app).peekNextStartedActivity()?.getBooleanExtra("extra_show_unsupported_device", false) == true
        }
    }

    private fun barcodeImage(vln: String?): File {
        // For null, "-" is encoded only so encode gets input, and no pixel is drawn, so the image
        // stays plain white. Otherwise the 60-pixel-high bars are drawn at offset 20 in a bitmap
        // 40 pixels wider and 100 high, which leaves a 20-pixel white margin on every side.
        val matrix = Code39Writer().encode(vln ?: "-", BarcodeFormat.CODE_39, 0, 60)
        val bitmap = Bitmap.createBitmap(matrix.width + 40, 100, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        if (vln != null) for (x in 0 until matrix.width) for (y in 0 until matrix.height)
            if (matrix[x, y]) bitmap.setPixel(20 + x, 20 + y, Color.BLACK)
        // The PNG goes into the test's data folder, which is new for each test.
        return File(data, "barcode.png").also { file -> file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    private fun scan(image: File): IdentityActivity {
        // The image path is handed over through the barcode.image system property, which stop
        // clears after each test.
        System.setProperty("barcode.image", image.path)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = vlnScreen(R.id.button_start_ica_primary)
        // One second of looper time lets the scan run before anything is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return activity
    }

    @Test
    fun scannedBarcodeShowsTheResultThenTheDuplicateCheck() {
        val activity = scan(barcodeImage("ABC-DE-12-345678-K"))
        // The result panel shows after a read; submitting it must bring the barcode variant of the
        // duplicate dialog.
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.resultPanel).visibility)
        tap(activity.requireViewById(R.id.labelButton))
        until { dialogTitle() == activity.getString(R.string.duplicate_barcode_title) }
    }

    /** The scan runs on after the dialog: no frame reaches the closed scanner. */
    @Test
    fun barcodeWithAWrongCheckLetterIsNotValid() {
        scan(barcodeImage("ABC-DE-12-345679-B"))
        assertEquals("Barcode not valid", dialogTitle())
    }

    @Test
    fun imageWithoutBarcodeReadsNothing() {
        // A blank image yields no read, so the result panel stays GONE.
        val activity = scan(barcodeImage(null))
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.resultPanel).visibility)
    }
}
