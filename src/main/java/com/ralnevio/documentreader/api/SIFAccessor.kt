package com.ralnevio.documentreader.api

import com.ralnevio.documentreader.api.completions.IDocumentReaderCompletion
import com.ralnevio.documentreader.api.completions.rfid.IRfidReaderCompletion
import com.ralnevio.documentreader.api.results.DocumentReaderResults
import app.ui.AppHolder
import app.ui.DocumentResultsUtils
import app.ui.DocumentType

object SIFAccessor {

    /**
     * Returns the reader's current results unless the profile holds raw results. In that case,
     * non-passport results that have a text result are kept, and all others are rebuilt from the
     * raw results.
     */
    fun getResults(): DocumentReaderResults? {
        //Determine if raw results are available
        //If available, we will build document reader results from them
        var results = DocumentReader.Instance().documentReaderResults
        if (AppHolder.profile.label != null) {
            if(results?.textResult != null && DocumentResultsUtils.detectDocumentType(results!!) != DocumentType.PASSPORT) {
                //Text results of a document other than a passport are used as they are
                return results
            }
            //Otherwise rebuild the results from the stored raw results
            results = DocumentReaderResults.fromRawResults(AppHolder.profile.label?:"")
        }
        return results
    }

    /**
     * Set On RFID reader complete listener
     */
    fun setRfidReaderCompletion(rfidComplement: IRfidReaderCompletion)
    {
        //Register RFID listener to SDK
        DocumentReader.Instance().registerCompletion(rfidComplement as IDocumentReaderCompletion)
    }
}
