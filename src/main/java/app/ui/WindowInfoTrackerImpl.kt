package app.ui

import android.app.Activity
import android.content.Context
import androidx.window.layout.SidecarCompat
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * A [WindowInfoTracker] backed by an optional [Sidecar]. Without a sidecar, every listener
 * receives a [WindowLayoutInfo] without features.
 *
 * @param sidecar the [Sidecar] that reports window layout changes, or null if none is available.
 */
internal class WindowInfoTrackerImpl(
  var sidecar: Sidecar?
) : WindowInfoTracker {

  /**
   * Copy-on-write lets the sidecar callback iterate without taking the lock while add and remove
   * change the list under it.
   */
  val listeners = CopyOnWriteArrayList<ListenerRegistration>()

  init {
    sidecar?.setSidecarCallback(SidecarLayoutListener())
  }

  override fun addListener(
    activity: Activity,
    executor: Executor,
    consumer: ValueConsumer<WindowLayoutInfo>
  ) {
    lock.withLock {
      if (sidecar == null) {
        // If Sidecar is not available there is no feature.
        consumer.accept(WindowLayoutInfo(emptyList()))
        return@withLock
      }
      // Checked before adding, so the new registration does not count itself. Only the first
      // registration for an activity asks the sidecar for a layout.
      val hasListener = listeners.any { it.activity == activity }
      val registration = ListenerRegistration(activity, executor, consumer)
      listeners.add(registration)
      if (hasListener) {
        // The first match is an earlier registration, because add appends. If it has no info yet,
        // nothing is sent now; the next sidecar callback reaches every registration.
        listeners.find { it.activity == activity }?.windowInfo?.let {
          registration.windowInfo = it
          registration.executor.execute(DeliverWindowInfo(registration, it))
        }
      } else {
        sidecar!!.requestWindowLayout(activity)
      }
    }
  }

  override fun removeListener(consumer: ValueConsumer<WindowLayoutInfo>) {
    lock.withLock {
      if (sidecar == null) {
        // If sidecar is not available there is no feature, and nobody has registered callback
        return
      }
      // One consumer may be registered for several activities. Each activity's sidecar callback is
      // released only when no registration for it remains.
      val deletedSidecarRegistrations = listeners.filter { it.consumer === consumer }
      listeners.removeAll(deletedSidecarRegistrations)
      deletedSidecarRegistrations.forEach {
        val hasSubsequentRegistrations = listeners.any { listener -> it.activity == listener.activity }
        if (!hasSubsequentRegistrations) {
          sidecar?.releaseWindowLayoutCallback(it.activity)
        }
      }
    }
  }

  /**
   * A helper class to manage the registrations of [WindowInfoTracker] callbacks.
   */
  class ListenerRegistration(
    val activity: Activity,
    val executor: Executor,
    val consumer: ValueConsumer<WindowLayoutInfo>
  ) {
    var windowInfo: WindowLayoutInfo? = null
  }

  /**
   * An implementation of [Sidecar.SidecarCallback] interface which is used to dispatch events
   * from the [Sidecar] class with the listeners.
   */
  internal inner class SidecarLayoutListener : Sidecar.SidecarCallback {
    /**
     * Stores the info so later registrations for the same activity can be replayed it. Delivery
     * then goes through each registration's own executor.
     */
    override fun onWindowLayoutChanged(
      activity: Activity,
      windowLayoutInfo: WindowLayoutInfo
    ) = listeners.forEach {
      if (it.activity == activity) {
        it.windowInfo = windowLayoutInfo
        it.executor.execute(DeliverWindowInfo(it, windowLayoutInfo))
      }
    }
  }

  companion object {

    @Volatile
    private var instance: WindowInfoTrackerImpl? = null

    private val lock = ReentrantLock()

    fun getOrCreate(context: Context): WindowInfoTrackerImpl =
      instance ?: lock.withLock {
        instance ?: run {
          val sidecar = createSidecarIfSupported(context)
          WindowInfoTrackerImpl(sidecar).also { instance = it }
        }
      }

    /**
     * Returns a [SidecarCompat] if its version is at least the minimum supported one and its
     * interface validates, else null.
     */
    private fun createSidecarIfSupported(context: Context): Sidecar? {
      return try {
        // Check sidecar version only if sidecar exists
        val version = SidecarCompat.ihv.blB()
        if (version != null &&
          version.comparableValue() >= ApiVersion.minimumSupported().comparableValue()
        ) {
          val sidecar = SidecarCompat(context)
          if (sidecar.blC()) sidecar else null
        } else {
          null
        }
      } catch (e: Throwable) {
        // Any failure while probing the sidecar means it is not used.
        null
      }
    }
  }
}
