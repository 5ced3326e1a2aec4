package app.ui

import androidx.annotation.DrawableRes

/** Kind of a status message, with the icon StatusIcon draws for it. */
enum class StatusType(@DrawableRes val icon: Int) {
    INFO(R.drawable.baseline_info_24),
}
