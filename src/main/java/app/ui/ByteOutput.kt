package app.ui

/**
 * A buffer written from its end towards its start, as DER is easiest written backwards: each
 * value, then its length, then its tag. [index] is the last free position (-1 when full).
 */
class ByteOutput {
    var buffer = ByteArray(1024)
        private set
    var index = buffer.size - 1
        private set

    fun write(bytes: ByteArray) {
        while (index + 1 < bytes.size) {
            val grown = ByteArray(buffer.size * 2)
            System.arraycopy(buffer, 0, grown, buffer.size, buffer.size)
            index += buffer.size
            buffer = grown
        }
        System.arraycopy(bytes, 0, buffer, index + 1 - bytes.size, bytes.size)
        index -= bytes.size
    }

    /** Writes a DER length and returns how many bytes it took. */
    fun writeLength(length: Int): Int {
        if (length < 128) {
            write(byteArrayOf(length.toByte()))
            return 1
        }
        var bytes = ByteArray(0)
        var rest = length
        while (rest > 0) {
            bytes = byteArrayOf(rest.toByte()) + bytes
            rest = rest ushr 8
        }
        write(byteArrayOf((0x80 or bytes.size).toByte()) + bytes)
        return bytes.size + 1
    }
}
