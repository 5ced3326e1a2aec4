/*
 * Holds the intro texts and activity classes for the scan, read and confirm steps, each with a
 * default. The retry and finish activities stay null unless given. The bounded class types mean
 * each slot accepts only intro-activity or profile-activity subclasses.
 */
package app.ui

import aero.sita.sif.base.BaseIntroActivity
import aero.sita.sif.base.BaseProfileActivity
import aero.sita.sif.traveldocument.ConfirmDocumentActivity
import aero.sita.sif.traveldocument.ReadDocumentIntroActivity
import aero.sita.sif.traveldocument.ScanDocumentIntroActivity

class IntroConfig(
    var scanTexts: List<IntroText> = listOf(
        IntroText("en", "Intro scan title", "Intro scan title", "Intro scan tip", "Scan", R.string.intro_scan)
    ),
    var readTexts: List<IntroText> = listOf(
        IntroText("en", "Intro scan title", "Intro scan title", "Intro scan tip", "Scan", R.string.intro_scan)
    ),
    val scanActivity: Class<out BaseIntroActivity<*>> = ScanDocumentIntroActivity::class.java,
    val readActivity: Class<out BaseIntroActivity<*>> = ReadDocumentIntroActivity::class.java,
    val confirmActivity: Class<out BaseProfileActivity> = ConfirmDocumentActivity::class.java,
    val retryActivity: Class<out BaseIntroActivity<*>>? = null,
    val finishActivity: Class<out BaseProfileActivity>? = null,
) : IntroBase()
