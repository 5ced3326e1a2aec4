package app.ui

/**
 * Receiver of caught errors; callers hand the error on to AppHolder's settings listener.
 */
object ErrorForwarder
