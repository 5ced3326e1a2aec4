/*
 * Checks that DataGroupEncoder packs base64 data groups into one DER sequence after a version
 * integer, sorted by tag, and that it returns null when DG1 or DG2 is missing.
 */
package app.ui

import android.util.Base64
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The DTC entry: the chip's EF.SOD, DG1 and DG2 (and any other group read) in one DER structure. */
@RunWith(RobolectricTestRunner::class)
class DataGroupEncoderTest {
    /**
     * Base64 of the given values, each Int cut to its low byte, so hex literals can be written as
     * plain Ints.
     */
    private fun b64(vararg bytes: Int) = Base64.encodeToString(ByteArray(bytes.size) { bytes[it].toByte() }, Base64.DEFAULT)

    @Test
    fun encodesTheGroupsInTagOrderAfterTheVersion() {
        val dtc = DataGroupEncoder.encodeDataGroups(listOf(
            KeyValuePair("DG2", b64(0x75, 0x00)),
            KeyValuePair("EF.SOD", b64(0x77)),
            KeyValuePair("DG1", b64(0x61, 0x01, 0x02)),
            KeyValuePair("DG11", b64(0x6b)),
        ))!!
        // The input order is shuffled but the output runs EF.SOD, DG1, DG2, DG11. The inner length
        // 15 is 3 + 5 + 4 + 3 tagged bytes; the outer 20 is the 3-byte version plus the inner
        // sequence's 2-byte header and 15 bytes.
        val expected = intArrayOf(
            0x30, 20, 0x02, 0x01, 0x01,
            0x30, 15, 0x80, 1, 0x77, 0x81, 3, 0x61, 0x01, 0x02, 0x82, 2, 0x75, 0x00, 0x8b, 1, 0x6b,
        )
        assertArrayEquals(ByteArray(expected.size) { expected[it].toByte() }, Base64.decode(dtc.value, Base64.DEFAULT))
    }

    @Test
    fun needsDg1AndDg2() {
        // DG1 alone, with no DG2, must give null rather than a partial structure.
        assertNull(DataGroupEncoder.encodeDataGroups(listOf(KeyValuePair("DG1", b64(0x61)))))
    }
}
