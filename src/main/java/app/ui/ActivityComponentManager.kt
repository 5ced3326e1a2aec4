package app.ui

import aero.sita.ais.SplashActivity
import android.app.Activity

/** Builds the component of one activity, on first use. */
class ActivityComponentManager(private val activity: Activity) : GeneratedComponentManager {
    private val component by lazy { SplashActivityComponent(activity as SplashActivity) }

    override fun generatedComponent(): Any = component
}
