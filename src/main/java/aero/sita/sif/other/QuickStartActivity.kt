/*
 * Abstract activity base that joins the profile activity base with QuickStartContract.
 */
package aero.sita.sif.other

import aero.sita.sif.base.BaseProfileActivity

import app.ui.QuickStartContract

abstract class QuickStartActivity: BaseProfileActivity(), QuickStartContract
