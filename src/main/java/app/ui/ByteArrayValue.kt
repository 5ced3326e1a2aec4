package app.ui

/** An OCTET STRING of the DTC structure: the raw bytes of one chip file (empty when absent). */
class ByteArrayValue(@JvmField val value: ByteArray)
