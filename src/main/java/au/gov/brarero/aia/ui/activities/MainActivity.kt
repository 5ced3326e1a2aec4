/*
 * Hosts the app's navigation shell: it inflates the main layout by hand, then wires a navigation
 * drawer, a toolbar and a NavController, and sends back presses through its own rules. onCreate
 * must run first, because it sets binding, navController and drawerToggle, which every other
 * method reads. Each destination change switches the toolbar between the drawer icon (landing,
 * contact page, contact completion) and a back arrow. Both the toolbar arrow and the system back
 * button end in navigateBack. The companion builds an intent that onCreate reads once, on a fresh
 * launch, to jump straight to a given destination.
 */
package au.gov.brarero.aia.ui.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import androidx.viewbinding.ViewBindings
import au.gov.brarero.aia.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.navigation.NavigationView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.ui.ExternalLink
import app.ui.ExternalLinks
import app.ui.MainBinding
import app.ui.Outcome

/**
 * Hosts the primary navigation graph and the global drawer/back-stack shell.
 */
class MainActivity : AppCompatActivity() {
    /**
     * These lateinit fields are assigned only in onCreate; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: MainBinding
    private lateinit var navController: NavController
    private lateinit var drawerToggle: ActionBarDrawerToggle

    /**
     * Created enabled and registered in onCreate against this activity's lifecycle, so system back
     * presses go to navigateBack instead of the default finish.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            navigateBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bind the layout's views; a missing one is reported by its resource name.
        val rootView = layoutInflater.inflate(R.layout.activity_main, null, false)
        val appBarLayout = ViewBindings.findChildViewById<AppBarLayout>(rootView, R.id.appBarLayout)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.appBarLayout))
        val drawerLayout = ViewBindings.findChildViewById<DrawerLayout>(rootView, R.id.drawerLayout)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.drawerLayout))
        val navigationView = ViewBindings.findChildViewById<NavigationView>(rootView, R.id.navigationView)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.navigationView))
        val toolbar = ViewBindings.findChildViewById<Toolbar>(rootView, R.id.toolbar)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.toolbar))
        // The cast requires the root of activity_main to be a LinearLayout; any other root type
        // throws ClassCastException here.
        binding = MainBinding(rootView as LinearLayout, appBarLayout, drawerLayout, navigationView, toolbar)
        setContentView(binding.root)
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        // Must come after setContentView, since findNavController searches the current content
        // view for navHostFragment and throws IllegalStateException if no NavController is found
        // there.
        navController = Navigation.findNavController(this, R.id.navHostFragment)

        drawerToggle = ActionBarDrawerToggle(
            this,
            binding.drawerLayout,
            binding.toolbar,
            R.string.open_drawer,
            R.string.close_drawer
        )
        binding.drawerLayout.addDrawerListener(drawerToggle)
        // syncState makes the toggle icon match whether the drawer is open right now.
        drawerToggle.syncState()

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Returning true from this listener marks the tapped item as selected in the
        // NavigationView.
        binding.navigationView.setNavigationItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                R.id.home -> navController.navigate(R.id.landingFragment, null, null)
                R.id.contact -> navController.navigate(R.id.contactPageFragment, null, null)
                R.id.access -> navController.navigate(R.id.accessVerificationFragment, null, null)
                R.id.how_to_use -> {
                    try {
                        // loadLinks may return null, and then nothing opens. Any exception from
                        // the lookup or from startActivity (for example, no app can view the URL)
                        // goes to Crashlytics, and the inner try stops a Crashlytics failure from
                        // escaping the listener.
                        ExternalLinks.loadLinks(ExternalLink.HOW_TO_USE_APP)?.let { url ->
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        }
                    } catch (e: Exception) {
                        try {
                            FirebaseCrashlytics.getInstance().recordException(e)
                        } catch (ignored: Exception) {
                        }
                    }
                }
                R.id.faqs -> navController.navigate(R.id.faqCategoriesFragment, null, null)
                R.id.legal_policies -> navController.navigate(R.id.legalPoliciesFragment, null, null)
                R.id.check_status -> navController.navigate(R.id.checkStatusFragment, null, null)
                R.id.accessibility_statement -> {
                    try {
                        ExternalLinks.loadLinks(ExternalLink.ACCESSIBILITY_NOTICE)?.let { url ->
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        }
                    } catch (e: Exception) {
                        try {
                            FirebaseCrashlytics.getInstance().recordException(e)
                        } catch (ignored: Exception) {
                        }
                    }
                }

                else -> println("#### Tapped: Unrecognised menu item")
            }
            // The drawer closes after every tap, including unrecognised items and links that
            // failed to open.
            binding.drawerLayout.closeDrawers()
            true
        }

        navController.addOnDestinationChangedListener(::onDestinationChanged)

        // This runs only on a fresh launch; after recreation the NavController restores its own
        // back stack, and navigating again would push a duplicate. For example, createIntent
        // stores contactPageCompletionFragment under "destination", so that screen opens above the
        // graph's start destination.
        if (savedInstanceState == null) intent.extras?.takeIf { it.containsKey("destination") }?.let { extras ->
            val destinationIndex = extras.getInt("destination")
            navController.navigate(destinationIndex, null, null)
        }
    }

    /**
     * Restores the drawer icon and replaces the back-arrow click handler set in
     * onDestinationChanged with toggleDrawer.
     */
    fun showDrawerIndicator() {
        drawerToggle.isDrawerIndicatorEnabled = true
        drawerToggle.syncState()
        binding.toolbar.navigationContentDescription = "Open menu"
        binding.toolbar.setNavigationOnClickListener { toggleDrawer() }
    }

