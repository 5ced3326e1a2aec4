package app.ui

/**
 * Marks the options a face-capture engine is created with.
 */
interface HostContext
