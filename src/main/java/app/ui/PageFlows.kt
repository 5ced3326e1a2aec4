package app.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Flows for page data
 */
class PageFlows : BaseFlows() {
    companion object {
        /**
         * Load the page data by id. This will return a single emission.
         *
         * @param pageId The id of the page to load
         * @return The flow to load the page data
         */
        @JvmStatic
        fun loadPageFlow(pageId: Long): Flow<Pair<MediaEntry?, RatingEntry?>> {
            // The flow is cold, so both queries run again on every collection, on the collector's
            // context.
            return flow {
                // Pairs the first media record with the last rating record for the page; either
                // side is null when its list is empty.
                val emission: Pair<MediaEntry?, RatingEntry?> = Pair(
                    DatabaseHolder.database.cacheDao
                        .listRecords(pageId).firstOrNull(),
                    DatabaseHolder.database.documentDao
                        .listRecords(pageId).lastOrNull()
                )
                emit(emission)
            }
        }
    }
}
