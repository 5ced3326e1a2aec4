package app.ui

/**
 * Abstract rather than sealed, so that the Java DefaultViewModel can extend it.
 */
abstract class ResultBase
