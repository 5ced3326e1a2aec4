/*
 * Callback that, when invoked, animates the pager to one fixed page chosen at construction.
 */
package app.ui

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalPagerApi::class)
class ScrollToPageAction(
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
    private val page: Int,
) : () -> Unit {
    override fun invoke() = scrollToPage()

    private
    fun scrollToPage() {
        // Launching in scope keeps invoke non-suspending, so it returns at once and the animation
        // runs in the coroutine.
        scope.launch {
            pagerState.animateScrollToPage(page)
        }
    }
}
