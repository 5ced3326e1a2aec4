package app.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

/** Makes the view models whose keys the component lists; any other goes to the default factory. */
class HiltViewModelFactory(
    private val viewModelKeys: Set<String>,
    private val delegate: ViewModelProvider.Factory,
    private val builder: ViewModelScopeBuilder
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        val key = builder.keyOf(modelClass)
        return if (key != null && key in viewModelKeys) builder.build(key) as T else delegate.create(modelClass, extras)
    }
}
