/*
 * Binds each FAQ item to a row with its title and its HTML-rendered description. Every
 * case-insensitive match of searchQuery is wrapped in a yellow background span. The adapter reads
 * the given list by position, so changes to that list or to searchQuery show only as rows are next
 * bound.
 */
package app.ui

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the questions of items, the list the caller filters in place; each occurrence of
 * searchQuery is highlighted, ignoring case.
 */
class FaqsAdapter(
    private val context: Context,
    private val items: List<FaqItem>,
) : RecyclerView.Adapter<FaqsAdapter.ViewHolder>() {

    var searchQuery: String = ""

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.requireChild(R.id.faqTitle)
        val description: TextView = view.requireChild(R.id.faqDescription)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_faq, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = highlight(item.title)
        // The description is rendered from HTML before highlighting, so matches are found in the
        // visible text and never inside tags.
        holder.description.text = highlight(
            HtmlCompat.fromHtml(item.description, HtmlCompat.FROM_HTML_MODE_LEGACY)
        )
    }

    override fun getItemCount() = items.size

    private fun highlight(text: CharSequence): CharSequence {
        if (searchQuery.isBlank()) return text
        val spannable = SpannableString(text)
        // Example: the query "pass" in "Passport and passes" is found at 0. The search then
        // resumes at 4 and finds 13, giving two spans.
        var start = text.indexOf(searchQuery, ignoreCase = true)
        while (start >= 0) {
            spannable.setSpan(
                BackgroundColorSpan(Color.YELLOW),
                start,
                start + searchQuery.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            // Resuming at the end of the match keeps the spans from overlapping and makes the loop
            // always advance.
            start = text.indexOf(searchQuery, start + searchQuery.length, ignoreCase = true)
        }
        return spannable
    }
}
