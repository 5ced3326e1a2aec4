/*
 * Builds a context whose resources use a given locale. It creates a configuration context with
 * that locale and wraps it in this class.
 */
package app.ui

import android.content.Context
import android.content.ContextWrapper
import android.os.LocaleList
import java.util.Locale

class LocaleContextWrapper(base: Context) : ContextWrapper(base) {

    companion object {
        fun wrapWithLocale(context: Context, locale: Locale): ContextWrapper {
            var context = context
            val configuration = context.getResources().getConfiguration()
            val localeList = LocaleList(locale)
            // Sets the default LocaleList for the whole process, not just for the returned
            // context.
            LocaleList.setDefault(localeList)
            configuration.setLocales(localeList)
            context = context.createConfigurationContext(configuration)
            return LocaleContextWrapper(context)
        }
    }
}
