/*
 * Turns WindowInfoTracker listener callbacks into a cold Flow: each collection registers its own
 * listener, buffers updates in a channel, and unregisters when collection ends.
 */
package app.ui

import android.app.Activity
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * An implementation of [WindowLayoutRepository] that provides the [WindowLayoutInfo] reported
 * by the [WindowInfoTracker].
 */
internal class WindowLayoutRepositoryImpl(
  private val metricsCalculator: WindowMetricsCalculator,
  private val windowInfoTracker: WindowInfoTracker
) : WindowLayoutRepository {
  override fun windowLayoutInfo(activity: Activity): Flow<WindowLayoutInfo> = flow {
    // Holds up to 10 pending updates; when the buffer is full the oldest is discarded, so trySend
    // never fails for lack of capacity.
    val channel = Channel<WindowLayoutInfo>(
      capacity = 10,
      onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val consumer = ValueConsumer<WindowLayoutInfo> { WindowLayoutInfo -> channel.trySend(WindowLayoutInfo) }
    // The executor runs each task inline, so callbacks reach the channel on whichever thread calls
    // execute.
    windowInfoTracker.addListener(activity, { it.run() }, consumer)
    try {
      for (info in channel) {
        emit(info)
      }
    } finally {
      // The channel is never closed, so this runs when the collector is cancelled or emit throws,
      // and it removes the listener.
      windowInfoTracker.removeListener(consumer)
    }
  }
}
