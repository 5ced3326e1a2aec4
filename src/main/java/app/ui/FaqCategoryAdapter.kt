/*
 * Shows one row per category string, each a TextView inflated from item_faq_category. The list is
 * read by position, and its size gives the row count. A tapped row passes its category to the
 * callback given at construction.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Lists the FAQ category names; a tap hands the category to onCategoryClick.
 */
class FaqCategoryAdapter(
    private val context: Context,
    private val categories: List<String>,
    private val onCategoryClick: (String) -> Unit,
) : RecyclerView.Adapter<FaqCategoryAdapter.ViewHolder>() {

    class ViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)

    /**
     * The item layout's root must be a TextView, or this cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(context).inflate(R.layout.item_faq_category, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val category = categories[position]
        holder.name.text = category
        /**
         * The listener captures the category bound here, so a recycled holder reports its current
         * category after every rebind.
         */
        holder.name.setOnClickListener { onCategoryClick(category) }
    }

    override fun getItemCount() = categories.size
}
