package app.ui

import android.util.Log

/** Debug log of the API and reader code. */
object Logger {
    private const val TAG = "AIA"

    fun log(message: String) {
        Log.i(TAG, message)
    }

    fun d(message: String) {
        Log.d(TAG, message)
    }

    fun e(throwable: Throwable?) {
        Log.e(TAG, throwable?.message, throwable)
    }
}
