package app.ui

import androidx.lifecycle.ViewModel

/**
 * Activity-scoped model of the About page; it holds no state yet.
 */
class AboutPageViewModel : ViewModel()
