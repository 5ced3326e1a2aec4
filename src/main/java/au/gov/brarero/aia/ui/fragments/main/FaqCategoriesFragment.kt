/*
 * Lists the FAQ categories from NoticeRepository in a vertical RecyclerView with fixed spacing
 * between items. Tapping a category logs a screen view and navigates to the details screen,
 * passing the category string in a Bundle. The binding is nullable: it is set in onCreateView and
 * cleared in onDestroyView, so the !! uses are valid only between those two calls.
 */
package au.gov.brarero.aia.ui.fragments.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.BaseFragment
import app.ui.FaqCategoriesBinding
import app.ui.FaqCategoryAdapter
import app.ui.NoticeRepository
import app.ui.SpacingItemDecoration
import app.ui.StringUtils
import au.gov.brarero.aia.R

class FaqCategoriesFragment : BaseFragment() {
    /**
     * Holds the view binding only while the view exists.
     */
    private var binding: FaqCategoriesBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FaqCategoriesBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set activity title
        requireActivity().setTitle(R.string.frequently_asked_question)

        // Retrieve FAQ categories from the repository
        val categories = app.ui.NoticeRepository.getCategories()

        binding!!.categoryList.apply {
            layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

            // The click lambda receives the category string. That string is logged cut to 100
            // characters, and the log names the host activity as the source.
            adapter = FaqCategoryAdapter(requireContext(), categories) { category ->
                app.ui.ScreenTracker.logScreenView(
                    description = StringUtils.truncate(category,100),
                    source = requireActivity().javaClass.simpleName,
                    destination = FaqsFragment::class.java.simpleName
                )
                // Navigate to the detail fragment with selected category
                val bundle = Bundle().apply {
                    // The full, untruncated category travels under the key "faq_category".
                    putString("faq_category", category)
                }
                NavHostFragment.findNavController(this@FaqCategoriesFragment)
                    .navigate(R.id.action_faqCategoriesFragment_to_faqCategoryDetailsFragment, bundle, null)
            }
            // The spacing_10 dimension is converted to whole pixels for the decoration.
            addItemDecoration(
                app.ui.SpacingItemDecoration(
                    resources.getDimensionPixelSize(R.dimen.spacing_10)
                )
            )
        }

        // Track screen view in analytics
        app.ui.ScreenTracker.trackScreen(this, "FAQ Categories")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view hierarchy be freed while the fragment itself
        // stays alive on the back stack.
        binding = null
    }

    companion object
}
