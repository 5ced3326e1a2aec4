/*
 * Either Initial, or a Failure whose code and description may each be null.
 */
package app.ui

internal sealed class Result {
  data object Initial : Result()
  data class Failure(val code: Int?, val description: String?) : Result()
}
