/*
 * Finishes, on creation, this activity and all activities below it in its task that share its
 * affinity.
 */
package aero.sita.ais.data.security.dexguard

import android.os.Bundle
import androidx.activity.ComponentActivity

class ExitAppActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finishAffinity()
    }
}