    /**
     * Shows or hides the whole app bar; GONE also removes its space from the layout.
     */
    fun setProgressVisible(visible: Boolean) {
        if (visible) {
            binding.appBarLayout.visibility = View.VISIBLE
        } else {
            binding.appBarLayout.visibility = View.GONE
        }
    }

    /**
     * Checks only the navigationView drawer, so both toggleDrawer and the back handling depend on
     * that single view.
     */
    private fun isDrawerOpen(): Boolean = binding.drawerLayout.isDrawerOpen(binding.navigationView)

    private fun onDestinationChanged(
        navController: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // Only these three destinations get the drawer icon; every other one gets the back arrow,
        // which routes through invokeBackNavigation.
        when (destination.id) {
            R.id.landingFragment, R.id.contactPageCompletionFragment, R.id.contactPageFragment -> {
                showDrawerIndicator()
            }
            else -> {
                drawerToggle.isDrawerIndicatorEnabled = false
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                binding.toolbar.setNavigationIcon(R.drawable.baseline_reply_24)
                binding.toolbar.navigationContentDescription = "Back"
                binding.toolbar.setNavigationOnClickListener { invokeBackNavigation() }
            }
        }
    }

    private fun toggleDrawer() {
        if (isDrawerOpen()) {
            binding.drawerLayout.closeDrawers()
        } else {
            binding.drawerLayout.openDrawer(GravityCompat.START)
        }
    }

    /**
     * Back rules, in order: an open drawer closes first; the landing screen finishes, as do the
     * welcome and terms-update pages that lie above it before the terms are accepted; the contact
     * page and contact form each pop to a fixed parent; the completion screen returns to the form
     * only if the form sits just below it; otherwise go up, finishing when nothing is left to go
     * up to.
     */
    private fun navigateBack() {
        if (isDrawerOpen()) {
            binding.drawerLayout.closeDrawers()
        } else {
            val destinationId = navController.currentBackStackEntry?.destination?.id
            if (destinationId == R.id.landingFragment || destinationId == R.id.onBoardingViewPager2Fragment ||
                destinationId == R.id.legalAgreementFragment
            ) {
                finish()
            } else if (destinationId == R.id.contactPageFragment) {
                navController.popBackStack(R.id.landingFragment, false)
            } else if (destinationId == R.id.contactFormFragment) {
                navController.popBackStack(R.id.contactPageFragment, false)
            } else if (destinationId == R.id.contactPageCompletionFragment) {
                // Worked cases: with the stack landing, contactPage, contactForm, completion, the
                // previous entry is the form, so navigateUp returns to it. When the activity is
                // opened through createIntent, the entry below completion is the start
                // destination, so the stack pops to landing while keeping landing. If landing is
                // not on the stack, popBackStack returns false and nothing changes.
                val previousBackEntry = navController.previousBackStackEntry
                if (previousBackEntry == null || previousBackEntry.destination.id != R.id.contactFormFragment) {
                    navController.popBackStack(R.id.landingFragment, false)
                    return
                }
                navController.navigateUp()
            } else if (navController.navigateUp()) {
                return
            } else {
                finish()
            }
        }
    }

    /**
     * Used by the toolbar back arrow: an open drawer closes and the call stops there; otherwise
     * the same rules as the system back button apply.
     */
    private fun invokeBackNavigation() {
        if (isDrawerOpen()) {
            binding.drawerLayout.closeDrawers()
            return
        }
        navigateBack()
    }

    companion object {
        /**
         * Builds the launch intent read in onCreate. The Outcome is attached with a putExtra
         * overload, so it must be Parcelable or Serializable.
         */
        internal fun createIntent(context: Context, contactPageState: Outcome): Intent {
            return Intent(context, MainActivity::class.java).apply {
                putExtra("destination", R.id.contactPageCompletionFragment)
                putExtra("contact_page_state", contactPageState)
            }
        }
    }
}
