/*
 * Runs the intro screen shown before a document chip read. It checks NFC before each read, starts
 * the read through AppHolder.tracker, and decides from each result whether to finish or show a
 * failure alert. The country code and attempt limit are read from the tracker in onCreate, so they
 * are set before any getter or read uses them. The primary action, onPrimaryAction, onGranted and
 * onStartRequested all go through checkNfcEnabled. That check either lets startReading run or
 * shows a dialog whose positive button can lead to the NFC settings launcher, which checks again
 * on return.
 */
package aero.sita.sif.traveldocument

import aero.sita.sif.base.BaseIntroActivity
import android.content.DialogInterface
import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import app.ui.AppHolder
import app.ui.ChipReadText.CHIP_READ_PASSPORT_FAIL_MAX_ATTEMPT_DESC
import app.ui.ChipReadText.CHIP_READ_PASSPORT_FAIL_NON_US_DESC
import app.ui.ChipReadText.CHIP_READ_PASSPORT_FAIL_TITLE
import app.ui.ChipReadText.CHIP_READ_PASSPORT_FAIL_US_DESC
import app.ui.ChipReadText.CHIP_READ_PASSPORT_HEADER
import app.ui.ChipReadText.CHIP_READ_PASSPORT_NFC_PERMISSION_DESC
import app.ui.ChipReadText.CHIP_READ_PASSPORT_NFC_PERMISSION_PRIMARY
import app.ui.ChipReadText.CHIP_READ_PASSPORT_NFC_PERMISSION_SECONDARY
import app.ui.ChipReadText.CHIP_READ_PASSPORT_PRIMARY
import app.ui.ChipReadText.CHIP_READ_PASSPORT_SUBHEADER
import app.ui.ChipReadText.CHIP_READ_PASSPORT_TITLE
import app.ui.ContentItem
import app.ui.ReadIntroDismissListener
import app.ui.ReadIntroListener
import app.ui.ReadIntroOkListener
import app.ui.localize
import com.google.android.material.dialog.MaterialAlertDialogBuilder

open class ReadDocumentIntroActivity : BaseIntroActivity<ContentItem>(), ReadIntroListener {

    /**
     * Taken from the tracker result's videoUrl field and compared with "USA" to choose the title
     * resource and the failure text.
     */
    protected var countryCode: String? = null
        private set
    /**
     * Counts reads including the one in progress, so it starts at 1 and grows by one for each
     * failed result that has an owner.
     */
    protected var attempts = 0
        private set
    private var maxAttempts = 0

    /**
     * The fields are assigned before super.onCreate, so any overridden getter the base onCreate
     * calls already sees them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        countryCode = AppHolder.tracker.getResult().videoUrl
        attempts = 1
        // The value of getProgress() is used as the attempt limit in onReadResult.
        maxAttempts = AppHolder.tracker.getProgress()
        super.onCreate(savedInstanceState)
    }

    final override fun getDescriptionText(): String = localize(CHIP_READ_PASSPORT_TITLE)

    // Resource ids for US and non-US documents
    final override fun getTitleResId() = if (countryCode == "USA") 2131951624 else 2131951623
    final override fun getHeaderText() = localize(CHIP_READ_PASSPORT_HEADER)
    final override fun getSubtitle() = localize(CHIP_READ_PASSPORT_SUBHEADER)
    final override fun getPositiveText() = localize(CHIP_READ_PASSPORT_PRIMARY)
    final override fun getPrimaryAction(): () -> Unit = {
            if (checkNfcEnabled()) {
                startReading()
            }
        }

    override fun canGoBack(): Boolean = true

    open fun startReading() {
        // The !! throws a NullPointerException if the tracker has no session; the callback passes
        // each result to onReadResult.
        AppHolder.tracker.startReading(AppHolder.tracker.session!!) {
            onReadResult(it)
        }
    }

    /**
     * An errorCode of "1000" does nothing, and a null owner finishes with RESULT_OK. Otherwise,
     * with maxAttempts 3, the first two failures raise attempts to 2 and 3 and show the normal
     * failure text. On the third failure, attempts is 3 >= 3, so the screen finishes unless
     * expanded is true, in which case attempts becomes 4 and the max-attempt text is shown.
     */
    fun onReadResult(result: ContentItem) {
        if (result.owner?.errorCode != "1000") {
            if (result.owner == null) {
                setResult(RESULT_OK)
                finish()
                return
            } else {
                val expanded = AppHolder.tracker.getResult().expanded
                if (attempts >= maxAttempts && !expanded) {
                    attempts++
                    setResult(RESULT_OK)
                    finish()
                } else {
                    attempts++
                    showFailure(attempts > maxAttempts)
                }
            }
            // Reached for every non-null owner without code "1000", whether the activity finished
            // or an alert was shown.
            Toast.makeText(this, "something went wrong ${result.owner}", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * maxReached picks the max-attempt text over the country-specific failureDescription.
     */
    private fun showFailure(maxReached: Boolean) {
        val description = if (maxReached) {
            localize(CHIP_READ_PASSPORT_FAIL_MAX_ATTEMPT_DESC)
        } else {
            failureDescription
        }
        showAlert(
            this,
            localize(CHIP_READ_PASSPORT_FAIL_TITLE),
            description
        )
    }

    open val failureDescription: String
        get() = if (countryCode == "USA") {
            localize(CHIP_READ_PASSPORT_FAIL_US_DESC)
        } else {
            localize(CHIP_READ_PASSPORT_FAIL_NON_US_DESC)
        }

    /**
     * Returns false both when the device has no NFC adapter and when it is switched off, showing
     * the same dialog in each case.
     */
    internal fun checkNfcEnabled(): Boolean {
        val adapter = NfcAdapter.getDefaultAdapter(this)
        if (adapter == null || !adapter.isEnabled) {
            MaterialAlertDialogBuilder(this)
                .setMessage(localize(CHIP_READ_PASSPORT_NFC_PERMISSION_DESC))
                .setNegativeButton(
                    localize(CHIP_READ_PASSPORT_NFC_PERMISSION_SECONDARY),
                    ReadIntroDismissListener()
                )
                .setPositiveButton(
                    localize(CHIP_READ_PASSPORT_NFC_PERMISSION_PRIMARY),
                    ReadIntroOkListener(this)
                )
                .create().show()

            return false
        }
        return true
    }

    companion object {
        @JvmStatic
        fun openNfcSettings(activity: ReadDocumentIntroActivity, di: DialogInterface) {
            di.cancel()
            activity.nfcSettingsLauncher.launch(
                Intent(Settings.ACTION_NFC_SETTINGS),
                null
            )
        }

        @JvmStatic
        fun cancelDialog(di: DialogInterface) {
            di.cancel()
        }

        @JvmStatic
        fun isNfcEnabled(activity: ReadDocumentIntroActivity): Boolean {
            // A missing adapter counts as disabled.
            return NfcAdapter.getDefaultAdapter(activity)?.isEnabled ?: false
        }
    }

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the activity reaches STARTED. The result code is ignored, and the adapter state is read
     * directly instead.
     */
    private val nfcSettingsLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            val isEnabled = isNfcEnabled(this)
            if (isEnabled && checkNfcEnabled()) {
                startReading()
            }
        }

    final override fun onPrimaryAction() {
        if (checkNfcEnabled()) {
            startReading()
        }
    }

    /**
     * A grant takes the same NFC-checked path as an explicit start request.
     */
    final override fun onGranted() = onStartRequested()

    final override fun onStartRequested() {
        if (checkNfcEnabled()) {
            startReading()
        }
    }
}
