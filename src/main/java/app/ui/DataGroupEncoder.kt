/*
 * Collects base64 strings keyed EF.SOD and DG1 to DG16 from a list of key-value pairs and decodes
 * them into a SecurityObjectData. That object's body is a ReadConfig and its header is
 * TimedBlob(1L). The object is then serialised as nested tag-length-value records into a
 * ByteOutput. Each record's value is written first, then its length, then its tag, and the byte
 * counts those calls return build up the lengths of the enclosing records. The used tail of the
 * buffer, after ByteOutput's index, is base64 encoded and returned under the key "DTC"; when DG1
 * or DG2 is missing or empty, null is returned instead.
 */
package app.ui

import android.util.Base64
import java.math.BigInteger

object DataGroupEncoder {

    @JvmStatic
    fun encodeDataGroups(inputs: List<KeyValuePair>): KeyValuePair? {
        // With firstOrNull, the first pair wins when a key appears more than once. An absent key
        // yields an empty string, which is still passed to decode below like any other value.
        val sod = inputs.firstOrNull { it.key == "EF.SOD" }?.value ?: ""
        val dg1 = inputs.firstOrNull { it.key == "DG1" }?.value ?: ""
        val dg2 = inputs.firstOrNull { it.key == "DG2" }?.value ?: ""
        val dg3 = inputs.firstOrNull { it.key == "DG3" }?.value ?: ""
        val dg4 = inputs.firstOrNull { it.key == "DG4" }?.value ?: ""
        val dg5 = inputs.firstOrNull { it.key == "DG5" }?.value ?: ""
        val dg6 = inputs.firstOrNull { it.key == "DG6" }?.value ?: ""
        val dg7 = inputs.firstOrNull { it.key == "DG7" }?.value ?: ""
        val dg8 = inputs.firstOrNull { it.key == "DG8" }?.value ?: ""
        val dg9 = inputs.firstOrNull { it.key == "DG9" }?.value ?: ""
        val dg10 = inputs.firstOrNull { it.key == "DG10" }?.value ?: ""
        val dg11 = inputs.firstOrNull { it.key == "DG11" }?.value ?: ""
        val dg12 = inputs.firstOrNull { it.key == "DG12" }?.value ?: ""
        val dg13 = inputs.firstOrNull { it.key == "DG13" }?.value ?: ""
        val dg14 = inputs.firstOrNull { it.key == "DG14" }?.value ?: ""
        val dg15 = inputs.firstOrNull { it.key == "DG15" }?.value ?: ""
        val dg16 = inputs.firstOrNull { it.key == "DG16" }?.value ?: ""

        // Only DG1 and DG2 gate the encoding; EF.SOD and DG3 to DG16 may be empty.
        val encodedStr = if (dg1.isNotEmpty() && dg2.isNotEmpty()) {
            // The seventeen byte arrays are passed by position in the order EF.SOD, DG1 up to
            // DG16, so reordering the arguments changes which ReadConfig field each one ends up
            // in.
            val gh = SecurityObjectData(
                header = TimedBlob(1L),
                body = ReadConfig(
                    ByteArrayValue(value = SecurityObjectData.decode(sod)),
                    ByteArrayValue(value = SecurityObjectData.decode(dg1)),
                    ByteArrayValue(value = SecurityObjectData.decode(dg2)),
                    ByteArrayValue(value = SecurityObjectData.decode(dg3)),
                    ByteArrayValue(value = SecurityObjectData.decode(dg4)),
                    ByteArrayValue(value = SecurityObjectData.decode(dg5)),
                    ByteArrayValue(value = SecurityObjectData.decode(dg6)),
                    ByteArrayValue(value = SecurityObjectData.decode(dg7)),
                    ByteArrayValue(value = SecurityObjectData.decode(dg8)),
                    ByteArrayValue(value = SecurityObjectData.decode(dg9)),
                    ByteArrayValue(value = SecurityObjectData.decode(dg10)),
                    ByteArrayValue(value = SecurityObjectData.decode(dg11)),
                    ByteArrayValue(value = SecurityObjectData.decode(dg12)),
                    ByteArrayValue(value = SecurityObjectData.decode(dg13)),
                    ByteArrayValue(value = SecurityObjectData.decode(dg14)),
                    ByteArrayValue(value = SecurityObjectData.decode(dg15)),
                    ByteArrayValue(value = SecurityObjectData.decode(dg16))
                )
            )

            val outputStream = ByteOutput()
            // Collects the byte count of the outer record's content: the body's tag, length and
            // value plus the header's tag, length and value.
            var totalTlvLength = 0

            // gh is built above without encoded bytes and is not changed before this check, so
            // encoded is null and the else branch runs in this method. A non-null value would be
            // emitted as is, followed only by the outer tag.
            if (gh.encoded != null) {
                outputStream.write(gh.encoded!!)
                SecurityObjectData.lengthEncoder.encode(outputStream = outputStream)
            } else {
                val headBlob: ReadConfig = gh.body
                // Sum of every field's value, length and tag bytes; it becomes the content length
                // of the body record.
                var blobValue = 0
                if (headBlob.payload != null) {
                    outputStream.write(headBlob.payload!!)
                    val payloadBytesTag =
                        ReadConfig.DEFAULT_TAG.encode(outputStream = outputStream)

                    // In this branch the body counts as its payload bytes plus the bytes of the
                    // default tag.
                    blobValue = headBlob.payload!!.size + payloadBytesTag
                } else {
                    // Fields are written from the highest tag down; empty optional ones are skipped.
                    if (headBlob.sequence.value.isNotEmpty()) {
                        // Each block follows the same pattern: size gathers the value bytes plus
                        // the bytes writeLength reports, and then the tag's byte count is added.
                        // If the length and the tag take one byte each, a 3-byte field adds 3 + 1
                        // + 1 = 5 to blobValue.
                        val sequenceField = headBlob.sequence
                        outputStream.write(sequenceField.value)
                        var size = sequenceField.value.size

                        size += outputStream.writeLength(size)
                        blobValue += size + DerTag(128, 0, 16).encode(outputStream = outputStream)
                    }

                    if (headBlob.handle.value.isNotEmpty()) {
                        val handleField = headBlob.handle
                        outputStream.write(handleField.value)
                        var size = handleField.value.size

                        size += outputStream.writeLength(size)
                        blobValue += size + DerTag(128, 0, 15).encode(outputStream = outputStream)
                    }

                    if (headBlob.index.value.isNotEmpty()) {
                        val indexField = headBlob.index
                        outputStream.write(indexField.value)
                        var size = indexField.value.size

                        size += outputStream.writeLength(size)
                        blobValue += size + DerTag(128, 0, 14).encode(outputStream = outputStream)
                    }

                    if (headBlob.flags.value.isNotEmpty()) {
                        val flagsField = headBlob.flags
                        outputStream.write(flagsField.value)
                        var size = flagsField.value.size

                        size += outputStream.writeLength(size)
                        blobValue += size + DerTag(128, 0, 13).encode(outputStream = outputStream)
                    }

                    if (headBlob.channel.value.isNotEmpty()) {
                        val channelField = headBlob.channel
                        outputStream.write(channelField.value)
                        var size = channelField.value.size

                        size += outputStream.writeLength(size)
                        blobValue += size + DerTag(128, 0, 12).encode(outputStream = outputStream)
                    }

                    if (headBlob.extraInfo.value.isNotEmpty()) {
                        val extraInfoField = headBlob.extraInfo
                        outputStream.write(extraInfoField.value)
                        var size = extraInfoField.value.size

                        size += outputStream.writeLength(size)
                        blobValue += size + DerTag(128, 0, 11).encode(outputStream = outputStream)
                    }

                    if (headBlob.baseline.value.isNotEmpty()) {
                        val baselineField = headBlob.baseline
                        outputStream.write(baselineField.value)
                        var size = baselineField.value.size

                        size += outputStream.writeLength(size)
                        blobValue += size + DerTag(128, 0, 10).encode(outputStream = outputStream)
                    }

                    if (headBlob.timeout.value.isNotEmpty()) {
                        val timeoutField = headBlob.timeout
                        outputStream.write(timeoutField.value)
                        var size = timeoutField.value.size

                        size += outputStream.writeLength(size)
                        blobValue += size + DerTag(128, 0, 9).encode(outputStream = outputStream)
                    }

                    if (headBlob.quality.value.isNotEmpty()) {
                        val qualityField = headBlob.quality
                        outputStream.write(qualityField.value)
                        var size = qualityField.value.size

                        size += outputStream.writeLength(size)
                        blobValue += size + DerTag(128, 0, 8).encode(outputStream = outputStream)
                    }

                    if (headBlob.options.value.isNotEmpty()) {
                        val optionsField = headBlob.options
                        outputStream.write(optionsField.value)
                        var size = optionsField.value.size

                        size += outputStream.writeLength(size)
                        blobValue += size + DerTag(128, 0, 7).encode(outputStream = outputStream)
                    }

                    if (headBlob.level.value.isNotEmpty()) {
                        val levelField = headBlob.level
                        outputStream.write(levelField.value)
                        var size = levelField.value.size

                        size += outputStream.writeLength(size)
                        blobValue += size + DerTag(128, 0, 6).encode(outputStream = outputStream)
                    }

                    if (headBlob.nonce.value.isNotEmpty()) {
                        val nonceField = headBlob.nonce
                        outputStream.write(nonceField.value)
                        var size = nonceField.value.size

                        size += outputStream.writeLength(size)
                        blobValue += size + DerTag(128, 0, 5).encode(outputStream = outputStream)
                    }

                    if (headBlob.keyLength.value.isNotEmpty()) {
                        val keyLengthField = headBlob.keyLength
                        outputStream.write(keyLengthField.value)
                        var size = keyLengthField.value.size

                        size += outputStream.writeLength(size)
                        blobValue += size + DerTag(128, 0, 4).encode(outputStream = outputStream)
                    }

                    if (headBlob.mode.value.isNotEmpty()) {
                        val modeField = headBlob.mode
                        outputStream.write(modeField.value)
                        var size = modeField.value.size

                        size += outputStream.writeLength(size)
                        blobValue += size + DerTag(128, 0, 3).encode(outputStream = outputStream)
                    }

                    // gate, alternate and primary take tag numbers 2, 1 and 0 and have no
                    // emptiness check, so an empty one still produces its length and tag.
                    val gateField = headBlob.gate
                    outputStream.write(gateField.value)
                    var size = gateField.value.size

                    size += outputStream.writeLength(size)
                    blobValue += size + DerTag(128, 0, 2).encode(outputStream = outputStream)

                    val alternateField = headBlob.alternate
                    outputStream.write(alternateField.value)
                    var seqSize = alternateField.value.size

                    seqSize += outputStream.writeLength(seqSize)
                    blobValue += seqSize + DerTag(128, 0, 1).encode(outputStream = outputStream)

                    val primaryField = headBlob.primary
                    outputStream.write(primaryField.value)
                    var primarySize = primaryField.value.size

                    primarySize += outputStream.writeLength(primarySize)
                    blobValue += primarySize + DerTag(128, 0, 0).encode(outputStream = outputStream)

                    // Writes the body's own length in front of its fields; blobValue now includes
                    // those length bytes.
                    blobValue += outputStream.writeLength(blobValue)

                    // This is an assignment rather than an addition, but totalTlvLength is still 0
                    // here, so it now holds just the byte count of the body tag.
                    totalTlvLength = ReadConfig.DEFAULT_TAG.encode(outputStream = outputStream)
                }

                // The body tag bytes plus blobValue give the full size of the body record.
                totalTlvLength += blobValue

                // Because the buffer fills toward index, the header, written after the body, ends
                // up in front of it in the trimmed output.
                val headData: TimedBlob = gh.header
                if (headData.data != null) {
                    outputStream.write(headData.data!!)
                    totalTlvLength += TimedBlob.DEFAULT_SPEC.encode(outputStream = outputStream)

                    totalTlvLength += headData.data!!.size
                } else {
                    // toByteArray gives the minimal two's-complement form: 1 becomes the single
                    // byte 01, 300 becomes 01 2C, and 128 becomes 00 80 because a sign byte is
                    // needed.
                    val headerBytes = BigInteger.valueOf(headData.expiresAt).toByteArray()
                    val headerLength = headerBytes.size

                    outputStream.write(headerBytes)
                    // Adds the header's value bytes and length bytes; the header tag's count is
                    // added next.
                    totalTlvLength += headerLength + outputStream.writeLength(headerLength)

                    totalTlvLength += TimedBlob.DEFAULT_SPEC.encode(outputStream = outputStream)
                }

                // The outer length and tag close the whole structure. Their returned counts are
                // not kept, because nothing encloses this record.
                outputStream.writeLength(totalTlvLength)
                SecurityObjectData.lengthEncoder.encode(outputStream)
            }

            // Only the bytes after index have been written.
            val index = outputStream.index
            // An index of -1 means the writes filled the buffer down to its first byte, so the
            // whole array is used as is.
            val bytes = if (index == -1) {
                outputStream.buffer
            } else {
                val buffer = outputStream.buffer
                // Example: a 10-byte buffer with index 3 keeps bytes 4 to 9, a length of 10 - 3 -
                // 1 = 6.
                val length = buffer.size - index - 1
                val trimmed = ByteArray(length)
                System.arraycopy(buffer, index + 1, trimmed, 0, length)
                trimmed
            }
            // Base64.DEFAULT inserts line breaks into long output, so the returned string can span
            // several lines.
            Base64.encodeToString(bytes, Base64.DEFAULT)
        } else {
            null
        }
        // The encoded string is wrapped under the key DTC; a null from the DG1 and DG2 check
        // passes straight through.
        return if (encodedStr != null) {
            KeyValuePair("DTC", encodedStr)
        } else {
            null
        }
    }
}
