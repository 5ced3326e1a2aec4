package app.ui

import com.google.android.material.textfield.TextInputLayout

object InputErrorHelper {
    /**
     * Shows errorMessage under the field, or clears the error when it is null.
     */
    @JvmStatic
    fun setError(inputLayout: TextInputLayout, errorMessage: String?) {
        inputLayout.error = errorMessage
        inputLayout.isErrorEnabled = errorMessage != null
    }
}
