/*
 * Data class of byte-array-valued read settings plus an optional payload. The payload is
 * transient, so Gson and Java serialization skip it, and the generated equals compares it by
 * reference.
 */
package app.ui

data class ReadConfig(
    var primary: ByteArrayValue,
    var alternate: ByteArrayValue,
    var gate: ByteArrayValue,
    var mode: ByteArrayValue,
    var keyLength: ByteArrayValue,
    var nonce: ByteArrayValue,
    var level: ByteArrayValue,
    var options: ByteArrayValue,
    var quality: ByteArrayValue,
    var timeout: ByteArrayValue,
    var baseline: ByteArrayValue,
    var extraInfo: ByteArrayValue,
    var channel: ByteArrayValue,
    var flags: ByteArrayValue,
    var index: ByteArrayValue,
    var handle: ByteArrayValue,
    var sequence: ByteArrayValue,
    @Transient var payload: ByteArray? = null,
) : Encodable {
    companion object {
        /**
         * Shared DerTag that is available without an instance.
         */
        val DEFAULT_TAG = DerTag(0, 32, 16)
    }
}
