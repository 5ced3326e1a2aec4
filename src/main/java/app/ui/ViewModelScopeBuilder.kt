package app.ui

import androidx.lifecycle.ViewModel

/** Makes a scope's view models: key -> (view model class, constructor call). */
class ViewModelScopeBuilder(private val providers: Map<String, Pair<Class<out ViewModel>, () -> ViewModel>>) {
    fun keyOf(modelClass: Class<*>): String? = providers.entries.firstOrNull { it.value.first == modelClass }?.key

    fun build(key: String): ViewModel = providers.getValue(key).second()
}
