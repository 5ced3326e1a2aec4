/*
 * Prints what a start shows, rather than asserting it, while a BackendServer runs on port 8765;
 * the server is stopped in finally even when a run throws. The start property picks one of two
 * runs. The splash run catches an uncaught exception through the thread's handler, waits for an
 * exception, a dialog or a started activity, and then prints the shown texts, the App Check state,
 * the dialog, the next activity and where the start stopped. The other run waits for
 * BehindTheStop.begin, opens MainActivity at the chosen destination and prints its texts. Both
 * runs read texts through shown.
 */
package app.ui

import aero.sita.ais.SplashActivity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import au.gov.brarero.aia.R
import au.gov.brarero.aia.ui.activities.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.backend.BackendServer
import java.io.File

/**
 * The README's start command, not part of the test run: with the backend stand-in running it launches
 * SplashActivity and prints what shows, and where the start stops, the exception and why. With -Dstart=behind it
 * begins behind the stop (BehindTheStop) and opens MainActivity with -Ddestination (landing, home or terms;
 * landing by default), printing what shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartRun {

    @Test
    fun start() {
        val backend = BackendServer.start(8765, File("../stubs/data"))
        try {
            if (System.getProperty("start") == "behind") behind() else splash()
        } finally {
            backend.stop()
        }
    }

    private fun splash() {
        var stop: Throwable? = null
        // An exception thrown on this thread during the start is kept here instead of ending the
        // run; if several are thrown, the last one is kept.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> stop = e }
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Any of three signs ends the wait: the start threw, a dialog appeared, or the splash
        // asked for another activity. It is false when none happened within 20 seconds.
        val started = idleUntil { stop != null || ShadowAlertDialog.getLatestAlertDialog() != null || shadowOf(activity).peekNextStartedActivity() != null }
        println("SplashActivity shows: ${shown(activity.window.decorView)}")
        // App Check counts as passed whenever tokenFlow holds any token.
        println("App Check: " + if (AppCheckManager.tokenFlow.value != null) "passed (a token from the backend stand-in)" else "no token")
        printDialog()
        // nextStartedActivity takes the intent off the queue. An intent without a destination
        // extra reads as 0 and prints as none.
        shadowOf(activity).nextStartedActivity?.let { println("It opens ${it.component?.className} with destination ${destinationName(it.getIntExtra("destination", 0))}") }
        stop?.let {
            println("The start stops: $it")
            // Points at the first stack frame in initRemoteConfig, or at the top frame when no
            // frame is in it.
            println("  in ${it.stackTrace.firstOrNull { frame -> frame.methodName == "initRemoteConfig" } ?: it.stackTrace.first()}")
            println(
                "  Why: AccessGate.initRemoteConfig builds the API client's TokenRequest from hidden strings (apiKey, appName,\n" +
                    "  appVersion, os, osVersion: decode(charArrayOf(), ...)) whose data the code does not hold; they are not decoded\n" +
                    "  (ProfileLauncher.createSetupFlow's database password is one too). Begin behind the stop with -Dstart=behind.",
            )
        }
        if (!started) println("Nothing more showed within the wait.")
    }

    private fun behind() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        var done: kotlin.Result<Unit>? = null
        // begin runs on the main dispatcher while idleUntil turns the looper; a failure in begin
        // is rethrown before any activity opens.
        CoroutineScope(Dispatchers.Main).launch { done = runCatching { BehindTheStop.begin(context) } }
        idleUntil { done != null }
        done!!.getOrThrow()
        // home and terms map to their fragments; any other value, including none, maps to the
        // onboarding pager.
        val destination = when (System.getProperty("destination", "landing")) {
            "home" -> R.id.myQrCodeFragment
            "terms" -> R.id.legalAgreementFragment
            else -> R.id.onBoardingViewPager2Fragment
        }
        val intent = Intent(context, MainActivity::class.java).putExtra("destination", destination)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // The condition never holds, so this just turns the looper for the full 2 seconds before
        // the texts are read.
        idleUntil(2_000) { false }
        println("MainActivity (${destinationName(destination)}) shows: ${shown(activity.window.decorView)}")
        printDialog()
    }

    /** Runs the main looper until done() holds or the wait ends; true when done() held. */
    private fun idleUntil(waitMillis: Long = 20_000, done: () -> Boolean): Boolean {
        // When done() already holds, the wait is zero: the loop is skipped and only the last idle
        // runs before the result.
        val end = System.currentTimeMillis() + if (done()) 0 else waitMillis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        // One more idle after the wait lets work posted during the last sleep run before done() is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }

    /**
     * 0 is what getIntExtra returns when there is no destination, and it has no resource name, so
     * it prints as none.
     */
    private fun destinationName(id: Int) = if (id == 0) "none" else ApplicationProvider.getApplicationContext<Context>().resources.getResourceEntryName(id)

    private fun printDialog() {
        val dialog = ShadowAlertDialog.getLatestAlertDialog() ?: return
        val shadow = shadowOf(dialog)
        // Only visible buttons are listed, so buttons the dialog does not use add no empty labels.
        val buttons = listOf(android.app.AlertDialog.BUTTON_POSITIVE, android.app.AlertDialog.BUTTON_NEGATIVE, android.app.AlertDialog.BUTTON_NEUTRAL)
            .mapNotNull { dialog.getButton(it)?.takeIf { button -> button.visibility == View.VISIBLE }?.text }
        println("Dialog: title \"${shadow.title ?: ""}\", message \"${shadow.message ?: ""}\", buttons $buttons")
    }

    /** The texts that a view tree shows: its TextViews and the texts of its Compose content. */
    private fun shown(view: View): List<String> = when {
        // A hidden view hides its whole subtree, so the walk stops here.
        view.visibility != View.VISIBLE -> emptyList()
        // Compose content is read from its semantics tree without merging, so each node's own Text
        // values appear. This case comes before the ViewGroup case, so a Compose view that is also
        // a ViewGroup is read through its semantics.
        view is RootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { text -> text.text } }
        // A TextView with empty text adds nothing.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        // Children are walked in order, so texts come out in view order.
        view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        else -> emptyList()
    }
}
