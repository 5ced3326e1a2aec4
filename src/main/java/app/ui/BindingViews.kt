package app.ui

import android.view.View
import androidx.viewbinding.ViewBindings

/**
 * The child view with this id, for the hand-written bindings; a missing one is reported by its
 * resource name.
 */
internal fun <T : View> View.requireChild(id: Int): T =
    ViewBindings.findChildViewById(this, id)
        ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
