/*
 * Hosts the identity-check screen. onCreate builds an IdentityBinding by hand from an inflated
 * layout, sends the toolbar navigation to back handling and sends the button to a cancel
 * confirmation. setBackButtonVisible and setProgressVisible read binding, so they may only be
 * called after onCreate has set it.
 */
package au.gov.brarero.aia.ui.activities

import aero.sita.ais.permissions.LocationPermissionActivity
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import app.ui.IdentityBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.constraintlayout.widget.ConstraintLayout as ana

class IdentityActivity : LocationPermissionActivity() {

    /**
     * Being lateinit, reading it before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: IdentityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated with no parent and not attached, then installed later as the content view.
        val view = layoutInflater.inflate(2131558428, null, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = 2131361879
        // Lookups are nested, and missingId is updated before each one, so the exception names the
        // first child not found and later ones are never checked.
        val appBar = ViewBindings.findChildViewById<AppBarLayout>(view, 2131361879)
        if (appBar != null) {
            missingId = 2131362152
            val toolbar = ViewBindings.findChildViewById<Toolbar>(view, 2131362152)
            if (toolbar != null) {
                missingId = 2131362159
                val button = ViewBindings.findChildViewById<ImageButton>(view, 2131362159)
                if (button != null) {
                    missingId = 2131362581
                    val progress = ViewBindings.findChildViewById<ana>(view, 2131362581)
                    if (progress != null) {
                        // The cast throws ClassCastException if the inflated root is not an ana.
                        binding = IdentityBinding(view as ana, appBar, toolbar, button, progress)
                        setContentView(binding.root)

                        setSupportActionBar(binding.toolbar)
                        binding.toolbar.setNavigationOnClickListener { goBack() }
                        binding.button.setOnClickListener { showCancelDialog() }
                        return
                    }
                }
            }
        }
        // Only reached when one of the four lookups returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    fun setBackButtonVisible(visible: Boolean) {
        if (visible) {
            // The content description lets accessibility services announce the icon; hiding it
            // removes the icon but leaves the description unchanged.
            binding.toolbar.setNavigationIcon(2131230870)
            binding.toolbar.navigationContentDescription = "Back"
        } else {
            binding.toolbar.setNavigationIcon(null)
        }
    }

    private fun goBack() {
        // Going through the dispatcher runs any registered back callbacks before the default
        // behaviour.
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Either button closes the dialog; "Stay" has an empty listener, and "Cancel" finishes the
     * activity.
     */
    fun showCancelDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle("Cancel identity check")
            .setMessage("You will lose all information if you cancel the identity check.")
            .setNegativeButton("Stay") { _, _ -> }
            .setPositiveButton("Cancel") { _, _ -> finish() }
            .create()
            .show()
    }

    fun setProgressVisible(visible: Boolean) {
        if (visible) {
            binding.progress.visibility = View.VISIBLE
        } else {
            // GONE also removes the view from layout, unlike INVISIBLE.
            binding.progress.visibility = View.GONE
        }
    }
}
