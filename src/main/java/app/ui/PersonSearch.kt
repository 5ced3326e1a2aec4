/*
 * Runs a biographic match for a scanned document and exposes the outcome as LiveData.
 * checkDocumentMatch starts a liveData coroutine and hands its emit function to SearchLoader. The
 * loader raises enabledState, builds PassportInfo from the stored VLN value and the request, and
 * collects AiaClient.matchBiographic through ResultCollector. For each result, the collector
 * lowers enabledState, emits one SearchEvent and reports a Tracker status.
 */
package app.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import javax.inject.Inject
import kotlinx.coroutines.flow.FlowCollector

class PersonSearch @Inject constructor()
    : ObservableFlags()
{
    /** Matches a scanned passport against the visa application of the VLN; one event per call. */
    fun checkDocumentMatch(request: ContentItem): LiveData<SearchEvent> =
        liveData { SearchLoader(this@PersonSearch, request).load(FlowCollector { emit(it) }) }

    class SearchLoader(
        private val owner: PersonSearch,
        private val request: ContentItem
    ) {
        suspend fun load(events: FlowCollector<SearchEvent>) {
            owner.enabledState.value = true
            // The request's headline, description and body become the document number, nationality
            // and date of birth; a null description or body is sent as an empty string.
            AiaClient.matchBiographic(
                data = PassportInfo(
                    vln = SubmissionStore.getSecureValue(EventType.VLN),
                    tdNumber = request.headline,
                    nationality = request.description ?: "",
                    dateOfBirth = request.body ?: ""
                )
            ).collect(ResultCollector(owner, events))

        }

        private class ResultCollector(
            private val owner: PersonSearch,
            private val events: FlowCollector<SearchEvent>
        )
            : FlowCollector<Result2<MatchResult>>
        {
            override suspend fun emit(value: Result2<MatchResult>) {
                // Cleared before the event is emitted, so the flag is already false when an
                // observer receives the event.
                owner.enabledState.value = false
                when (value) {
                    is Result2.Success -> {
                        if (value.value.isMatch) {
                            events.emit(SearchEvent.Passed)
                            Tracker.report(Tracker.Status.PASSED, Tracker.Outcome.PASSED)
                        } else {
                            events.emit(SearchEvent.Mismatched(value.value.errorCode, value.value.errorMessage))
                            // For example, errorCode 1001 is reported as FAILED, while any other
                            // code, including null, is reported as NA.
                            val outcome =
                                if (value.value.errorCode == 1001) Tracker.Outcome.FAILED
                                else Tracker.Outcome.NA
                            Tracker.report(Tracker.Status.FAILED,  outcome)
                        }
                    }
                    is Result2.ApiError -> {
                        events.emit(SearchEvent.Unavailable)
                        Tracker.report(Tracker.Status.NA, errorCode = value.code, message = value.message ?: "")
                    }
                    is Result2.Failure -> {
                        // Unlike ApiError, a Failure carries no error code, so null is reported;
                        // both branches send an empty message when none is given.
                        events.emit(SearchEvent.Unavailable)
                        Tracker.report(Tracker.Status.NA, errorCode = null, message = value.message ?: "")
                    }
                }
            }
        }
    }
}
