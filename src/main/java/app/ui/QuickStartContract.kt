package app.ui

/**
 * Marks a quick start screen (QuickStartActivity).
 */
interface QuickStartContract
