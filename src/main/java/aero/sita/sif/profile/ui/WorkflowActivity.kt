/*
 * Runs an enrolment sequence by chaining child activities through activity-result launchers,
 * picking the start from the workflow and document-type extras. Barcode scan leads to a confirm
 * screen; in the profile workflow a confirmed document leads to face capture or straight to the
 * main activity, and face capture leads to the face flow's confirm screen. The inherited profileId
 * is the shared state, set in onCreate or from the caller, and passed to every child as
 * "arg_profile_id". The launchers are property initializers, so they are registered during
 * construction, before the activity starts, as the result API requires.
 */
package aero.sita.sif.profile.ui

import aero.sita.sif.base.BaseProfileActivity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts

import app.ui.AgeCalculator
import app.ui.AppHolder
import app.ui.AppSettings
import app.ui.ConfigKey
import app.ui.DatabaseHolder
import app.ui.DocumentType
import app.ui.ExtrasStore
import app.ui.OverridePrefs
import app.ui.ScanState
import app.ui.TimedFlags
import app.ui.Workflow

import kotlinx.coroutines.runBlocking

class WorkflowActivity : BaseProfileActivity() {
    /**
     * Read by the result callbacks, so it must be set in onCreate before any child is launched.
     */
    lateinit var workflow: Workflow
    private lateinit var documentType: DocumentType

    /**
     * When true, the profile workflow goes to the main activity after document confirmation and
     * never reaches face capture.
     */
    var isTravelDocumentOnly = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra gives PROFILE; a name that is not a Workflow constant makes valueOf
        // throw IllegalArgumentException.
        workflow =
            Workflow.valueOf(intent.getStringExtra("arg_work_flow_name") ?: Workflow.PROFILE.name)
        documentType =
            intent.getSerializableExtra("arg_document_type") as DocumentType? ?: DocumentType.PASSPORT

        isTravelDocumentOnly =
            when {
                // With test options on and face capture skipped, the flag is forced true and the
                // intent extra is ignored.
                AppSettings.isTestOptionEnabled && AppSettings.isSkipFaceCapture -> true
                else -> intent.getBooleanExtra("arg_is_travel_document_only_profile", false)
            }

