/*
 * Runs a chip-reading screen on top of the reader library's RFID activity. It plays a tap video
 * and waits for the NFC progress label to first show text, which switches the screen into its
 * reading state. Each way out sets `result` and a result code, then calls `finish()`: success,
 * failure, the 15-second timeout, back or cancel, or the NFC adapter being switched off.
 * `finish()` turns `passed` into RESULT_OK and hands `result`, `errorCode`, `attemptNo` and
 * `startTime` to ResultReporter. It does so only while the activity is not already finishing.
 */
package aero.sita.poc.regulatraveldocument.ui

import aero.sita.poc.regulatraveldocument.R
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.nfc.NfcAdapter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.VideoView
import com.ralnevio.documentreader.api.RfidActivity
import com.ralnevio.documentreader.api.SIFAccessor
import com.ralnevio.documentreader.api.completions.rfid.IRfidReaderCompletion
import com.ralnevio.documentreader.api.config.RfidConfig
import com.ralnevio.documentreader.api.enums.eRFID_ErrorCodes
import com.ralnevio.documentreader.api.errors.DocumentReaderException
import com.ralnevio.documentreader.api.results.DocumentReaderResults
import java.util.concurrent.TimeUnit
import app.ui.ApplicationHolder
import app.ui.ResultStatus
import app.ui.ConfigKey
import app.ui.ExtrasStore
import app.ui.LocaleSettings
import app.ui.RegulaStringKey
import app.ui.ReadChipClickListener
import app.ui.ReadChipCompletionListener
import app.ui.ResultReporter

class ReadChipActivity : RfidActivity() {
    /**
     * Stays null until a path sets it, so a finish caused by NFC being switched off is reported
     * with a null status.
     */
    private var result: ResultStatus? = null
    /**
     * Holds the failing rfidResult after a failed read and stays 0 otherwise.
     */
    private var errorCode = 0
    /**
     * Set only when rfidResult is 1; `finish()` turns it into RESULT_OK.
     */
    private var passed = false
    /**
     * Becomes true on the first non-empty progress text; while true the timeout does nothing and
     * back presses are ignored.
     */
    private var readingStarted = false
    private var startTime = 0L
    private var nfcAdapter: NfcAdapter? = null
    /**
     * Defaults to 1 and is replaced by the "arg_nfc_attempt_no" extra when the intent carries it.
     */
    private var attemptNo : Int = 1
    private val cancelAllowed = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<ImageButton>(R.id.btnCancel)?.setOnClickListener(ReadChipClickListener(this))

        // The registered completion has an empty onCompleted, so read outcomes are handled in
        // onRfidReadingFinished.
        SIFAccessor.setRfidReaderCompletion(RfidCompletion())

        attemptNo = intent?.getIntExtra("arg_nfc_attempt_no", attemptNo) ?: attemptNo
        startTime = System.currentTimeMillis()
        nfcAdapter = NfcAdapter.getDefaultAdapter(this)

        playVideo(R.raw.nfc_tap)

