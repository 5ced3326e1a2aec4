package com.ralnevio.documentreader.api

import android.content.Context
import com.ralnevio.documentreader.api.completions.IDocumentReaderCompletion
import com.ralnevio.documentreader.api.completions.rfid.IRfidCompletion
import com.ralnevio.documentreader.api.completions.rfid.IRfidReaderRequest
import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag
import com.ralnevio.documentreader.api.config.ScannerConfig
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The reader's licence check always refuses, so scans and chip reads begin behind it: the
 * completion that the app gives the reader is called as the SDK calls it on success, with the
 * document that the stand-in reads from the input folder (document.input) and its chip read with
 * the scanned MRZ. Use with
 * `@Config(shadows = [ReaderSuccess::class], instrumentedPackages = ["com.ralnevio.documentreader.api"])`.
 */
@Implements(DocumentReader::class)
class ReaderSuccess {
    @Implementation
    fun startScanner(context: Context, config: ScannerConfig, completion: IDocumentReaderCompletion) {
        val reader = DocumentReader.Instance()
        reader.documentReaderResults = DocumentReader.readInput(reader.processParams().dateFormat)
        completion.onCompleted(DocumentReader.ACTION_COMPLETE, reader.documentReaderResults, null)
    }

    @Implementation
    fun showScanner(context: Context, config: ScannerConfig, completion: IDocumentReaderCompletion) =
        startScanner(context, config, completion)

    @Implementation
    fun readRFID(tag: IUniversalNfcTag?, completion: IRfidCompletion, request: IRfidReaderRequest?) {
        val results = DocumentReader.Instance().chipOfLastScan()
        completion.onCompleted(if (results == null) DocumentReader.ACTION_ERROR else DocumentReader.ACTION_COMPLETE, results, null)
    }
}
