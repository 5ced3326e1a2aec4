package app.ui

import android.app.Activity
import android.content.Context
import kotlinx.coroutines.flow.Flow

/**
 * Provides the [WindowLayoutInfo] of an [Activity] as a [Flow].
 */
interface WindowLayoutRepository {
  /**
   * Creates a flow producer that provides [WindowLayoutInfo] instances associated with a
   * particular [Activity].
   */
  fun windowLayoutInfo(activity: Activity): Flow<WindowLayoutInfo>

  companion object {

    init {
      WindowLayoutRepository::class.simpleName
    }

    // Every repository from create passes through this factory, so a replacement affects only
    // later create calls.
    var factory: WindowLayoutRepositoryFactory = DefaultRepositoryFactory

    @JvmStatic
    fun create(context: Context): WindowLayoutRepository {
      val metricsCalculator = WindowMetricsCalculatorCompat
      val tracker = createWindowInfoTracker(context)
      val repository = WindowLayoutRepositoryImpl(metricsCalculator, tracker)
      return factory.create(repository)
    }

    /**
     * Uses the window extensions when they can be loaded, else the sidecar-backed tracker.
     */
    fun createWindowInfoTracker(context: Context): WindowInfoTracker {
      var tracker: WindowInfoTracker? = null
      try {
        // A null component leaves tracker null and falls back as well. Any Throwable, including a
        // missing class, is caught.
        ExtensionsLoader.getWindowLayoutComponent()?.let {
          tracker = ExtensionWindowInfoTracker(it)
        }
      } catch (e: Throwable) {
        // Fall back to the sidecar implementation if the extensions can't be loaded
        tracker = null
      }
      // getOrCreate returns one shared instance, so every repository without extensions shares a
      // single tracker.
      return tracker ?: WindowInfoTrackerImpl.getOrCreate(context)
    }
  }
}
