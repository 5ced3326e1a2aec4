package app.ui

import androidx.fragment.app.Fragment

/**
 * Common base of the app's View-based fragments.
 */
open class BaseFragment : Fragment()
