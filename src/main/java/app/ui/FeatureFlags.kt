package app.ui

/** Process-wide boolean flags held in memory. */
internal object FeatureFlags {

  /** Always returns false. */
  fun isFeatureLocked(): Boolean {
    return false
  }

  /**
   * These values are not persisted; each starts false in every new process.
   */
  var syncPending: Boolean = false

  var dialogShown: Boolean = false

  var loggingEnabled: Boolean = false
}
