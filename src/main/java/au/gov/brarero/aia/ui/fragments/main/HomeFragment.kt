/*
 * Builds the home screen: an action button that launches the identity activity, a translated
 * warning banner when its text is not blank, and an optional scheduled-outage notice driven by
 * remote config. The outage notice needs start, end and lead days all present and parseable, the
 * server-clock time inside the window from start minus lead days to end, and no dismissal recorded
 * for that same start and end. The activity-scoped view model keeps the last start, end and
 * dismissal flag, so a closed banner stays closed when the view is rebuilt until the outage times
 * change. Closing the banner hides it and sets that flag.
 */
package au.gov.brarero.aia.ui.fragments.main

import android.content.Intent
import android.icu.util.Calendar
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import androidx.lifecycle.ViewModelProvider
import app.ui.DeviceHelper
import app.ui.MainViewModel
import app.ui.NoticeBannerView
import app.ui.RemoteConfigLoader
import app.ui.ServerClock
import app.ui.BaseFragment
import app.ui.Translations
import au.gov.brarero.aia.R
import au.gov.brarero.aia.databinding.FragmentHomeBinding
import au.gov.brarero.aia.ui.activities.IdentityActivity
import au.gov.brarero.aia.ui.activities.MainActivity
import app.ui.WarningBanner
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.text.SimpleDateFormat
import java.util.Locale

class HomeFragment: BaseFragment() {

    private val viewModel: MainViewModel by lazy {
        ViewModelProvider(requireActivity())[MainViewModel::class.java]
    }

    private lateinit var binding: FragmentHomeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setTitle(R.string.home)

        binding.actionButton.iconRes = R.drawable.ic_next
        binding.actionButton.bindLabel(
            R.string.identity_button_label,
            null,
            null,
            R.layout.label_button_content,
        )

        binding.actionButton.setOnClickListener {
            openIdentity(this)
        }

        // Turns on the host activity's progress indicator; if the host is not MainActivity the
        // cast fails and the exception is printed, and the rest of the screen is still built.
        try { (requireActivity() as MainActivity).setProgressVisible(true)} catch (exeception: Exception) { exeception.printStackTrace()}

        val warningMessage = Translations.translate("homeWarning")

        // A blank or whitespace-only translation leaves the warning banner untouched.
        if (!warningMessage.isBlank()) {
            binding.warningBanner.setContent(WarningBanner.Type.INFO, warningMessage)
        }


        // outage banner information
        val systemOutage = RemoteConfigLoader.getSystemOutage()
        val startTimeString = systemOutage?.startTime
        val endTimeString = systemOutage?.endTime
        val graceDays = systemOutage?.leadDays

        // Any missing field skips the outage notice entirely.
        if (startTimeString != null && endTimeString != null && graceDays != null) {
            val startTime = DeviceHelper.parseDate(startTimeString)
            // An unparseable date ends onViewCreated here; nothing else is set up after this
            // block, so only the notice is skipped.
            if (startTime == null) return
            val endTime = DeviceHelper.parseDate(endTimeString)
            if (endTime == null) return

            // Same outage as last time and already closed: keep it hidden. A new start or end
            // falls through and resets the dismissal below.
            if (viewModel.lastStart == startTime && viewModel.lastEnd == endTime && viewModel.bannerDismissed) {
                return
            }

            viewModel.lastStart = startTime
            viewModel.lastEnd = endTime
            viewModel.bannerDismissed = false

            val now = ServerClock.now()
            // Example: a start at 09:00 on day 10 with leadDays 3 opens the window at 09:00 on day
            // 7.
            val calendar = Calendar.getInstance().apply {
                time = startTime
                add(Calendar.DATE, -graceDays)  // Subtract grace days from start time
            }
            val graceStartTime = calendar.time
            // Both checks are strict, so a time exactly at the window's opening or at the end time
            // shows nothing.
            if (now.after(graceStartTime) && now.before(endTime)) {

                // Locale.ENGLISH keeps digits and the AM/PM marker in English whatever the device
                // locale; "hh:mma" gives text such as "09:30AM".
                val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
                val timeFormat = SimpleDateFormat("hh:mma", Locale.ENGLISH)  // Format for time (hh:mma)

                // Catches any failure in formatting or in filling the string resources, so a bad
                // format cannot crash the screen.
                val outageMessageResult = kotlin.runCatching {
                    val startDate = dateFormat.format(startTime)
                    val endDate = dateFormat.format(endTime)
                    // The zone abbreviation is taken from the start time only, and one
                    // abbreviation is shown for both times.
                    val timezoneAbbreviation = SimpleDateFormat(
                        "zzz",
                        Locale.ENGLISH
                    ).format(startTime)  // Get timezone abbreviation

                    val startTimeFormatted = timeFormat.format(startTime)
                    val endTimeFormatted = timeFormat.format(endTime)
                    // Compares the formatted day strings, so an outage from 09:00 to 17:00 on the
                    // same day uses the single-date wording, while one running past midnight names
                    // both dates.
                    if (startDate == endDate) {
                        getString(R.string.outage_same_day, startDate, startTimeFormatted, endTimeFormatted, timezoneAbbreviation)
                    } else {
                        getString(R.string.outage_different_days, startDate,startTimeFormatted, endDate,endTimeFormatted,timezoneAbbreviation)
                    }
                }

                outageMessageResult.onFailure { error ->
                    try {
                        FirebaseCrashlytics.getInstance().recordException(error)
                    } catch (e: Exception) {
                        // reporting is best effort
                    }
                    // Returns from onViewCreated, leaving the notice hidden; reporting errors are
                    // swallowed so they cannot crash the screen either.
                    return
                }

                outageMessageResult.onSuccess { outageMessage ->
                    binding.noticeBanner.setContent(
                        getString(R.string.scheduled_outage),
                        outageMessage
                    )
                    binding.noticeBanner.setOnClosePressedListener { hideWarningBanner(binding.noticeBanner, this) }
                    binding.noticeBanner.visibility = View.VISIBLE
                }
            }
        }
    }


    companion object {
        @JvmStatic
        fun openIdentity(fragment: HomeFragment) {
            val intent = Intent(fragment.requireActivity(), IdentityActivity::class.java)
            // The extra is set to false on this path.
            intent.putExtra("scanned_link", false)
            fragment.startActivity(intent)
        }

        @JvmStatic
        fun hideWarningBanner(tw: NoticeBannerView, fragment: HomeFragment) {
            val animSet = AnimationSet(false)
            val fadeOut: Animation = AlphaAnimation(1.0f, 0.0f)
            fadeOut.interpolator = AccelerateInterpolator()
            fadeOut.duration = 150

            animSet.addAnimation(fadeOut)
            tw.animation = animSet
            // Recording the dismissal in the view model is what the lastStart/lastEnd check in
            // onViewCreated reads to keep this outage's banner hidden later.
            fragment.viewModel.bannerDismissed = true
            tw.visibility = View.GONE
        }
    }

}