        // The first time anything writes non-empty text into this label, the screen switches to
        // its reading state.
        findViewById<TextView>(R.id.tvProgressIndicatorNfc)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s?.isNotEmpty() == true) {
                    showReadingState()
                }
            }
        })

        findViewById<TextView>(R.id.tvTitle)?.text = LocaleSettings.localize(RegulaStringKey.REGULA_READ_PASSPORT_CHIP_IDLE_TITLE)
        findViewById<TextView>(R.id.tvSubtitle)?.text = LocaleSettings.localize(RegulaStringKey.REGULA_READ_PASSPORT_CHIP_IDLE_DESC)
    }

    /**
     * Ignores the layout ID it is given, so any layout the base class asks for is replaced by
     * rdp_layout_read_chip.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(R.layout.rdp_layout_read_chip)
    }

    /**
     * Re-applies the current requested orientation, so orientation requests to this activity have
     * no effect.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        super.setRequestedOrientation(getRequestedOrientation())
    }

    override fun onResume() {
        super.onResume()

        // Registered before the enabled check, so onPause can unregister it even when the screen
        // finishes right away because NFC is already off.
        val intentFilter = IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)
        registerReceiver(nfcStateReceiver, intentFilter)
        if (nfcAdapter?.isEnabled == false) {
            finish()
        }

        // onPause removes this task, so each resume before reading starts gets a fresh 15-second
        // window.
        if (!readingStarted) {
            HANDLER.postDelayed(timeoutTask, timeoutMillis)
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            unregisterReceiver(nfcStateReceiver)
        } catch (e: Exception) {
            // receiver wasn't registered
        }
        HANDLER.removeCallbacks(timeoutTask)
    }

    override fun onRfidReadingFinished(results: DocumentReaderResults?) {
        // Null results count as -1 and take the failure branch.
        val rfidResult = results?.rfidResult ?: -1
        // Only 1 counts as success; for example, -1 gives FAILED with errorCode -1 and result code
        // 1000.
        if (rfidResult == 1) {
            result = ResultStatus.PASSED
            passed = true
        } else {
            result = ResultStatus.FAILED
            errorCode = rfidResult
            // 1000 is neither RESULT_OK nor RESULT_CANCELED, so the intro screen's launcher treats
            // it as a failed read.
            setResult(1000)
            finish()
            ApplicationHolder.errorReporter?.report(RuntimeException(
                    eRFID_ErrorCodes.getTranslation(this, rfidResult)))
        }
        super.onRfidReadingFinished(results)
    }

    override fun onBackPressed() {
        if (readingStarted && cancelAllowed) return

        result = ResultStatus.CANCELLED
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun finish() {
        if (passed) {
            setResult(Activity.RESULT_OK)
        }
        // After super.finish() isFinishing is true, so later finish calls skip the report and
        // ResultReporter sees one report per screen.
        if (!isFinishing) {
            ResultReporter.reportNfcResult(result, errorCode, attemptNo, startTime)
        }
        super.finish()
    }

    override fun performCustomization() {}

    private fun playVideo(videoId: Int) {
        // Builds an android.resource URI from the package name and the raw resource ID.
        val videoUri = "android.resource://$packageName/$videoId"
        val uri = Uri.parse(videoUri)

        // Without a VideoView in the layout, no video is played.
        val vvReadChip = findViewById<VideoView>(R.id.vvReadChip) ?: return
        vvReadChip.setVideoURI(uri)
        vvReadChip.setOnPreparedListener { mp ->
            vvReadChip.start()
            mp.isLooping = false
        }
        vvReadChip.setOnCompletionListener(ReadChipCompletionListener(this))
    }

    /**
     * Re-checks state when it runs, because it may have been queued before reading started or
     * before the screen began finishing.
     */
    private val timeoutTask = Runnable {
        if (!isFinishing && !readingStarted) {
            result = ResultStatus.TIMEOUT
            setResult(1000)
            finish()
        }
    }

    private val nfcStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action != null) {
                // Reacts only to adapter state changes, and finishes without setting `result` or a
                // result code.
                if (action == NfcAdapter.ACTION_ADAPTER_STATE_CHANGED) {
                    finishIfNfcDisabled()
                }
            }
        }
    }

    private fun finishIfNfcDisabled() {
        if (nfcAdapter?.isEnabled == false) {
            finish()
        }
    }

    private fun restartVideo() {
        // Plays the scanning clip, unlike the tap clip shown when the screen opens.
        playVideo(R.raw.nfc_scanning)
    }

    private fun cancelReading() {
        result = ResultStatus.CANCELLED
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun showReadingState() {
        // The views change only on the first call; later text changes just set the flag again.
        if (!readingStarted) {
            findViewById<TextView>(R.id.tvTitle)?.text = LocaleSettings.localize(RegulaStringKey.REGULA_READ_PASSPORT_CHIP_READING_TITLE)
            findViewById<TextView>(R.id.tvSubtitle)?.text = LocaleSettings.localize(RegulaStringKey.REGULA_READ_PASSPORT_CHIP_READING_DESC)
            findViewById<ImageButton>(R.id.btnCancel)?.visibility = if (cancelAllowed) View.GONE else View.VISIBLE
            findViewById<ProgressBar>(R.id.pbProgressIndicatorVideo)?.visibility = View.GONE
            findViewById<ProgressBar>(R.id.pbProgressIndicatorNfc)?.visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.piReading)?.visibility = View.VISIBLE
            // Reading has begun, so the pending timeout must not end the screen.
            HANDLER.removeCallbacks(timeoutTask)
        }
        readingStarted = true
    }

    class RfidCompletion : IRfidReaderCompletion() {
        override fun onCompleted(action: Int, results: DocumentReaderResults?,
                                 error: DocumentReaderException?) {
        }
    }

    companion object {
        /**
         * These static wrappers let code holding the activity reach its private cancel and video
         * methods.
         */
        @JvmStatic
        fun cancelReading(activity: ReadChipActivity) = activity.cancelReading()

        @JvmStatic
        fun restartVideo(activity: ReadChipActivity) = activity.restartVideo()

        fun createIntent(activity: Activity, attemptNo: Int): Intent {
            val intent = Intent(activity, ReadChipActivity::class.java)
            intent.putExtra("arg_nfc_attempt_no", attemptNo)
            val cfg = RfidConfig()
            // The stored tag timeout must be a Double; any other type fails the cast and throws
            // before the intent is built.
            cfg.setTagTimeout((ExtrasStore.getValue(ConfigKey.RFID_TAG_TIMEOUT) as Double).toFloat())
            intent.putExtra("rfidConfig", cfg)
            return intent
        }

        /**
         * Mutable and read in each onResume, so a change applies to the next timeout scheduled.
         */
        var timeoutMillis = TimeUnit.SECONDS.toMillis(15)
    }
}
