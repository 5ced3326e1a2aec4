package app.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import androidx.lifecycle.ViewModel

/**
 * Checks a ContentItem against the rules for its document type and emits the resulting state.
 */
class RuleChecker : ViewModel() {

    /**
     * Sealed class to represent the type of processing to do on a ContentItem
     */
    sealed class Result {
        object Unchecked : Result()
        object Approved : Result()
        object Denied : Result()
        data class Cancelled(private val error: ServiceError) : Result()

        data class AgainstRule(val rulesResult: RulesResult) : Result()
    }

    /*
     * Emits the state of a ContentItem checked against the rules for a document type.
     * **/
    class RuleCheckCollector(val rules: RuleChecker, val request: ContentItem, val type: DocumentType) {
        suspend operator fun invoke(collector: FlowCollector<Result>): Unit = collector.emit(
            value = run state@{
                // Rules are evaluated before the exception check, so evaluateRules runs even when
                // the item ends up Cancelled.
                val allRules = evaluateRules(request)
                // A recorded exception overrides every other outcome, including rule failures.
                request.owner?.let { e -> return@state Result.Cancelled(e) }

                (request.state == type || ProcessConfig.isMrzTimeoutEnabled).not().let { cancellationRequired ->
                    if (cancellationRequired) {
                        // When the state differs from type and the timeout flag is off, the item
                        // stays Unchecked and the rule results are ignored.
                        Result.Unchecked
                    } else {
                        allRules.overallResult.not().let { denied ->
                            if (denied) Result.AgainstRule(allRules) else when (type) {
                                // BARCODE and VISA are denied even when every rule passes; only
                                // other types reach the profile lookup.
                                DocumentType.BARCODE -> Result.Denied
                                DocumentType.VISA -> Result.Denied
                                else -> if (evaluateMatch(rules, request)) Result.Approved else Result.Denied
                            }
                        }
                    }
                }
            }
        )
    }

    /** The check of one scanned document, delivered once to the scan screen. */
    fun validateWithTimeout(request: ContentItem, type: DocumentType): LiveData<Result> =
        flow { RuleCheckCollector(this@RuleChecker, request, type)(this) }.asLiveData(viewModelScope.coroutineContext)

    companion object {
        /**
         * True only when a stored profile detail matches on both fields; an empty store gives
         * false.
         */
        suspend fun evaluateMatch(rule: RuleChecker, request: ContentItem): Boolean =
            DatabaseHolder.database.sessionDao.loadProfileDetails().any {
                it.accessNumber == request.headline && it.documentType == request.videoUrl
            }

        fun evaluateRules(request: ContentItem): RulesResult {
            return Rule.evaluate(request)
        }
    }
}
