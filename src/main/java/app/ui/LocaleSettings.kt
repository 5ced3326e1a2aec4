package app.ui

import java.util.Locale

/** The enrolment screens' texts: string resources named by their key in lower case. */
object LocaleSettings {
    private var language: String = Locale.getDefault().language

    /** Follows the device language; component is the reader configuration's path, which holds no texts. */
    fun observeLanguage(component: String?) {
        language = Locale.getDefault().language
    }

    @JvmStatic
    fun getCurrentLanguage(): String = language

    /** The text of key, or key itself when there is none. */
    @JvmStatic
    fun localize(key: String?): String {
        if (key == null) return ""
        val context = ApplicationHolder.applicationContext
        val id = context.resources.getIdentifier(key.lowercase(Locale.ROOT), "string", context.packageName)
        return if (id != 0) context.getString(id) else key
    }

    @JvmStatic
    fun localize(key: LocaleKey): String = localize(key.name)

    @JvmStatic
    fun localize(key: ChipReadText): String = localize(key.name)
}

fun localize(key: LocaleKey): String = LocaleSettings.localize(key)

fun localize(key: ChipReadText): String = LocaleSettings.localize(key)