        when(workflow) {
            Workflow.FACE -> {
                launchFaceCapture()
            }
            Workflow.PROFILE -> {
                // runBlocking waits for the suspending insert, so profileId is set before the scan
                // starts; an id of -1 launches nothing and leaves this activity open.
                runBlocking {
                    profileId = DatabaseHolder.database.profileDao.insertProfile(TimedFlags())
                    if(profileId != -1L){
                        launchBarcodeScanIntro(this@WorkflowActivity)
                    }
                }
            }
            Workflow.TRAVEL_DOCUMENT -> {
                when(documentType) {
                    // For VISA and BARCODE the caller supplies profileId, with -1 if the extra is
                    // absent; other document types keep the current value.
                    DocumentType.VISA -> {
                        profileId = intent.getLongExtra("arg_profile_id", -1L)
                    }
                    DocumentType.BARCODE -> {
                        profileId = intent.getLongExtra("arg_profile_id", -1L)
                    }
                    else -> {
                    }
                }
                startBarcodeScan()
            }
            else -> { }
        }
    }
    /**
     * Back press shows the exit dialog instead of finishing this activity.
     */
    override fun onBackPressed() {
        showExitEnrolmentDialog()
    }

    private fun startBarcodeScan() {
        // BARCODE uses the retry activity and all other types use the scan activity; a null class
        // shows a toast and returns without launching.
        val clazz =
            when (documentType) {
                DocumentType.BARCODE -> AppHolder.tracker.introConfig.retryActivity
                else -> AppHolder.tracker.introConfig.scanActivity
            } ?:  run {
                Toast.makeText(this, "Need to implement scanBarcodeIntroClass", Toast.LENGTH_LONG).show()
                return
            }

        val intent = Intent(this, clazz)
        intent.apply {
            putExtra("arg_profile_id", profileId)
            putExtra("arg_document_type", documentType)
        }
        barcodeScanLauncher.launch(intent)
    }

    private fun launchFaceCapture(isRetake: Boolean = false) {
        val intent = Intent(this, AppHolder.store.faceFlowConfig.introActivity)
        intent.apply {
            putExtra("arg_profile_id", profileId)
            putExtra("arg_is_retake", isRetake)
        }
        faceCaptureLauncher.launch(intent)
    }

    /**
     * OK moves on to confirmation and CANCELED ends this activity; any other result code is
     * ignored.
     */
    private val barcodeScanLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            when (it.resultCode) {
                Activity.RESULT_OK -> {
                    launchBarcodeConfirm(this)
                }
                Activity.RESULT_CANCELED -> {
                    finish()
                }
            }
        }

    private fun launchBarcodeConfirm(context: Context){
        // BARCODE confirms through finishActivity and other types through confirmActivity; a null
        // class shows a toast and nothing is launched.
        val clazz = when {
            (documentType == DocumentType.BARCODE) -> AppHolder.tracker.introConfig.finishActivity
            else -> AppHolder.tracker.introConfig.confirmActivity
        } ?: run {
            Toast.makeText(context, "Need to implement confirmBarcodeClass", Toast.LENGTH_LONG).show()
            return
        }
        val intent = Intent(context, clazz)

        intent.apply {
            putExtra("arg_profile_id", profileId)
            putExtra("arg_travel_document_id", -1L)
            putExtra("arg_document_type", documentType)
        }
        confirmBarcodeLauncher.launch(intent)
    }

    /**
     * CANCELED goes back to the barcode scan; RESULT_OK branches on workflow; code 1
     * (Activity.RESULT_FIRST_USER) is passed to this activity's caller before finishing.
     */
    private val confirmBarcodeLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            when (it.resultCode) {
                Activity.RESULT_CANCELED -> {
                    launchBarcodeScanIntro(this) // retry
                }
                Activity.RESULT_OK -> {
                    when (workflow) {
                        Workflow.PROFILE -> {
                            val getDateOfBirth = it.data?.getStringExtra("arg_travel_document_date_of_birth")
                            // A missing date, or a null from getAgeFromDob, gives Int.MAX_VALUE,
                            // which passes meetsMinimumAge for any Int threshold. Unless the
                            // person is exempt or the profile is travel-document only, that leads
                            // to face capture.
                            val age = AgeCalculator.getAgeFromDob(getDateOfBirth)?.toInt() ?: Int.MAX_VALUE

                            // Applies the age-based scan level and resets the retry count before
                            // the next step is chosen.
                            ScanState.applyScanLevel(age)
                            ScanState.resetRetries()

                            val exemption = it.data?.getBooleanExtra("arg_live_face_exemption", false)
                            // Null result data or a missing extra counts as not exempt.
                            val isApproved = exemption == true

                            // The first matching branch wins, so face capture runs only when the
                            // person is not exempt, the profile is not travel-document only, and
                            // the age meets the minimum. For example, age 10 against a minimum of
                            // 12 goes to the main activity.
                            when {
                                isApproved -> launchProfileAndFinish(this)
                                isTravelDocumentOnly -> launchProfileAndFinish(this)
                                !meetsMinimumAge(age) -> launchProfileAndFinish(this)
                                else -> launchFaceCapture()
                            }
                        }
                        Workflow.TRAVEL_DOCUMENT -> {
                            finishAffinity()
                        }
                        else -> {
                            showExitEnrolmentDialog()
                        }
                    }
                }
                1 -> {
                    setResult(1)
                    finish()
                }
            }
        }

    /**
     * CANCELED asks whether to leave enrolment; OK opens the face flow's confirm screen.
     */
    private val faceCaptureLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            when (it.resultCode) {
                Activity.RESULT_CANCELED -> {
                    showExitEnrolmentDialog()
                }
                Activity.RESULT_OK -> {
                    launchDocumentIntro(this)
                }
            }
        }

    private fun launchDocumentIntro(context: Context) {
        // Opens the face flow's confirm activity, passing the workflow name so that screen can
        // tell which flow it is in.
        val intent = Intent(
            context,
            AppHolder.store.faceFlowConfig.confirmActivity
        )
        intent.apply {
            putExtra("arg_profile_id", profileId)
            putExtra("arg_work_flow_name", workflow.name)
        }
        documentIntroLauncher.launch(intent)
    }

    /**
     * CANCELED reopens face capture as a retake; OK goes to the main activity in the profile
     * workflow and calls finishAffinity in any other workflow.
     */
    private val documentIntroLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            when (it.resultCode) {
                Activity.RESULT_CANCELED -> {
                    launchFaceRetake(this)
                }
                Activity.RESULT_OK -> {
                    when (workflow) {
                        Workflow.PROFILE -> {
                            launchProfileAndFinish(this)
                        }
                        else -> {
                            finishAffinity()
                        }
                    }
                }
            }
        }

    /**
     * Static helpers that forward to the private members of the given instance; the result
     * callbacks call them with this.
     */
    companion object {
        fun launchBarcodeConfirm(context: WorkflowActivity){
            context.launchBarcodeConfirm(context)
        }
        fun launchDocumentIntro(activity: WorkflowActivity) {
            activity.launchDocumentIntro(activity)
        }
        /**
         * Finishes after starting the main activity, so pressing back there does not return to
         * this activity.
         */
        fun launchProfileAndFinish(activity: WorkflowActivity) {
            val intent = Intent(activity, AppHolder.mainActivityClass)
            intent.putExtra("arg_profile_id", activity.profileId)
            activity.startActivity(intent)
            activity.finish()
        }
        fun launchBarcodeScanIntro(context: WorkflowActivity){
            context.startBarcodeScan()
        }
        fun launchFaceRetake(context: WorkflowActivity){
            context.launchFaceCapture(isRetake = true)
        }
        /**
         * The bound is inclusive: age 7 with a minimum of 7 passes. An override selects
         * AppSettings.faceCaptureMinAge; otherwise the ExtrasStore value is cast to Int, and that
         * cast throws if the value is not an Int.
         */
        fun meetsMinimumAge(age: Int): Boolean {
            val requiredAge = when {
                OverridePrefs.hasOverride(ConfigKey.FaceCaptureMinAge.key) -> AppSettings.faceCaptureMinAge
                else -> ExtrasStore.getValue(ConfigKey.FaceCaptureMinAge) as Int
            }
            return age >= requiredAge
        }
    }
}
