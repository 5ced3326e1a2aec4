/*
 * Shows an about page with a version value and a build date row. onCreateView inflates the layout
 * and builds a binding from five row layouts, eight text views and a divider, throwing with the
 * name of the first missing view. onViewCreated sets the title and fills the values. The date text
 * is the package's last update time from PackageManager, formatted as day/month/year with 24-hour
 * time. The date label and its container are shown when getBuildDate returns a value and hidden
 * when it returns null.
 */
package au.gov.brarero.aia.ui.fragments.main

import android.annotation.SuppressLint
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.icu.text.SimpleDateFormat
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.ui.AboutPageBinding
import app.ui.AboutPageViewModel
import au.gov.brarero.aia.R
import java.util.Date
import androidx.constraintlayout.widget.ConstraintLayout as ana

class AboutPageFragment : Fragment() {
    /**
     * Activity-scoped, so it is shared with other fragments of the same activity; created on first
     * access.
     */
    private val viewModel: AboutPageViewModel by lazy {
        ViewModelProvider(requireActivity()).get(AboutPageViewModel::class.java)
    }

    /**
     * Non-null from onCreateView until onDestroyView.
     */
    private var binding: AboutPageBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_about_page, container, false)
        // id is updated before each lookup, so the error below names the first view not found. For
        // example, if rows one to five and the first two texts exist but text_about_3 does not,
        // the nested ifs exit with id set to text_about_3.
        var id = R.id.layout_about_1
        val firstRow = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_about_1)
        if (firstRow != null) {
            id = R.id.layout_about_2
            val secondRow = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_about_2)
            if (secondRow != null) {
                id = R.id.layout_about_3
                val thirdRow = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_about_3)
                if (thirdRow != null) {
                    id = R.id.layout_about_4
                    val fourthRow = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_about_4)
                    if (fourthRow != null) {
                        // Cast after the fourth row is found. A root of another type fails here
                        // with ClassCastException, before the remaining lookups run.
                        val root = view as ana
                        id = R.id.layout_about_5
                        val fifthRow = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_about_5)
                        if (fifthRow != null) {
                            id = R.id.text_about_1
                            val firstText = ViewBindings.findChildViewById<TextView>(view, R.id.text_about_1)
                            if (firstText != null) {
                                id = R.id.text_about_2
                                val secondText = ViewBindings.findChildViewById<TextView>(view, R.id.text_about_2)
                                if (secondText != null) {
                                    id = R.id.text_about_3
                                    val thirdText = ViewBindings.findChildViewById<TextView>(view, R.id.text_about_3)
                                    if (thirdText != null) {
                                        id = R.id.text_about_4
                                        val fourthText = ViewBindings.findChildViewById<TextView>(view, R.id.text_about_4)
                                        if (fourthText != null) {
                                            id = R.id.text_about_5
                                            val fifthText = ViewBindings.findChildViewById<TextView>(view, R.id.text_about_5)
                                            if (fifthText != null) {
                                                id = R.id.text_about_6
                                                val sixthText = ViewBindings.findChildViewById<TextView>(view, R.id.text_about_6)
                                                if (sixthText != null) {
                                                    id = R.id.text_about_7
                                                    val seventhText = ViewBindings.findChildViewById<TextView>(view, R.id.text_about_7)
                                                    if (seventhText != null) {
                                                        id = R.id.text_about_8
                                                        val eighthText = ViewBindings.findChildViewById<TextView>(view, R.id.text_about_8)
                                                        if (eighthText != null) {
                                                            id = R.id.divider_about
                                                            val divider = ViewBindings.findChildViewById<View>(view, R.id.divider_about)
                                                            if (divider != null) {
                                                                // Built only after all fourteen lookups succeeded:
                                                                // five rows, eight texts and the divider.
                                                                binding = AboutPageBinding(
                                                                    root,
                                                                    firstRow,
                                                                    secondRow,
                                                                    thirdRow,
                                                                    fourthRow,
                                                                    root,
                                                                    fifthRow,
                                                                    firstText,
                                                                    secondText,
                                                                    thirdText,
                                                                    fourthText,
                                                                    fifthText,
                                                                    sixthText,
                                                                    seventhText,
                                                                    eighthText,
                                                                    divider
                                                                )

                                                                return binding!!.root
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup; getResourceName gives a readable name for the
        // missing view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Applied each time the view is created, so a rebuilt view sets the title again.
        requireActivity().setTitle(R.string.text_activity_about_title)

        binding!!.apply {
            // The version text is a literal here, not read from the package info.
            versionValue.text = "2.3.0"
            val buildDate =  getBuildDate()
            // GONE removes the label and the container from layout, so the rows below close the
            // gap instead of leaving blank space.
            if (buildDate != null) {
                buildDateValue.text = buildDate
                buildDateLabel.visibility = View.VISIBLE
                buildDateContainer.visibility = View.VISIBLE
            } else {
                buildDateLabel.visibility = View.GONE
                buildDateContainer.visibility = View.GONE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases view references once the view is destroyed.
        binding = null
    }

    /**
     * The lint warning about SimpleDateFormat without an explicit Locale is suppressed, so the
     * pattern is applied with the device's default locale.
     */
    @SuppressLint("SimpleDateFormat")
    private fun getBuildDate(): String? {
        // The package manager and name come from the application's base context, so the lookup
        // targets this app's own package.
        val packageManager: PackageManager =
            requireActivity().application.baseContext.packageManager
        val packageName: String = requireActivity().application.baseContext.packageName

        // Flags 0 requests no extra fields. If the lookup throws, for example because the name is
        // not found, the stack trace is printed and packageInfo becomes null.
        val packageInfo: PackageInfo? = try {
            packageManager.getPackageInfo(packageName, 0)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // The pattern gives a two-digit day and month, a four-digit year and 24-hour time, so a
        // time of seven seconds past 21:05 prints as 21:05:07.
        val sdf= SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
        // lastUpdateTime is milliseconds since the epoch, wrapped in a Date and formatted in the
        // device's default time zone.
        return sdf.format(if(packageInfo != null) Date(packageInfo.lastUpdateTime) else null)
    }
}
