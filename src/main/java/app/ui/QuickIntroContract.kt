package app.ui

/**
 * Marks a quick intro screen (QuickIntroActivity).
 */
interface QuickIntroContract
