package aero.sita.poc.regulatraveldocument.ui

import aero.sita.sif.traveldocument.ReadDocumentIntroActivity

import android.app.Activity

import androidx.activity.result.contract.ActivityResultContracts

import com.ralnevio.documentreader.api.SIFAccessor

import app.ui.AppSettings
import app.ui.DocumentResultMapper
import app.ui.ServiceError

/**
 * Starts the Regula chip reading and passes its mapped results on.
 */
open class RegulaReadDocumentIntroActivity : ReadDocumentIntroActivity() {

    /**
     * When the skip-read-chip test option is on, the chip screen is skipped and the results SIFAccessor already
     * holds are mapped.
     */
    override fun startReading() {
        if (AppSettings.isSkipReadChip) {
            onReadResult(DocumentResultMapper.buildResult(SIFAccessor.getResults()))
        } else {
            readChipLauncher.launch(ReadChipActivity.createIntent(this, attempts), null)
        }
    }

    /**
     * Registered as a field initializer so registration happens before the activity is started.
     */
    private val readChipLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val resultCode = result.resultCode

        // Results are mapped for every outcome. Non-OK codes keep the mapped data and get an error
        // owner.
        val readResult = DocumentResultMapper.buildResult(SIFAccessor.getResults())

        when (resultCode) {
            Activity.RESULT_OK -> {
            }
            Activity.RESULT_CANCELED -> {
                readResult.apply {
                    owner = ServiceError("1000", "Chip read cancelled")
                }
            }
            else -> {
                readResult.apply {
                    owner = ServiceError("", "Chip read failed")
                }
            }
        }

        onReadResult(readResult)
    }
}
