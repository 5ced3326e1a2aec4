/*
 * Base fragment for screens that check whether a VLN already has a submission before the identity
 * workflow starts. checkDuplicate observes the lookup result and branches on it. A success shows a
 * duplicate dialog, a 404 means no duplicate and launches the workflow, and a 403 marks the device
 * unsupported. Other errors and failures offer a retry that reruns the same check. Subclasses
 * supply the dialog text and may override the onDismissed and onDuplicateNotFound hooks, and each
 * branch reports an analytics event.
 */
package au.gov.brarero.aia.ui.fragments.identity

import android.widget.Toast
import androidx.lifecycle.asLiveData
import androidx.lifecycle.ViewModelProvider
import app.ui.BaseFragment
import app.ui.BuildType
import app.ui.DeleteDuplicateListener
import app.ui.DismissDuplicateListener
import app.ui.DuplicateAnalytics
import app.ui.DuplicateCheckCallback
import app.ui.MainApplication
import app.ui.PermissionUtils
import app.ui.ProfileLauncher
import app.ui.RequestRepository
import app.ui.Result2
import app.ui.VlnViewModel
import app.ui.observeOnce
import au.gov.brarero.aia.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

abstract class DuplicateSubmissionCheckFragment : BaseFragment() , DuplicateCheckCallback {

    internal val viewModel: VlnViewModel by lazy {
        ViewModelProvider(requireActivity()).get(VlnViewModel::class.java)
    }

    /**
     * Must be called while the fragment has a view, because viewLifecycleOwner throws otherwise;
     * the observer is tied to that view's lifecycle.
     */
    protected fun checkDuplicate (vln: String, callback: DuplicateCheckCallback) {
        // onCheckStarted runs before the lookup and onCheckFinished runs first on each result, so
        // anything the caller shows in between ends before any branch acts.
        callback.let { it.onCheckStarted() }
        VlnViewModel.observeFormats(vln).observeOnce(
            viewLifecycleOwner
        ) {
            callback.let { it.onCheckFinished() }

            when (it) {
                is Result2.Success -> {
                    val duplicateDetails = it.value
                    // A success means a submission already exists for this VLN. OK goes to the
                    // dismiss listener, and QA builds also get a button to delete the old VLN.
                    MaterialAlertDialogBuilder(requireContext())
                        .setTitle(getString(titleRes))
                        .setMessage(getString(messageRes))
                        .setPositiveButton(getString(R.string.alert_dialogue_ok),DismissDuplicateListener(this@DuplicateSubmissionCheckFragment))
                        .apply {
                            // Test-only option, shown in QA builds
                            if (MainApplication.instance.buildType == BuildType.QA)
                                setNegativeButton("Delete VLN (test option)",DeleteDuplicateListener(vln,this@DuplicateSubmissionCheckFragment))
                        }.create().show()

                    DuplicateAnalytics.report(DuplicateAnalytics.Event.DUPLICATE_FOUND)
                }

                is Result2.ApiError -> {
                    it.code
                    it.message

                    // A 403 is treated as the device being unsupported, not as a duplicate
                    // outcome.
                    if (it.code == 403) {
                        // Show device unsupported message
                        MainApplication.instance.showUnsupportedDevice()
                        DuplicateAnalytics.report(DuplicateAnalytics.Event.FAILED, it.code, it.message)
                    } else if(it.code == 404) {
                        // No duplicate is found, please proceed..
                        onDuplicateNotFound()
                        DuplicateAnalytics.report(DuplicateAnalytics.Event.DUPLICATE_NOT_FOUND)

                        // Report event
                        RequestRepository.reportEvent(vln)
                        // After the hook and analytics, the VLN is reported and the workflow
                        // launched; deleteDuplicate ends with the same two calls.
                        ProfileLauncher.launchWorkflow(activity)
                    } else {
                        // For any other code, the retry lambda reruns checkDuplicate with the same
                        // VLN and callback, and onDismissed is passed as the other action. With no
                        // attached activity nothing is offered, but the failure is still reported.
                        activity?.let {
                            // Failed to proceed duplicate check
                            PermissionUtils.runWithPermission(
                                it,
                                { checkDuplicate(vln, callback) },
                                true,
                                { onDismissed() }
                            )
                        }
                        DuplicateAnalytics.report(DuplicateAnalytics.Event.FAILED, it.code, it.message)
                    }
                }

                is Result2.Failure -> {
                    it.message

                    // Failed to proceed duplicate check
                    activity?.let {
                        // Same retry handling as the unrecognised API error branch, used when the
                        // request failed without an HTTP code.
                        PermissionUtils.runWithPermission(
                            it,
                            { checkDuplicate(vln, callback) },
                            true,
                            { onDismissed() }
                        )
                    }
                    DuplicateAnalytics.report(DuplicateAnalytics.Event.FAILED, null, it.message)
                }
            }

        }
    }

    open fun onDismissed() {
        // Dismiss callback
    }

    open fun onDuplicateNotFound() {
        // No duplicate callback
    }
    /**
     * String resources for the duplicate dialog's title and message, supplied by each subclass.
     */
    abstract val titleRes: Int
    abstract val messageRes: Int

    companion object {

        /**
         * Static entry points that take the fragment explicitly, so they can be called without an
         * instance reference of their own.
         */
        @JvmStatic
        fun dismissDuplicate(fragment: DuplicateSubmissionCheckFragment) {
            fragment.onDismissed()
        }

        @JvmStatic
        fun deleteDuplicate (oldVln: String, fragment: DuplicateSubmissionCheckFragment) {

            // Observed on the fragment's view lifecycle, so the fragment must still have a view
            // when this is called.
            RequestRepository.streamPlain(oldVln).asLiveData().observeOnce(
                fragment.viewLifecycleOwner
            ) {
                // On success the old VLN is handled like the not-found case and the workflow
                // starts. On either error only a short toast is shown and nothing navigates.
                when (it) {
                    is Result2.Success -> {
                        val body = it.value
                        // Report the request

                        RequestRepository.reportEvent(oldVln)
                        // This will route to next proper activity
                        ProfileLauncher.launchWorkflow(fragment.activity)
                    }

                    is Result2.ApiError -> {
                        val code = it.code
                        val message = it.message


                        Toast.makeText(fragment.context, "Something went wrong $code", Toast.LENGTH_SHORT).show()
                    }

                    is Result2.Failure -> {
                      val exception = it.message

                        Toast.makeText(fragment.context, "Something went wrong null", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

    }


}
