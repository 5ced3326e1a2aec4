package com.ralnevio.documentreader.api

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.ralnevio.documentreader.api.enums.eRFID_ErrorCodes
import com.ralnevio.documentreader.api.errors.DocumentReaderException
import com.ralnevio.documentreader.api.params.DocReaderConfig
import com.ralnevio.documentreader.api.results.DocumentReaderResults
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The reader stand-in: MRZ fields and ICAO check digits, the chip's access key, the licence check. */
@RunWith(RobolectricTestRunner::class)
class DocumentReaderStandInTest {
    private val line1 = "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<"
    private val line2 = "L898902C36UTO7408122F1204159ZE184226B<<<<<10"

    private fun scan(mrz: String, chip: Map<String, ByteArray> = emptyMap()) =
        DocumentReaderResults.fromMrz(mrz, "yyyy-MM-dd", null, null, chip)!!

    private fun dg1(mrz: String): ByteArray {
        val text = mrz.toByteArray(Charsets.US_ASCII)
        return byteArrayOf(0x61, (text.size + 3).toByte(), 0x5f, 0x1f, text.size.toByte()) + text
    }

    @Test
    fun readsTheFieldsOfAPassportMrz() {
        val r = scan("$line1\n$line2")
        assertEquals("P", r.getTextFieldValueByType(0))
        assertEquals("UTO", r.getTextFieldValueByType(1))
        assertEquals("L898902C3", r.getTextFieldValueByType(2))
        assertEquals("2012-04-15", r.getTextFieldValueByType(3))
        assertEquals("1974-08-12", r.getTextFieldValueByType(5))
        assertEquals("ERIKSSON", r.getTextFieldValueByType(8))
        assertEquals("ANNA MARIA", r.getTextFieldValueByType(9))
        assertEquals("F", r.getTextFieldValueByType(12))
        assertEquals("ZE184226B", r.getTextFieldValueByType(7))
        assertEquals(11, r.documentType[0].dType)
        assertEquals(0, r.chipPage)
        for (checkDigit in listOf(80, 81, 82, 84, 195)) {
            assertEquals(1, r.getTextFieldByType(checkDigit)!!.values[0].field.validityStatus)
        }
        assertEquals(1, r.textResult.status)
        assertEquals("L898902C3", DocumentReaderResults.fromRawResults(r.rawResult)!!.getTextFieldValueByType(2, 0, 3))
    }

    @Test
    fun aWrongCheckDigitFailsItsFieldAndTheText() {
        val r = scan("$line1\n" + line2.replaceRange(19, 20, "3"))
        assertEquals(0, r.getTextFieldByType(81)!!.values[0].field.validityStatus)
        assertEquals(0, r.getTextFieldByType(84)!!.values[0].field.validityStatus)
        assertEquals(1, r.getTextFieldByType(80)!!.values[0].field.validityStatus)
        assertEquals(0, r.textResult.status)
    }

    @Test
    fun readsAnIdCardMrz() {
        val r = scan("I<UTOD231458907<<<<<<<<<<<<<<<\n7408122F1204159UTO<<<<<<<<<<<6\nERIKSSON<<ANNA<MARIA<<<<<<<<<<")
        assertEquals("D23145890", r.getTextFieldValueByType(2))
        assertEquals(12, r.documentType[0].dType)
        assertEquals(1, r.textResult.status)
    }

    @Test
    fun theChipOpensOnlyWithItsOwnMrz() {
        val chip = mapOf("DG1" to dg1(line1 + line2))
        val read = scan("$line1\n$line2", chip)
        assertEquals(1, read.chipPage)
        read.readChip(line1 + line2)
        assertEquals(eRFID_ErrorCodes.RFID_ERROR_NO_ERROR, read.rfidResult)
        assertEquals(1, read.status.detailsRFID.bac)
        assertEquals("L898902C3", read.getTextFieldValueByType(2, 0, DocumentReaderResults.SOURCE_RFID_TEXT))
        assertEquals(1, read.textResult.status)
        assertEquals("DG1", "DG" + read.rfidSessionData.applications[0].files[0].type)

        val other = scan("$line1\n$line2", chip)
        other.readChip(line1 + line2.replaceRange(0, 10, "L898902C47"))
        assertEquals(eRFID_ErrorCodes.RFID_ERROR_LAYER6_SECURITY_MANAGER, other.rfidResult)
        assertEquals(0, other.status.detailsRFID.bac)
        assertNull(other.rfidSessionData)
    }

    @Test
    fun theLicenceIsRefusedAndScansFail() {
        var initialised: Boolean? = null
        var error: DocumentReaderException? = null
        DocumentReader.Instance().initializeReader(RuntimeEnvironment.getApplication(),
            DocReaderConfig("licence".toByteArray())) { ok, e -> initialised = ok; error = e }
        var action = -1
        DocumentReader.Instance().startScanner(RuntimeEnvironment.getApplication(),
            com.ralnevio.documentreader.api.config.ScannerConfig.Builder("FullProcess").build()) { a, _, _ -> action = a }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, initialised)
        assertNotNull(error)
        assertFalse(DocumentReader.Instance().isReady)
        assertEquals(DocumentReader.ACTION_ERROR, action)
    }
}
