package app.ui

import androidx.lifecycle.ViewModel
import java.util.Date

/**
 * Activity-scoped state of the main screens: the FAQ lists and the outage banner's dismissal.
 */
class MainViewModel : ViewModel() {
    val allFaqs = mutableListOf<FaqItem>()
    val filteredFaqs = mutableListOf<FaqItem>()

    /** The outage window the banner last showed, and whether the user closed it. */
    var lastStart: Date? = null
    var lastEnd: Date? = null
    var bannerDismissed = false
}
