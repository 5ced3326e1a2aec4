package app.ui

/**
 * Abstract rather than sealed, so that the Java TextMessage can extend it.
 */
abstract class MessageBase
