package app.ui

import com.google.android.material.textfield.TextInputLayout

object FieldErrors {
    /**
     * Shows message under the field, or clears it when null; the error line takes no space
     * while there is no error.
     */
    @JvmStatic
    fun setError(layout: TextInputLayout, message: CharSequence?) {
        layout.error = message
        layout.isErrorEnabled = message != null
    }
}
