package aero.sita.ais.sif.ui.traveldocument

import aero.sita.ais.sif.R
import aero.sita.poc.regulatraveldocument.ui.RegulaReadDocumentIntroActivity
import aero.sita.sif.traveldocument.ReadDocumentIntroCallback
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import app.ui.AnalyticsTracker
import app.ui.AppHolder
import app.ui.AppScaffold
import app.ui.AppTheme2
import app.ui.ExternalLink
import app.ui.ExternalLinks
import app.ui.InfoCard
import app.ui.OptionsSection
import app.ui.ScaffoldSlots
import app.ui.ScanType
import app.ui.SettingsButtonKt
import com.google.firebase.crashlytics.FirebaseCrashlytics

class AISReadDocumentIntroActivity: RegulaReadDocumentIntroActivity() {

    companion object

    /**
     * Enables the neutral alert button whose action is handled by onDismiss.
     */
    override fun hasNeutralButton(): Boolean = true

    override fun getFailureDescription(): String {
        return getString(introContent.failedChipReadMessage)
    }

    override fun canGoBack(): Boolean = false

    private lateinit var introContent: ReadChipIntroContent

    // Logs the action and opens the neutral alert link in an external viewer
    override fun onDismiss() {
        // startActivity throws ActivityNotFoundException when no installed app can open the URL;
        // any such failure, including one from logging, is caught so the dismiss never crashes the
        // activity.
        try {
            AnalyticsTracker.logEvent(getString(R.string.chip_more_info_event), javaClass.simpleName)
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(introContent.neutralAlertActionUrl)))
        } catch (exception: Exception) {
            // Reporting is wrapped separately so a failure inside Crashlytics itself is also
            // swallowed.
            try {
                FirebaseCrashlytics.getInstance().recordException(exception)
            } catch (ignored: Exception) {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // introContent is lateinit, so getFailureDescription, onDismiss and the composables throw
        // UninitializedPropertyAccessException if they read it before this assignment completes.
        introContent = when (getCountryCode()) {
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
                // Every country code other than "USA" uses the page type; 2 selects the back-side
                // resources and any other value falls through to the front-side ones.
                when (AppHolder.getTracker().getState().pageType) {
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

    /**
     * The composition reads introContent, so this relies on onCreate having already chosen the
     * content.
     */
    override fun setupContent() {
        setContent {
            AppTheme2.ThemedSurface {
                renderChipIntro()
            }
        }
    }

    @Composable
    private fun renderChipIntro() = AppScaffold(
        topBar = { renderTopBar() },
        bottomBar = { renderBottomBar() },
        content = { paddingValues ->
            InfoCard(
                modifier = Modifier.padding(paddingValues),
                scanType = ScanType.SCAN,
                videoResourceId = introContent.videoResourceId,
                videoDescriptionResourceId = R.string.video_description_chip_generic,
                description = introContent.description,
                descriptionLinkText = introContent.descriptionLinkText,
                descriptionExternalLinkUrl = introContent.descriptionExternalLinkUrl,
                listItemsResourceId = R.string.read_chip_title,
                listItems = introContent.listItems
            )
        }
    )

    /**
     * All Int fields are Android resource ids; the link text and both URLs are nullable because
     * the link lookups may yield nothing.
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

    @Composable
    private fun renderTopBar() = ScaffoldSlots.getTopBar(
        title = {},
        actions = { renderActionButton() }
    )

    @Composable
    private fun renderActionButton() =
        SettingsButtonKt.SettingsButton({ onActionClick() }, currentComposer, 0)

    /**
     * The primary button delegates to ReadDocumentIntroCallback, passing this activity.
     */
    @Composable
    private fun renderBottomBar() = OptionsSection(
        text = R.string.chip_intro_button,
        onClick = ReadDocumentIntroCallback(this),
    )

}
