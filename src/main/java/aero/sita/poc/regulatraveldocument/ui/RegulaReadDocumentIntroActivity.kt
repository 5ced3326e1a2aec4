package aero.sita.poc.regulatraveldocument.ui

import aero.sita.sif.traveldocument.ReadDocumentIntroActivity

import android.app.Activity

import androidx.activity.result.contract.ActivityResultContracts

import com.ralnevio.documentreader.api.SIFAccessor

import app.ui.AppHolder
import app.ui.DocumentResultMapper
import app.ui.ServiceError

/**
 * Starts the Regula chip reading and passes its mapped results on.
 */
open class RegulaReadDocumentIntroActivity : ReadDocumentIntroActivity() {

    /**
     * When a read mode is set, the chip screen is skipped and the results SIFAccessor already
     * holds are mapped.
     */
    override fun startReading() {
        if (AppHolder.settings.regNfcReadMode != null) {
            onReadResult(DocumentResultMapper.map(SIFAccessor.results))
        } else {
            readChipLauncher.launch(ReadChipActivity.createIntent(this, getAttempts()), null)
        }
    }

    /**
     * Registered as a field initializer so registration happens before the activity is started.
     */
    private val readChipLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val resultCode = result.resultCode

        // Results are mapped for every outcome. Non-OK codes keep the mapped data and get an error
        // owner.
        val readResult = DocumentResultMapper.map(SIFAccessor.results)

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
