package app.ui

import android.hardware.camera2.CaptureRequest
import android.os.Build

object CameraOverrides {

    @JvmStatic
    fun applyControlOverride(builder: CaptureRequestConfig.Builder, mode: OptionConfig.Priority) {
        // CONTROL_SETTINGS_OVERRIDE exists only from API 34; on older releases the option is
        // simply not set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            builder.options.insertOption(
                CaptureRequestConfig.createOption(CaptureRequest.CONTROL_SETTINGS_OVERRIDE), mode, CaptureRequest.CONTROL_SETTINGS_OVERRIDE_ZOOM
            )
        }
    }

}
