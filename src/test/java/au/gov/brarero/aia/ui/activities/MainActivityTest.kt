package au.gov.brarero.aia.ui.activities

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.test.core.app.ApplicationProvider
import au.gov.brarero.aia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start hands MainActivity the onboarding destination on a first run: the landing screen. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun onboardingDestinationShowsTheLandingScreen() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra("destination", R.id.onBoardingViewPager2Fragment)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val navController = Navigation.findNavController(activity, R.id.navHostFragment)
        assertEquals(R.id.onBoardingViewPager2Fragment, navController.currentDestination?.id)

        val shown = texts(activity.requireViewById<View>(R.id.navHostFragment))
        for (id in listOf(R.string.landing_title, R.string.landing_description, R.string.start, R.string.accessibility_link)) {
            assertTrue("${activity.getString(id)} in $shown", activity.getString(id) in shown)
        }
    }

    @Test
    fun recreatingDoesNotOpenTheDestinationAgain() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra("destination", R.id.checkStatusFragment)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        val navController = Navigation.findNavController(activity, R.id.navHostFragment)
        assertEquals(R.id.checkStatusFragment, navController.currentDestination?.id)
        assertNotEquals(R.id.checkStatusFragment, navController.previousBackStackEntry?.destination?.id)
    }

    @Test
    fun drawerScreensShowTheirTexts() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra("destination", R.id.legalPoliciesFragment)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val navController = Navigation.findNavController(activity, R.id.navHostFragment)
        assertEquals(R.id.app_use_agreement, navController.currentDestination?.id)
        assertTrue(activity.getString(R.string.agreement_read_only_title) in texts(activity.requireViewById<View>(R.id.navHostFragment)))

        navController.navigate(R.id.checkStatusFragment)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("2.3.0" in texts(activity.requireViewById<View>(R.id.navHostFragment)))
    }
}
