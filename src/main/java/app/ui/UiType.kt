package app.ui

/**
 * The kind of a label button's content; every caller passes none.
 */
interface UiType
