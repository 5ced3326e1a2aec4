/*
 * On Android 14 (API 34) and later, sets the camera's control-settings override to zoom at the
 * given option priority in the builder's config, and on older versions leaves the builder
 * unchanged.
 */
package app.ui

import android.hardware.camera2.CaptureRequest
import android.os.Build
import androidx.camera.camera2.impl.Camera2ImplConfig
import androidx.camera.core.impl.Config

object CameraOverrides {

    @JvmStatic
    fun applyControlOverride(builder: Camera2ImplConfig.Builder, mode: Config.OptionPriority) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            builder.mutableConfig.insertOption(
                Camera2ImplConfig.createCaptureRequestOption(CaptureRequest.CONTROL_SETTINGS_OVERRIDE), mode, CaptureRequest.CONTROL_SETTINGS_OVERRIDE_ZOOM
            )
        }
    }

}
