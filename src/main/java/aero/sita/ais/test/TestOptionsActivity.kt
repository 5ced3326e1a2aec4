/*
 * Shows a scrollable Jetpack Compose screen of test options inside a themed Scaffold, whose
 * top-bar icon closes the activity. Three switches read and write boolean fields on FeatureFlags
 * directly, so flipping one changes state held outside this screen. Below them sit DemoContent and
 * a button that opens MainActivity with a fixed sample traveller record, wrapped as a
 * LivePhotoExemption outcome, plus a destination resource id. The activity keeps no fields of its
 * own, and all screen state lives either in composition or in those shared objects.
 */
package aero.sita.ais.test

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.AppCheckManager
import app.ui.ComposableCache
import app.ui.AppTopBar
import app.ui.DemoContent
import app.ui.FeatureFlags
import app.ui.Outcome
import app.ui.SettingToggle
import app.ui.SignatureHasher
import app.ui.ThemedSurface
import app.ui.UserInfo
import au.gov.brarero.aia.R
import au.gov.brarero.aia.ui.activities.MainActivity
import java.io.Serializable

class TestOptionsActivity : ComponentActivity() {
    /**
     * The opt-in covers the Material 3 APIs used in the Scaffold and top bar, which are marked
     * experimental.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            ThemedSurface {
                Scaffold(
                    topBar = {
                        AppTopBar(
                            ComposableCache.primaryTextSlot,
                            navigationIcon = {
                                IconButton(
                                    onClick = { finish() },
                                    content = ComposableCache.dialogIconSlot
                                )
                            }
                        )
                    }
                ) { paddingValues ->
                    // Collected only to observe the flow; the value itself is not used.
                    AppCheckManager.tokenFlow.collectAsState(initial = null)
                    val uiController = LocalSoftwareKeyboardController.current
                    val context = LocalContext.current
                    // Keyed on the package name, so the hash is computed once and then reused
                    // across recompositions instead of being recalculated each time.
                    val signature = remember(context.packageName) {
                        SignatureHasher.getSignatureHash(context)
                    }

                    // Scaffold insets are applied first, then 16dp of horizontal padding, then the
                    // scroll modifier, so scrolling happens inside the padded area and long
                    // content can still be reached on small screens.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(paddingValues)
                            .padding(horizontal = 16.dp, vertical = 0.dp)
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        // spacedBy adds gaps only between children, never before the first one, so
                        // this zero-size Spacer creates a 16dp gap at the top.
                        Spacer(Modifier)
                        // Each switch's checked value is read from FeatureFlags when the screen
                        // composes, and its change callback writes the new value straight back to
                        // the same field.
                        SettingToggle(
                            headlineContent = stringResource(R.string.enable_logging),
                            supportingContent = stringResource(R.string.enable_logging_desc),
                            checked = FeatureFlags.loggingEnabled,
                            onCheckedChange = { FeatureFlags.loggingEnabled = it }
                        )
                        SettingToggle(
                            headlineContent = stringResource(R.string.enable_sync),
                            supportingContent = stringResource(R.string.enable_sync_desc),
                            checked = FeatureFlags.syncPending,
                            onCheckedChange = { FeatureFlags.syncPending = it }
                        )
                        SettingToggle(
                            headlineContent = stringResource(R.string.dialog_shown),
                            supportingContent = stringResource(R.string.dialog_shown_desc),
                            checked = FeatureFlags.dialogShown,
                            onCheckedChange = { FeatureFlags.dialogShown = it }
                        )

                        DemoContent()

                        // The zero-size Spacer sits between two 16dp gaps, which leaves 32dp
                        // between DemoContent and the button.
                        Spacer(Modifier)

                        // On click, the button builds an explicit Intent carrying two extras.
                        // "destination" holds a resource id, and "contact_page_state" holds the
                        // sample outcome. Renaming either key changes what MainActivity receives
                        // under it.
                        Button(
                            onClick = {
                                val i = Intent(this@TestOptionsActivity, MainActivity::class.java)
                                i.putExtra("destination", R.id.live_photo_exemption_fragment)
                                val state = Outcome.LivePhotoExemption(
                                    UserInfo(
                                        name = "HAPPY TRAVELLER ",
                                        email = "",
                                        token = "",
                                        country = "",
                                        passportNumber = "TA1234567",
                                        nationalityCode = "AUS",
                                        dateOfBirth = "02/12/2020"
                                    )
                                )
                                i.putExtra("contact_page_state", state as Serializable)
                                startActivity(i)
                            },
                            content = ComposableCache.boxContentSlot
                        )

                        // This trailing Spacer adds a 16dp gap below the button, so the button
                        // does not sit flush against the bottom of the scrolled content.
                        Spacer(Modifier)
                    }
                }
            }
        }
    }
}
