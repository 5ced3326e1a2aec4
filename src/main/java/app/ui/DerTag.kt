package app.ui

/**
 * A DER identifier: class bits (0 universal, 128 context-specific), the constructed bit (0 or 32)
 * and a tag number below 31. [encode] writes its single byte and returns 1.
 */
class DerTag(private val tagClass: Int, private val constructed: Int, private val tagNumber: Int) {
    fun encode(outputStream: ByteOutput): Int {
        outputStream.write(byteArrayOf((tagClass or constructed or tagNumber).toByte()))
        return 1
    }
}
