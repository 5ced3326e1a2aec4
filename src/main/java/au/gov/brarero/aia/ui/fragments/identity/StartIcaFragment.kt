/*
 * Shows the first screen of the identity check. The primary button asks for the camera permission
 * and the secondary button goes to the manual path. onCreateView inflates the layout and wraps the
 * required child views in a binding. onViewCreated uses that binding to load the Compose image and
 * wire both buttons, and onDestroyView clears it. The permission result either moves on to the
 * scan destination or shows a dialog that offers the app's settings page. While started, the
 * fragment registers a back-press callback and tells the hosting IdentityActivity to show progress
 * and hide its back button.
 */
package au.gov.brarero.aia.ui.fragments.identity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBindings
import au.gov.brarero.aia.R
import au.gov.brarero.aia.ui.activities.IdentityActivity
import app.ui.ActivitySecurity
import app.ui.LabeledButtonView
import app.ui.StartIcaBinding
import app.ui.VlnImageContent
import app.ui.VlnViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.constraintlayout.widget.ConstraintLayout as ana

class StartIcaFragment : Fragment() {
    /**
     * Scoped to the activity, so other fragments of the same activity get this same VlnViewModel
     * instance. It is lazy so requireActivity is not called before the fragment is attached.
     */
    private val viewModel: VlnViewModel by lazy {
        ViewModelProvider(requireActivity()).get(VlnViewModel::class.java)
    }

    /**
     * Non-null only from onCreateView until onDestroyView; every !! below relies on being called
     * inside that window.
     */
    private var binding: StartIcaBinding? = null

    /**
     * Registered while the fragment is being initialised, because result launchers must be
     * registered before the fragment is created. The callback receives whether CAMERA was granted.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->

            if (!granted) {
                // On denial the user can jump to settings or dismiss. The neutral button has no
                // listener, so it only closes the dialog.
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.camera_permission_denied_title)
                    .setMessage(R.string.camera_permission_denied_message)
                    .setPositiveButton(R.string.button_enable_permission) { _, _ ->
                        // Opens this app's system settings page so the permission can be granted
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        // The package-scheme URI points at this app's own details page rather than
                        // the general settings list.
                        val uri = Uri.fromParts("package", requireContext().packageName, null)
                        intent.data = uri
                        // NEW_TASK starts the settings screen in its own task, apart from this
                        // app's back stack.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                    .setNeutralButton(R.string.button_cancel, null)
                    .show()
            } else {
                // Granted: go to the scan destination with no arguments or navigation options.
                NavHostFragment.findNavController(this).navigate(
                    R.id.nav_start_ica_to_scan, null, null
                )
            }
        }

    /**
     * A single instance is added in onStart and removed in onStop, so it is active only while the
     * fragment is started and is not added twice.
     */
    private val backPressCallback = BackPressCallback()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_start_ica, container, false)
        // id always holds the ID of the view being looked up, so a failed lookup leaves the right
        // name for the error below. For example, if both buttons are found but the compose view is
        // missing, the nested ifs exit with id set to compose_view_start_ica.
        var id = R.id.button_start_ica_primary
        val primaryButton = ViewBindings.findChildViewById<LabeledButtonView>(view, R.id.button_start_ica_primary)
        if (primaryButton != null) {
            id = R.id.button_start_ica_secondary
            val secondaryButton = ViewBindings.findChildViewById<LabeledButtonView>(view, R.id.button_start_ica_secondary)
            if (secondaryButton != null) {
                id = R.id.compose_view_start_ica
                val composeView = ViewBindings.findChildViewById<ComposeView>(view, R.id.compose_view_start_ica)
                if (composeView != null) {
                    id = R.id.text_start_ica_title
                    val titleText = ViewBindings.findChildViewById<TextView>(view, R.id.text_start_ica_title)
                    if (titleText != null) {
                        id = R.id.text_start_ica_description
                        val descriptionText = ViewBindings.findChildViewById<TextView>(view, R.id.text_start_ica_description)
                        if (descriptionText != null) {
                            id = R.id.text_start_ica_note
                            val noteText = ViewBindings.findChildViewById<TextView>(view, R.id.text_start_ica_note)
                            if (noteText != null) {
                                // Reached only when all six child lookups succeeded.
                                binding = StartIcaBinding(
                                    view as ana,
                                    primaryButton,
                                    secondaryButton,
                                    composeView,
                                    titleText,
                                    descriptionText,
                                    noteText
                                )

                                return binding!!.root
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null; getResourceName turns the numeric ID into a
        // readable name for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The composition is disposed when the view's lifecycle is destroyed, which happens before
        // the fragment's own, in step with the binding being cleared in onDestroyView.
        binding!!.composeView.apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                VlnImageContent()
            }
        }


        binding!!.primaryButton.setOnClickListener {
            // Navigation does not happen here; it happens in the launcher callback once the
            // permission result arrives.
            permissionLauncher.launch(Manifest.permission.CAMERA)
        }

        binding!!.secondaryButton.setOnClickListener {
            NavHostFragment.findNavController(this).navigate(
                R.id.nav_start_ica_to_manual, null, null
            )
        }
    }

    override fun onStart() {
        super.onStart()
        requireActivity().onBackPressedDispatcher.addCallback(backPressCallback)
        ActivitySecurity.applyScreenSecurity(requireActivity(), false)
        // Hard cast: onStart throws ClassCastException unless the host is IdentityActivity.
        val activity: IdentityActivity = requireActivity() as IdentityActivity
        activity.setProgressVisible(true)
        activity.setBackButtonVisible(false)
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, so the title is restored after returning from another screen or
        // activity.
        requireActivity().setTitle(R.string.activity_identity_title)
    }

    override fun onStop() {
        super.onStop()
        // Pairs with addCallback in onStart so back presses are no longer intercepted once the
        // fragment is stopped.
        backPressCallback.remove()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the destroyed view hierarchy is not kept alive by the
        // fragment.
        binding = null
    }

}
