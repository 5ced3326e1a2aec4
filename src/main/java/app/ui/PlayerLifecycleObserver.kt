/*
 * Maps host lifecycle events onto an ExoPlayer: pause and resume set whether it plays when ready,
 * destroy stops and releases it, and other events are ignored.
 */
package app.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer

internal class PlayerLifecycleObserver(
    private val player: ExoPlayer,
    private val playOnPause: Boolean,
    private val playOnResume: Boolean,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) =
        when (event) {
            Lifecycle.Event.ON_PAUSE -> player.setPlayWhenReady(playOnPause)
            Lifecycle.Event.ON_RESUME -> player.setPlayWhenReady(playOnResume)

            // After release the player cannot be used again, so a recreated host needs a new
            // instance.
            Lifecycle.Event.ON_DESTROY -> {
                player.stop()
                player.release()
            }

            else -> Unit
        }
}
