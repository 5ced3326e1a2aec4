/*
 * Outcomes are Serializable, so each case and its UserInfo must be serializable too.
 */
package app.ui

import java.io.Serializable

internal sealed interface Outcome : Serializable {
  data object Dismissed : Outcome
  data class SubmissionError(val user: UserInfo, val enquiryCategory: String) : Outcome
  data class LivePhotoExemption(val user: UserInfo) : Outcome
}
