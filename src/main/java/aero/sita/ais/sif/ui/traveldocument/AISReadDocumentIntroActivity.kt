/*
 * Builds the chip-reading intro screen on top of the Regula intro activity. onCreate picks one
 * ReadChipIntroContent bundle of resources and links. The choice rests on the country code, and
 * outside "USA" also on the tracker result's priority. The Compose screen, the failure message and
 * the neutral-button handler all read that bundle. Because introContent is lateinit, any code that
 * reads it before onCreate assigns it throws UninitializedPropertyAccessException.
 */
package aero.sita.ais.sif.ui.traveldocument

import aero.sita.ais.sif.R
import aero.sita.poc.regulatraveldocument.ui.RegulaReadDocumentIntroActivity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import app.ui.AppHolder
import app.ui.AppScaffold
import app.ui.ExternalLink
import app.ui.ExternalLinks
import app.ui.InfoCard
import app.ui.AppTopBar
import app.ui.BottomActionButton
import app.ui.ScreenTracker
import app.ui.SettingsButtonKt
import app.ui.Step
import app.ui.ThemedSurface
import com.google.firebase.crashlytics.FirebaseCrashlytics

class AISReadDocumentIntroActivity: RegulaReadDocumentIntroActivity() {

    override fun hasNeutralButton(): Boolean = true

    /**
     * Resolves the failure text from whichever bundle onCreate chose, so the wording differs
     * between the US, back-chip and front-chip cases.
     */
    override val failureDescription: String
        get() = getString(introContent.failedChipReadMessage)

    override fun canGoBack(): Boolean = false

    /**
     * Assigned exactly once, in onCreate, right after super.onCreate returns.
     */
    private lateinit var introContent: ReadChipIntroContent

    // Logs the action and opens the neutral alert link in an external viewer
    override fun onNeutralClick() = onDismiss()

    /**
     * Logs a screen view using the chip-more-info event name and this class's simple name, then
     * opens the bundle's neutral URL with an ACTION_VIEW intent.
     */
    fun onDismiss() {
        // Any exception raised while logging or launching the intent, for example
        // ActivityNotFoundException when no app can view the URL, is recorded to Crashlytics
        // instead of escaping the click handler.
        try {
            // orEmpty hands the logger an empty string when the bundle has no neutral URL.
            ScreenTracker.logScreenView(getString(R.string.chip_more_info_event), javaClass.simpleName, introContent.neutralAlertActionUrl.orEmpty())
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(introContent.neutralAlertActionUrl)))
        } catch (exception: Exception) {
            // A failure while reporting is swallowed too, so an error can never reach the caller
            // from either path.
            try {
                FirebaseCrashlytics.getInstance().recordException(exception)
            } catch (ignored: Exception) {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // For example, countryCode "USA" gets the US video and the DATA_PAGE_CHIP_SCAN link
        // whatever the priority. Any other code with priority 2 gets the back-chip bundle. Any
        // other priority, such as 1, falls to the front-chip bundle.
        introContent = when (countryCode) {
            "USA" -> ReadChipIntroContent(
                videoResourceId = R.raw.us_intro_chip_scan,
                description = R.string.chip_description_us,
                descriptionLinkText = R.string.chip_description_link_us,
                descriptionExternalLinkUrl = ExternalLinks.getLink(ExternalLink.DATA_PAGE_CHIP_SCAN),
                listItems = R.array.read_chip_intro,
                failedChipReadMessage = R.string.chip_us_dialog_description,
                neutralAlertActionUrl = ExternalLinks.getLink(ExternalLink.DATA_PAGE_CHIP_SCAN)
            )
            else -> {
                // The tracker result is read once, when the activity is created, so a later
                // priority change does not swap the content of an open screen.
                when (AppHolder.tracker.getResult().priority) {
                    2 -> ReadChipIntroContent(
                        videoResourceId = R.raw.non_chip_back,
                        description = R.string.error_chip_back,
                        descriptionLinkText = R.string.error_chip_back_link,
                        descriptionExternalLinkUrl = ExternalLinks.getLink(ExternalLink.BACK_CHIP_SCAN),
                        listItems = R.array.read_chip_back_intro,
                        failedChipReadMessage = R.string.chip_non_us_back_dialog_description,
                        neutralAlertActionUrl = ExternalLinks.getLink(ExternalLink.BACK_CHIP_SCAN)
                )
                    else -> ReadChipIntroContent(
                        videoResourceId = R.raw.non_chip_front,
                        description = R.string.error_chip_front,
                        descriptionLinkText = R.string.error_chip_front_link,
                        descriptionExternalLinkUrl = ExternalLinks.getLink(ExternalLink.FRONT_CHIP_SCAN),
                        listItems = R.array.read_chip_front_intro,
                        failedChipReadMessage = R.string.chip_non_us_front_dialog_description,
                        neutralAlertActionUrl = ExternalLinks.getLink(ExternalLink.FRONT_CHIP_SCAN)
                    )
                }
            }
        }
    }

    override fun setupContent() {
        setContent {
            ThemedSurface {
                renderChipIntro()
            }
        }
    }

    /**
     * The title and body text are fixed, while the heading, link and bullets come from the chosen
     * bundle. The scaffold's padding keeps the card clear of the top and bottom bars.
     */
    @Composable
    private fun renderChipIntro() = AppScaffold(
        topBar = { renderTopBar() },
        bottomBar = { renderBottomBar() },
        body = { paddingValues ->
            InfoCard(
                modifier = Modifier.padding(paddingValues),
                step = Step.CHIP,
                illustrationRes = introContent.videoResourceId,
                titleRes = R.string.video_description_chip_generic,
                headingRes = introContent.description,
                linkTextRes = introContent.descriptionLinkText,
                linkUrl = introContent.descriptionExternalLinkUrl,
                bodyRes = R.string.read_chip_title,
                bulletsRes = introContent.listItems
            )
        }
    )

    /**
     * Every Int field holds an Android resource ID from R.raw, R.string or R.array. Only the link
     * text and the two URLs may be null.
     */
    data class ReadChipIntroContent(
        val videoResourceId: Int,
        val description: Int,
        val descriptionLinkText: Int?,
        val descriptionExternalLinkUrl: String?,
        val listItems: Int,
        val failedChipReadMessage: Int,
        val neutralAlertActionUrl: String?
    )

    /**
     * The top bar has an empty title, and its only action is the settings button.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun renderTopBar() = AppTopBar(
        title = {},
        actions = { renderActionButton() }
    )

    /**
     * Tapping the settings button opens the exit-enrolment dialog instead of navigating away
     * directly.
     */
    @Composable
    private fun renderActionButton() =
        SettingsButtonKt.SettingsButton({ showExitEnrolmentDialog() }, currentComposer, 0)

    /**
     * The click handler comes from the base class's getPrimaryAction, which runs each time this
     * bar composes.
     */
    @Composable
    private fun renderBottomBar() = BottomActionButton(
        textRes = R.string.chip_intro_button,
        onClick = getPrimaryAction(),
    )

    companion object
}
