/*
 * Abstract activity base that joins the profile activity base with QuickIntroContract.
 */
package aero.sita.sif.other

import aero.sita.sif.base.BaseProfileActivity

import app.ui.QuickIntroContract

abstract class QuickIntroActivity : BaseProfileActivity(), QuickIntroContract {

    companion object

}
