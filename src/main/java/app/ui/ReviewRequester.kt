/*
 * Requests an in-app review at most once. It reads a stored flag and asks the config whether a
 * review is allowed. When both permit, it saves the flag before starting the Play review flow,
 * whose completion goes to ReviewFlowListener. Any exception is handed to onError.
 */
package app.ui

import android.app.Activity
import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.google.android.play.core.review.ReviewManagerFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

class ReviewRequester(private val config: Dismissable) {

	private val state = ReviewState()

	companion object {}

	/** starts review flow if not already requested and the config allows it */
	suspend fun requestReview(
		activity: Activity,
		onError: (Exception) -> Unit
	) {
		try {
			val pending: Boolean = isReviewPending(activity)
			val available: Boolean = config.isAvailable()
			if (pending && available) {
				// The flag is saved before the flow starts, so later calls see the review as
				// already requested even if the flow itself fails.
				PreferencesStore.dataStore(activity)
				 .edit { it[booleanPreferencesKey("in_app_review_requested")] = true }

				ReviewManagerFactory.create(activity).let { mgr ->
					mgr.requestReviewFlow().addOnCompleteListener(
					 ReviewFlowListener(mgr, activity, onError)
					)
				}
			}
		} catch (e: Exception) {
			onError(e)
		}
	}

	/** true while no review has been requested yet; false on error */
	private suspend fun isReviewPending(context: Context) = try {
		val flow: Flow<Boolean> = PreferencesStore
		 .observeFlag(context, "in_app_review_requested")
		 .catch { emit(true) }
		!flow.first()
	} catch (e: Exception) {
		false
	}
}
