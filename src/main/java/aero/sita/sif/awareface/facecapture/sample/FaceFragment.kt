/*
 * Fills the activity-scoped capture settings from the hosting FaceCaptureActivity's camera facing
 * and the identifier returned by its getCameraId, then records the session start time and moves on
 * to the scan camera. The settings object lives in a ViewModel scoped to the activity, so later
 * fragments read the same values. Its view is only a container, and the fragment navigates away as
 * soon as its view exists.
 */
package aero.sita.sif.awareface.facecapture.sample

import aero.sita.sif.awareface.facecapture.FaceCaptureActivity
import aero.sita.sif.awareface.facecapture.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import app.ui.BaseFragment
import app.ui.FaceCaptureResult
import app.ui.FaceCaptureSettings
import app.ui.ResultContent
import app.ui.SessionConfig
import app.ui.ViewContentHolder
import app.ui.WorkflowType
import com.belvaza.facecapture.CameraOrientation
import com.belvaza.facecapture.CameraPosition
import com.belvaza.facecapture.PackageType

class FaceFragment : BaseFragment() {

    lateinit var binding: ViewContentHolder

    private lateinit var captureParams: FaceCaptureSettings

    private lateinit var verificationState: FaceCaptureResult

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The inflated root is cast to ResultContent, so the fragment_carrier layout's root view
        // must be of that type or the cast throws.
        val root = inflater.inflate(
            R.layout.fragment_carrier, container, false
        ) ?: throw NullPointerException("rootView")
        binding = ViewContentHolder(root as ResultContent)
        return binding.result
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Obtained from requireActivity(), so this instance is shared with every fragment of the
        // same activity rather than owned by this fragment.
        verificationState = ViewModelProvider(requireActivity()).get(FaceCaptureResult::class.java)
        verificationState.recognisedText = "biometrics"

        val activity = getActivity() as FaceCaptureActivity

        captureParams = ViewModelProvider(requireActivity()).get(FaceCaptureSettings::class.java)

        // Each getCameraId() call reads ExtrasStore again. Only the exact value "Charlie4" selects
        // CHARLIE, and any other identifier falls to FOXTROT.
        captureParams.documentType =
            if (activity.getCameraId() == "Charlie4") { WorkflowType.CHARLIE } else { WorkflowType.FOXTROT }
        captureParams.cameraPosition =
            if (activity.isFrontCamera){ CameraPosition.FRONT } else { CameraPosition.BACK }
        captureParams.live = activity.getCameraId()
        captureParams.brightness = 0.0
        captureParams.confidence = 0.0

        // A profile registered under the identifier wins. Otherwise profileXml builds one from the
        // identifier, and the text is stored as UTF-8 bytes.
        captureParams.imageData = (activity.getCameraId()
            .let { SessionConfig.profiles[it] ?: SessionConfig.profileXml(it) })
            .toByteArray(Charsets.UTF_8)

        captureParams.orientation = CameraOrientation.PORTRAIT
        captureParams.packageType = PackageType.BALANCED


        // Must be set before navigating, because finish() and the result analytics measure the
        // session from this value.
        activity.startTime = System.currentTimeMillis()
        Navigation.findNavController(view).navigate(R.id.action_scan_camera, null, null)


    }

}
