package au.gov.brarero.aia.ui.fragments.main

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.ui.AccessGate
import app.ui.AgreementStorage
import app.ui.AgreementType
import app.ui.DiagnosticRecord
import app.ui.NoticesConfig
import app.ui.RemoteConfigLoader
import au.gov.brarero.aia.R
import au.gov.brarero.aia.ui.activities.MainActivity
import com.google.android.material.navigation.NavigationView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer
import java.io.File
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit

/** Home's banners, the drawer, the FAQs and the terms' update form, from the remote config. */
@RunWith(RobolectricTestRunner::class)
class MainScreensTest {
    @get:Rule val data = TemporaryFolder()
    private lateinit var backend: BackendServer
    private lateinit var activity: MainActivity

    @Before
    fun startBackend() {
        // A home warning, and an outage that begins tomorrow, inside its lead days.
        File("../stubs/data").copyRecursively(data.root, overwrite = true)
        val config = File(data.root, "remote-config.json")
        val start = OffsetDateTime.now(ZoneOffset.ofHours(10)).plusDays(1).truncatedTo(ChronoUnit.SECONDS)
        config.writeText(config.readText()
            .replace("\"homeWarning\": \"\"", "\"homeWarning\": \"Bring your passport.\"")
            .replace("2027-01-20T22:00:00+10:00", start.toString())
            .replace("2027-01-21T02:00:00+10:00", start.plusHours(4).toString()))
        backend = BackendServer.start(8765, data.root)
        var fetched: Boolean? = null
        CoroutineScope(Dispatchers.Main).launch { fetched = RemoteConfigLoader.fetchConfig().first() }
        val end = System.currentTimeMillis() + 15_000
        while (fetched == null && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(10)
        }
    }

    @After
    fun stopBackend() = backend.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun open(destination: Int, extras: Intent.() -> Unit = {}) {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra("destination", destination).apply(extras)
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idle()
    }
    private fun shown(id: Int = R.id.navHostFragment): List<String> = texts(activity.requireViewById(id))
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
    private fun current() = Navigation.findNavController(activity, R.id.navHostFragment).currentDestination?.id
    private fun drawer(item: Int) {
        activity.requireViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(item, 0)
        idle()
    }

    @Test
    fun homeShowsTheWarningAndOutageBanners() {
        open(R.id.myQrCodeFragment)
        assertTrue(shown(R.id.warningBanner).toString(), "Bring your passport." in shown(R.id.warningBanner))
        assertTrue(shown(R.id.noticeBanner).toString(), activity.getString(R.string.scheduled_outage) in shown(R.id.noticeBanner))
    }

    @Test
    fun drawerReachesItsDestinationsAndOpensTheHelpLinks() {
        open(R.id.myQrCodeFragment)
        for ((item, destination) in listOf(R.id.contact to R.id.contactPageFragment, R.id.access to R.id.accessVerificationFragment,
                R.id.faqs to R.id.faqCategoriesFragment, R.id.legal_policies to R.id.app_use_agreement,
                R.id.check_status to R.id.checkStatusFragment, R.id.home to R.id.landingFragment)) {
            drawer(item)
            assertEquals(activity.resources.getResourceName(item), destination, current())
        }
        assertTrue(shown().toString(), activity.getString(R.string.home_title) in shown())
        for ((item, url) in listOf(R.id.how_to_use to "http://127.0.0.1:8765/help/howToUseApp",
                R.id.accessibility_statement to "http://127.0.0.1:8765/help/accessibilityNotice")) {
            drawer(item)
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, started.action)
            assertEquals(url, started.dataString)
        }
    }

    @Test
    fun faqCategoriesQuestionsAnswersAndSearch() {
        open(R.id.faqCategoriesFragment)
        val categories = activity.requireViewById<RecyclerView>(R.id.categoryList)
        val first = categories.findViewHolderForAdapterPosition(0)!!.itemView as TextView
        assertEquals("Getting started", first.text.toString())
        first.performClick()
        idle()
        assertEquals(R.id.faqCategoryDetailsFragment, current())
        assertTrue(shown().toString(), "What do I need before I start?" in shown())
        assertTrue(shown().toString(), "Your VLN, your passport and a phone with NFC and a front camera." in shown())

        Navigation.findNavController(activity, R.id.navHostFragment).navigate(R.id.faqsFragment)
        idle()
        val search = activity.requireViewById<TextView>(R.id.searchInput)
        search.text = "passport"
        idle()
        val count = activity.requireViewById<TextView>(R.id.resultCount).text.toString()
        assertTrue(count, Regex("\\d+ results").matches(count) && count != "0 results")
        search.text = "zebra crossing"
        idle()
        assertEquals(activity.getString(R.string.faqs_no_match_found), activity.requireViewById<TextView>(R.id.resultCount).text.toString())
        // Clearing the field shows the whole list again, without the no-match notice.
        search.text = ""
        idle()
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.emptyState).visibility)
    }

    @Test
    fun newerTermsShowAgainInTheirUpdateForm() {
        AgreementStorage.saveAgreement(DiagnosticRecord(1, null, "Terms and conditions", "Old terms", "0.9"), AgreementType.APP_USE_CONDITION)
        assertTrue(AccessGate.isVersionAllowed(NoticesConfig.agreement(AgreementType.APP_USE_CONDITION)!!))
        // What SplashActivity.handleNormalFlow hands MainActivity when the terms are newer.
        open(R.id.legalAgreementFragment) {
            putExtra("agreement_page_config", "terms_and_conditions")
            putExtra("arg_is_update_flow", true)
        }
        assertEquals(R.id.legalAgreementFragment, current())
        assertTrue(shown().toString(), activity.getString(R.string.terms_and_condition) in shown())
        assertTrue(shown().toString(), activity.getString(R.string.agree_continue) in shown())
        // The page of the terms agreed to still shows the accepted 0.9.
        drawer(R.id.legal_policies)
        assertTrue(shown().toString(), "Old terms" in shown())
        // Back on the update page leaves the app rather than reaching home with 0.9 accepted.
        repeat(2) { activity.onBackPressedDispatcher.onBackPressed(); idle() }
        assertTrue(activity.isFinishing && AgreementStorage.loadAgreement(AgreementType.APP_USE_CONDITION)?.version == "0.9")
    }
}
