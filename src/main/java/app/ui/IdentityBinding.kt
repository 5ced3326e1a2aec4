/*
 * Holds the identity activity's views: the app bar, the toolbar, an image button and a progress
 * view. The progress view has the same layout type as the root.
 */
package app.ui

import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import androidx.constraintlayout.widget.ConstraintLayout as ana

/**
 * The views of activity_identity.
 */
class IdentityBinding(
    private val rootView: ana,
    val appBar: AppBarLayout,
    val toolbar: Toolbar,
    val button: ImageButton,
    val progress: ana,
) : ViewBinding {
    override fun getRoot(): ana = rootView
}
