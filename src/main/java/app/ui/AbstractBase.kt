package app.ui

/**
 * Abstract rather than sealed, so that the Java EmptyViewModel can extend it.
 */
abstract class AbstractBase
