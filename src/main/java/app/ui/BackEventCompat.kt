/*
 * Holds the touch position, progress and swipe edge of a platform back gesture in plain fields.
 * The secondary constructor reads them from an android.window.BackEvent through BackEventReader,
 * and toString gives a readable form.
 */
package app.ui

import android.window.BackEvent

class BackEventCompat(
    val touchX: Float,
    val touchY: Float,
    val progress: Float,
    val swipeEdge: Int
) {
    constructor(
        backEvent: BackEvent
    ) : this(
        BackEventReader.getTouchX(backEvent),
        BackEventReader.getTouchY(backEvent),
        BackEventReader.getProgress(backEvent),
        BackEventReader.getSwipeEdge(backEvent)
    )

    override fun toString(): String =
        "BackEventCompat{touchX=" + touchX + ", touchY=" + touchY + ", progress=" + progress + ", swipeEdge=" + swipeEdge + '}'

    companion object
}
