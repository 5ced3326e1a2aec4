package app.ui

import androidx.lifecycle.ViewModel

/** Base of the app's view models. */
abstract class Base : ViewModel()
