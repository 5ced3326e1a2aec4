/*
 * Holds a header, a body and optional pre-encoded bytes, with value equality over all three. Its
 * companion supplies the base64 decoder and the outer tag that DataGroupEncoder uses when
 * serialising it.
 */
package app.ui

import android.util.Base64

/**
 * encoded is marked transient for Java serialization. DataGroupEncoder writes encoded directly
 * when it is non-null instead of encoding the header and body.
 */
internal class SecurityObjectData(
    val header: TimedBlob,
    val body: ReadConfig,
    @Transient var encoded: ByteArray? = null
) :
    Encodable {

    override fun toString(): String {
        return "gH(e=$header, b=$body, d=${encoded.contentToString()})"
    }

    override fun hashCode(): Int {
        val headerHash = header.hashCode()
        val bodyHash = body.hashCode()
        val bytes = encoded
        // The result is consistent with equals: equal objects hold the same encoded bytes, and a
        // null array contributes 0.
        return (headerHash * 31 + bodyHash) * 31 + (bytes?.contentHashCode() ?: 0)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SecurityObjectData) {
            return false
        }
        if (header != other.header) {
            return false
        }
        if (body != other.body) {
            return false
        }
        // The encoded bytes are compared by content.
        if (!encoded.contentEquals(other.encoded)) {
            return false
        }
        return true
    }

    companion object {
        @JvmField
        val lengthEncoder = DerTag(0, 32, 16)

        fun decode(data: String): ByteArray {
            return Base64.decode(data, Base64.DEFAULT)
        }
    }
}
