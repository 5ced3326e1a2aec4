/*
 * Holds the activity classes for the face flow's intro and confirmation screens, defaulting to
 * CaptureFaceIntroActivity and ConfirmFaceActivity.
 */
package app.ui

import aero.sita.sif.face.CaptureFaceIntroActivity
import aero.sita.sif.face.ConfirmFaceActivity

class FaceFlowConfig(
    val introActivity: Class<out ActivityBase> = CaptureFaceIntroActivity::class.java,
    val confirmActivity: Class<out ConfirmActivityBase> = ConfirmFaceActivity::class.java
) : ResultBase()
