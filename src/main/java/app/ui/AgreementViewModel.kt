package app.ui

import androidx.lifecycle.ViewModel

/**
 * Activity-scoped model of the read-only agreement pages; it holds no state yet.
 */
class AgreementViewModel : ViewModel()
