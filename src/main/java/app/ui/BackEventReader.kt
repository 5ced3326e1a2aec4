/*
 * Thin accessors that read progress, touch coordinates and swipe edge from a BackEvent, used by
 * the BackEventCompat constructor.
 */
package app.ui

import android.window.BackEvent

internal object BackEventReader {
    fun getProgress(backEvent: BackEvent): Float = backEvent.getProgress()

    fun getTouchX(backEvent: BackEvent): Float = backEvent.getTouchX()

    fun getTouchY(backEvent: BackEvent): Float = backEvent.getTouchY()

    fun getSwipeEdge(backEvent: BackEvent): Int = backEvent.getSwipeEdge()
}
