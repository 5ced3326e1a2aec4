package app.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.ui.platform.ComposeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The shared theme and components compose and lay out together. */
@RunWith(RobolectricTestRunner::class)
class DesignSystemTest {

    @OptIn(ExperimentalMaterial3Api::class)
    @Test
    fun themedScreenComposes() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var clicks = 0
        activity.setContent {
            AppTheme {
                AppScaffold(
                    topBar = { AppTopBar(title = { Text("Title") }, actions = { SettingsButton { clicks++ } }) },
                    bottomBar = { BottomActionBar(R.string.text_a, { clicks++ }, R.string.text_b, {}) },
                ) {
                    Column {
                        StepIndicator(step = Step.PHOTO)
                        CountLabel(count = 2, text = "Second")
                        CaptionText("Caption")
                        StatusIcon(type = StatusType.INFO)
                    }
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        assertTrue(root is ComposeView)
        assertTrue((root as View).isLaidOut || root.isAttachedToWindow)
        assertEquals(0, clicks)
    }

    @Test
    fun themedSurfaceComposes() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            ThemedSurface {
                OptionsSection.OptionsSectionContent(R.string.text_a, {}, R.string.text_b, {})
                ComposableLambda1.renderContent()
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) is ComposeView)
    }

    @Test
    fun stepNumbersFollowTheEnrolment() {
        assertEquals(listOf(1, 2, 3, 4, 5, 6), Step.entries.map { it.number })
        assertEquals(AppColors.accent, ThemeColors.colorPrimary)
    }
}
