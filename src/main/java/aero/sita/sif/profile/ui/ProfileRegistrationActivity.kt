/*
 * Shows a registration screen that starts a sync for profileId once and then renders whatever
 * state LanguageSyncViewModel reports. The view model's flow drives both the body (a progress
 * message while Registering, a confirmation once Registered) and the bottom bar (a Done button
 * only once Registered). A separate LiveData, enabledStateMutable, controls a full-screen loading
 * overlay that is composed after the scaffold so it draws on top of it. Pressing Done closes the
 * task's activities through finishAffinity.
 */
package aero.sita.sif.profile.ui

import aero.sita.sif.base.BaseProfileActivity
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.asLiveData
import app.ui.ActionButton
import app.ui.AppScaffold
import common.AppShapes
import app.ui.AppTheme
import app.ui.LanguageSyncViewModel
import common.LoadingOverlayColor
import common.PrimaryColor
import common.ProfileScreen
import app.ui.TranslationKey
import common.loadingMessage
import app.ui.localize
import app.ui.observeOnce
import common.toolbarTitle

open class ProfileRegistrationActivity : BaseProfileActivity(), ProfileScreen {
    /**
     * viewModels() ties the instance to this activity, so it survives configuration changes and
     * both the flow and the overlay flag read the same object.
     */
    private val viewModel: LanguageSyncViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent()
    }

    @OptIn(ExperimentalMaterial3Api::class)
    open fun setContent() {
        setContent {
            // collectAsState recomposes this content on every emission, and both when blocks below
            // branch on this single value, so the body and the bottom bar never show different
            // states.
            val state by viewModel.flow.collectAsState()

            // Keyed on Unit, the effect runs when the content first enters composition and not
            // again on state changes, so one sync is started per composition. Observing is what
            // makes the LiveData collect the returned flow, and BooleanObserver discards each
            // emitted Boolean.
            LaunchedEffect(Unit) {
                viewModel.syncInternal(profileId).asLiveData()
                    .observeOnce(this@ProfileRegistrationActivity, BooleanObserver)
            }

            AppTheme {
                AppScaffold(
                    topBar = {
                        TopAppBar(
                            title = {
                                Text(
                                    getBiometricTitle(),
                                    style = MaterialTheme.typography.toolbarTitle,
                                )
                            },
                            navigationIcon = { },
                            colors = TopAppBarDefaults.topAppBarColors(
                                containerColor = Color.White,
                                navigationIconContentColor = Color.Black,
                                titleContentColor = Color.Black,
                            ),
                        )
                    },
                    bottomBar = {
                        when (state) {
                            // No bottom bar while registering; it appears only in the Registered
                            // state.
                            LanguageSyncViewModel.Registering -> {
                            }
                            LanguageSyncViewModel.Registered -> {
                                showDoneButton()
                            }
                            else -> {
                            }
                        }
                    },
                ) { innerPadding ->
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.White)
                            .padding(innerPadding),
                    ) {
                        // Any state other than Registering or Registered leaves an empty white
                        // column under the top bar.
                        when (state) {
                            LanguageSyncViewModel.Registering -> {
                                showRegistering()
                            }
                            LanguageSyncViewModel.Registered -> {
                                showSuccess()
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
            // Composed after the AppTheme block as a sibling root, so when it is visible the
            // overlay covers the scaffold, including its top and bottom bars.
            showLoading()
        }
    }

    /**
     * showRegistering
     *
     * Shows the registering text with a progress indicator
     */
    @Composable
    fun showRegistering() {
        // Fills the padded body and centres the message and spinner in both directions.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                "Please wait while your passport is being registered\u2026.",
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
            )
            Spacer(
                modifier = Modifier.height(8.dp),
            )
            CircularProgressIndicator()
        }
    }

    /**
     * Full-screen overlay shown while the view model reports work in progress.
     */
    @Composable
    fun showLoading() {
        // The !! requires enabledStateMutable to hold a value by the first composition;
        // observeAsState without an initial value yields null until then, and that would throw
        // here. When the value is false nothing is drawn.
        if (viewModel.enabledStateMutable.observeAsState().value!!) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(LoadingOverlayColor, RectangleShape)
                    // Consumes clicks so the content below cannot be used while loading.
                    .clickable { },
                contentAlignment = Alignment.Center,
            ) {
                // Forms a white card with medium rounded corners in the centre of the dimmed
                // backdrop.
                Column(
                    modifier = Modifier
                        .background(Color.White, AppShapes.medium)
                        .padding(32.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    CircularProgressIndicator(color = PrimaryColor)
                    Spacer(
                        modifier = Modifier.height(16.dp),
                    )
                    Text(
                        text = localize(TranslationKey.GENERIC_PLEASE_WAIT_DESC),
                        style = MaterialTheme.typography.loadingMessage,
                    )
                }
            }
        }
    }

    /**
     * Shows the registration confirmation
     */
    @Composable
    fun showSuccess() {
        // Centred the same way as showRegistering, so switching states swaps the text in place.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                "Thank you.",
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            Spacer(
                modifier = Modifier.height(
                    8.dp,
                ),
            )
            Text(
                "Passport successfully registered.",
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
            )
        }
    }

    @Composable
    fun showDoneButton() {
        // finishAffinity closes this activity and every activity below it in the task that shares
        // its affinity, so Done leaves the whole flow and does not return to a previous screen.
        ActionButton(primaryText = "Done", primaryAction = {
            finishAffinity()
        })
    }

    companion object {
        @JvmStatic
        fun getBiometricTitle(): String = localize(TranslationKey.BIOMETRIC_PROFILE_REGISTRATION_TITLE)
    }
}
