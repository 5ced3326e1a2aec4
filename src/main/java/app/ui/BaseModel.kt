package app.ui

import androidx.lifecycle.ViewModel

/**
 * Base of the face-capture state holders, which the fragments share through the activity's
 * ViewModelProvider.
 */
abstract class BaseModel : ViewModel()
