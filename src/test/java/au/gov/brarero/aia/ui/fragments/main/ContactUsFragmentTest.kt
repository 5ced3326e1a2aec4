package au.gov.brarero.aia.ui.fragments.main

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.test.core.app.ApplicationProvider
import app.ui.ApiClient
import app.ui.InstanceHolder
import app.ui.LabelButton
import app.ui.TokenRequest
import au.gov.brarero.aia.R
import au.gov.brarero.aia.ui.activities.MainActivity
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendServer
import java.io.File

/** The drawer's Contact us: the form's field rules, a post to the backend stand-in, a failed post. */
@RunWith(RobolectricTestRunner::class)
class ContactUsFragmentTest {
    @get:Rule val data = TemporaryFolder()
    private var backend: BackendServer? = null
    private lateinit var activity: MainActivity

    @Before
    fun openContactUs() {
        File("../stubs/data").copyRecursively(data.root, overwrite = true)
        backend = BackendServer.start(8765, data.root)
        // Behind the start's stop: the API client as initRemoteConfig builds it, hidden values left empty.
        ApiClient.config = TokenRequest(
            baseUrl = InstanceHolder.current().environment.baseUrl,
            apiKey = "", appName = "", appVersion = "", os = "", osVersion = ""
        )
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra("destination", R.id.loginFragment)
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idle()
        activity.requireViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.contact, 0)
        idle()
        assertEquals(R.id.contactPageFragment, Navigation.findNavController(activity, R.id.navHostFragment).currentDestination?.id)
    }

    @After
    fun stopBackend() { backend?.stop() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun <T : View> view(id: Int): T = activity.requireViewById(id)
    private fun error(id: Int) = view<TextInputLayout>(id).error?.toString()
    private fun submit() {
        view<LabelButton>(R.id.submitButton).getChildAt(0).performClick()
        idle()
    }

    private fun fillIn(email: String) {
        view<TextView>(R.id.nameInput).text = "Jane Citizen"
        view<TextView>(R.id.emailInput).text = email
        view<TextView>(R.id.passportInput).text = "PA1234567"
        view<TextView>(R.id.nationalityInput).text = app.ui.Nationality.all().first().label
        view<TextView>(R.id.enquiryTypeInput).text = "General enquiry"
        view<TextView>(R.id.enquiryInput).text = "The app stops at the passport scan."
        view<View>(R.id.dobInput).performClick()
        idle()
        val picker = activity.supportFragmentManager.fragments.filterIsInstance<MaterialDatePicker<*>>().single()
        picker.requireDialog().requireViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
        idle()
    }

    private fun awaitDialog(): Dialog {
        val end = System.currentTimeMillis() + 15_000
        while (ShadowDialog.getLatestDialog()?.isShowing != true && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(10)
        }
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun fieldRules() {
        submit()
        assertEquals("  Error: " + activity.getString(R.string.error_name_invalid), error(R.id.nameLayout))
        assertEquals("  Error: " + activity.getString(R.string.error_email_missing), error(R.id.emailLayout))
        assertEquals("  Error: " + activity.getString(R.string.error_passport_number_missing), error(R.id.passportLayout))
        assertEquals("  Error: " + activity.getString(R.string.error_dob_invalid), error(R.id.dobLayout))
        assertEquals(View.VISIBLE, view<View>(R.id.errorSummary).visibility)
        assertEquals(activity.resources.getQuantityString(R.plurals.error_count_summary, 7, 7), view<TextView>(R.id.errorCount).text)

        // Typing into a field clears its error; a malformed email and passport number get their own messages.
        view<TextView>(R.id.nameInput).text = "Jane Citizen"
        assertNull(error(R.id.nameLayout))
        view<TextView>(R.id.emailInput).text = "jane@"
        view<TextView>(R.id.passportInput).text = "PA-12"
        submit()
        assertNull(error(R.id.nameLayout))
        assertEquals("  Error: " + activity.getString(R.string.error_email_invalid), error(R.id.emailLayout))
        assertEquals("  Error: " + activity.getString(R.string.error_passport_number_invalid), error(R.id.passportLayout))
        assertEquals(activity.resources.getQuantityString(R.plurals.error_count_summary, 6, 6), view<TextView>(R.id.errorCount).text)
    }

    @Test
    fun filledFormPostsTheEnquiryAndShowsTheSubmittedDialog() {
        fillIn("jane@example.com")
        submit()
        val dialog = awaitDialog()
        assertEquals(activity.getString(R.string.content_contact_us_success), dialog.requireViewById<TextView>(android.R.id.message).text)
        val kept = JsonParser.parseString(File(data.root, "contact-us-submissions.json").readText()).asJsonArray.last().asJsonObject
        assertEquals("jane@example.com", kept["email"].asString)
        assertEquals("PA1234567", kept["passportNumber"].asString)
        assertEquals("general enquiry", kept["category"].asString)
        assertEquals("", view<TextView>(R.id.nameInput).text.toString())
    }

    @Test
    fun failedPostOffersRetry() {
        backend!!.stop()
        backend = null
        fillIn("jane@example.com")
        submit()
        val dialog = awaitDialog() as android.app.AlertDialog
        assertEquals("Retry", dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).text)
        assertNotNull(dialog.requireViewById<TextView>(android.R.id.message).text)
        assertEquals("jane@example.com", view<TextView>(R.id.emailInput).text.toString())
    }
}
