/*
 * Looks up the navigation controller that owns the given view, callable from Java as a static
 * method.
 */
package app.ui

import android.view.View
import androidx.navigation.NavController
import androidx.navigation.Navigation

object NavHelper {
    @JvmStatic
    fun findController(view: View): NavController = Navigation.findNavController(view)
}
