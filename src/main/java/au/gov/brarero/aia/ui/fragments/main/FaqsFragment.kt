/*
 * Shows a searchable list of FAQ entries built from notices, limited to one category when the
 * fragment arguments name one. On view creation the activity-scoped view model's full list is
 * rebuilt and copied into the filtered list, and the filtered list is what the adapter is given.
 * Each text change refills the filtered list by matching the query against titles and
 * HTML-stripped descriptions, then updates the result count and empty-state views and tells the
 * adapter to redraw. The search button moves to a separate search screen, and losing focus on the
 * input hides the soft keyboard.
 */
package au.gov.brarero.aia.ui.fragments.main

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.SpannableString
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.BaseFragment
import app.ui.FaqItem
import app.ui.FaqsAdapter
import app.ui.MainViewModel
import app.ui.NoticeRepository
import app.ui.ScreenTracker
import app.ui.SpacingItemDecoration
import au.gov.brarero.aia.R
import au.gov.brarero.aia.databinding.FragmentFaqsBinding
import com.google.android.material.textfield.TextInputEditText

class FaqsFragment: BaseFragment() {

    private var category: String? = null

    /**
     * Scoped to the activity, so allFaqs and filteredFaqs outlive this fragment's view and are
     * shared with other fragments of the same activity; requireActivity means first use must come
     * after the fragment is attached.
     */
    private val viewModel: MainViewModel by lazy {
        ViewModelProvider(requireActivity())[MainViewModel::class.java]
    }

    private lateinit var binding: FragmentFaqsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFaqsBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().setTitle(R.string.faqs)

        // Null when there are no arguments or no "faq_category" key, in which case every notice is
        // listed.
        category = arguments?.getString("faq_category")

        // Both lists are cleared first because the view model outlives the view; without this,
        // coming back to the screen would append a second copy of every entry.
        viewModel.allFaqs.clear()
        viewModel.filteredFaqs.clear()

        val notices = if (category != null) {
            NoticeRepository.getNoticesByCategory(category!!)
        } else {
            NoticeRepository.getNotices()
        }

        for (notice in notices) {
            // A missing header or text becomes an empty string, so every FaqItem gets non-null
            // title and description.
            viewModel.allFaqs.add(FaqItem(notice.header ?: "",notice.text ?: ""))
        }

        // The filtered list starts as a full copy so the unsearched screen shows everything.
        viewModel.filteredFaqs.addAll(viewModel.allFaqs)

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = FaqsAdapter(requireContext(),viewModel.filteredFaqs)

        // The binding and RecyclerView are new on each onViewCreated, so this adds one decoration
        // per RecyclerView.
        binding.recyclerView.addItemDecoration(
            SpacingItemDecoration(
                binding.recyclerView.resources.getDimensionPixelSize(R.dimen.spacingMedium)
            )
        )

        binding.resultCount.visibility = View.GONE
        binding.emptyState.visibility = View.GONE

        binding.searchInput.addTextChangedListener(SearchTextWatcher())

        binding.searchButton.iconRes = R.drawable.ic_next
        binding.searchButton.bindLabel(
            R.string.search,
            null,
            null,
            R.layout.label_button_content,
        )

        binding.searchButton.setOnClickListener {
            navigateToSearch(this)
        }

        binding.searchInput.onFocusChangeListener = FaqsFocusListener(binding.searchInput)

        ScreenTracker.trackScreen(this, "Faqs")
    }

    /**
     * The empty state and the search button are never visible together: showing one hides the
     * other.
     */
    private fun updateEmptyState(show:Boolean){
        binding.emptyState.visibility = if(show) View.VISIBLE else View.GONE
        binding.searchButton.visibility = if(show) View.GONE else View.VISIBLE
    }

    inner class SearchTextWatcher: TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            viewModel.filteredFaqs.clear()

            // A query of only spaces counts as blank here and restores the full list.
            if(binding.searchInput.text.toString().isBlank()){
                //Add all faqs
                viewModel.filteredFaqs.addAll(viewModel.allFaqs)
            } else {
                //Filter faqs
                viewModel.filteredFaqs.clear()
                // Case-insensitive substring match on the title, or on the description after HTML
                // parsing, so tags and entities are not matched literally; for example a
                // description "Tea &amp; cake" reads as "Tea & cake", so "&" matches but "amp"
                // does not.
                viewModel.filteredFaqs.addAll(
                    viewModel.allFaqs.filter {
                        (it.title.contains(binding.searchInput.text.toString(), true) ||
                                SpannableString(Html.fromHtml(it.description.toString(), Html.FROM_HTML_MODE_LEGACY)).contains(binding.searchInput.text.toString(), true))
                    }
                )
            }

            updateResultCount()
            binding.recyclerView.adapter?.let { adapter ->
                (adapter as FaqsAdapter).searchQuery = binding.searchInput.text.toString()
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Uses isEmpty rather than isBlank, so a spaces-only query, which the watcher treats as no
     * filter, shows the count of all entries; for example three spaces over 12 FAQs shows the
     * count for 12.
     */
    private fun updateResultCount() {
        if (binding.searchInput.text.toString().isEmpty()) {
            binding.resultCount.visibility = View.GONE
            updateEmptyState(false)
        } else {
            updateEmptyState(false)
            if (viewModel.filteredFaqs.isNotEmpty()) {
                binding.resultCount.visibility = View.VISIBLE
                binding.resultCount.text = getString(R.string.faq_results_count, viewModel.filteredFaqs.size)
            } else {
                updateEmptyState(true)
                binding.resultCount.visibility = View.GONE
                binding.resultCount.text = getString(R.string.faqs_no_match_found)
            }
        }
    }

    inner class FaqsFocusListener(private val searchInput: TextInputEditText) : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            onSearchFocusChanged(this@FaqsFragment, searchInput, hasFocus)
        }
    }

    companion object {
        @JvmStatic
        fun navigateToSearch(fragment: FaqsFragment) {
            // Logs a screen view labelled with the search string plus the host activity and
            // fragment class names before navigating.
            ScreenTracker.logScreenView(fragment.getString(R.string.search), fragment.requireActivity().javaClass.simpleName, fragment.javaClass.simpleName)
            NavHostFragment.findNavController(fragment).navigate(R.id.action_faqsFragment_to_faqsSearchFragment)
        }

        @JvmStatic
        fun onSearchFocusChanged(fragment: FaqsFragment, searchInput: View, hasFocus: Boolean) {
            // Only losing focus hides the keyboard; gaining focus leaves it to the system.
            if (!hasFocus) {
                val imm = fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(searchInput.windowToken, 0)
            }
        }
    }
}
