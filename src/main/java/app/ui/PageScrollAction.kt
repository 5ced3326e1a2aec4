/*
 * Click handler object that, each time it is invoked, launches a coroutine in the given scope to
 * animate the pager to its fixed page index.
 */
package app.ui

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalPagerApi::class)
internal class PageScrollAction(
    private val scope: CoroutineScope,
    private val state: PagerState,
    private val index: Int,
) : () -> Unit {

    override fun invoke() {
        launchScroll()
    }

    private fun launchScroll() {
        scope.launch {
            state.animateScrollToPage(index)
        }
    }
}
