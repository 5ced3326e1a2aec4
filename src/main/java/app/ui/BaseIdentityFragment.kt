package app.ui

import androidx.fragment.app.Fragment

/**
 * Common base of the identity confirm screens.
 */
open class BaseIdentityFragment : Fragment()
