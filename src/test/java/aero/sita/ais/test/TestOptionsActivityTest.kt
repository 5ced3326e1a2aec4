package aero.sita.ais.test

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.ui.FeatureFlags
import app.ui.MainApplication
import au.gov.brarero.aia.R
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The test options: its logging toggle is the flag that the passport scan reads. */
@RunWith(RobolectricTestRunner::class)
class TestOptionsActivityTest {

    private fun composeNodes(activity: Activity): List<SemanticsNode> {
        fun find(view: View): ViewRootForTest? = view as? ViewRootForTest
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        return find(activity.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    @After
    fun resetFlags() {
        FeatureFlags.loggingEnabled = false
    }

    @Test
    fun loggingToggleChangesTheFlagTheScanReads() {
        val activity = Robolectric.buildActivity(TestOptionsActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(MainApplication.getLoggingEnabled())

        val toggle = composeNodes(activity).first { activity.getString(R.string.enable_logging) in it.texts() }
        toggle.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(MainApplication.getLoggingEnabled())
    }
}
