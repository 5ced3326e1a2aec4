package app.ui

import android.content.Intent
import android.os.Build
import java.io.Serializable

object IntentUtils {
    /**
     * The Serializable extra under key if it is a type, else null.
     */
    @JvmStatic
    fun <T : Serializable> getExtra(intent: Intent, key: String, type: Class<T>): T? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(key, type)
        } else {
            @Suppress("DEPRECATION")
            type.cast(intent.getSerializableExtra(key)?.takeIf(type::isInstance))
        }
}
