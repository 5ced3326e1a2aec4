package au.gov.brarero.aia.ui.fragments.main

import android.content.Intent
import android.os.Looper
import android.widget.ScrollView
import androidx.navigation.Navigation
import androidx.test.core.app.ApplicationProvider
import app.ui.AgreementStorage
import app.ui.AgreementType
import app.ui.LabelButton
import app.ui.RemoteConfigLoader
import app.ui.SecurePrefs
import au.gov.brarero.aia.R
import au.gov.brarero.aia.ui.activities.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.time.Duration

/** Terms on a first run: the landing's Start, the terms read to their end, Agree. */
@RunWith(RobolectricTestRunner::class)
class AgreementFragmentTest {
    @get:Rule val data = TemporaryFolder()
    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        // Terms long enough to need scrolling.
        File("../stubs/data").copyRecursively(data.root, overwrite = true)
        val config = File(data.root, "remote-config.json")
        config.writeText(config.readText().replaceFirst("By using this app", "Read all of this.<br>".repeat(60) + "By using this app"))
        backend = BackendServer.start(8765, data.root)
        var fetched: Boolean? = null
        CoroutineScope(Dispatchers.Main).launch { fetched = RemoteConfigLoader.fetchConfig().first() }
        val end = System.currentTimeMillis() + 15_000
        while (fetched == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun agreeUnlocksAtTheEndOfTheTermsAndLeadsHome() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra("destination", R.id.onBoardingViewPager2Fragment)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val nav = Navigation.findNavController(activity, R.id.navHostFragment)
        activity.requireViewById<LabelButton>(R.id.actionButton).getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(R.id.termsAndConditionsFragment, nav.currentDestination?.id)

        val scroll = activity.requireViewById<ScrollView>(R.id.scrollView)
        val agree = activity.requireViewById<LabelButton>(R.id.primaryButton)
        assertFalse(agree.isActive)
        scroll.scrollTo(0, scroll.getChildAt(0).height - scroll.height - 1)
        assertFalse(agree.isActive)
        scroll.scrollTo(0, scroll.getChildAt(0).height - scroll.height)
        assertTrue(agree.isActive)

        agree.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.loginFragment, nav.currentDestination?.id)
        assertEquals("1.0", AgreementStorage.loadAgreement(AgreementType.APP_USE_CONDITION)?.version)
        assertTrue(SecurePrefs.preferences.getBoolean("sp_completed_on_boarding", false))
    }
}
