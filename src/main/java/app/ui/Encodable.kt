package app.ui

/** A value of the DTC structure that DataGroupEncoder writes in DER. */
interface Encodable
