/*
 * Shows an AlertDialog with a title, a message, a positive button and, when a negative label is
 * given, a negative button. showDialog is the one-button form. The three static helpers each run a
 * callback only if it is not null.
 */
package app.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Context

/** Plain alert dialogs that only their buttons close. */
object DialogHelper {

    fun show(
        context: Context,
        title: String?,
        message: String?,
        positive: String,
        onPositive: (() -> Unit)? = null,
        negative: String? = null,
        onNegative: (() -> Unit)? = null
    ) {
        val builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(positive, ConfirmClickListener(onPositive))
        // With no negative label, onNegative is never used.
        if (negative != null) {
            builder.setNegativeButton(negative, CancelClickListener(onNegative))
        }
        builder.show()
    }

    fun showDialog(activity: Activity, title: String?, subtitle: String?, actionText: String, onActionClick: () -> Unit) =
        show(activity, title, subtitle, actionText, onActionClick)

    /**
     * onConfirm, onCancel and invokeCallback have the same body; a null callback does nothing.
     */
    @JvmStatic
    fun onConfirm(callback: (() -> Unit)?) {
        callback?.invoke()
    }

    @JvmStatic
    fun onCancel(callback: (() -> Unit)?) {
        callback?.invoke()
    }

    @JvmStatic
    fun invokeCallback(callback: (() -> Unit)?) {
        callback?.invoke()
    }
}
