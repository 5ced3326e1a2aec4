/*
 * Reacts to the player reaching its end by reporting each ending, then replaying from the start
 * while the shared loop counter is below the repeat count, otherwise parking at the end.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

class PlaybackEndListener(
    private val onEnded: () -> Unit,
    private val repeatCount: Int,
    private val player: ExoPlayer,
    private val loopCounter: MutableState<Int>
) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        if (playbackState == Player.STATE_ENDED) {
            onEnded()
            // With the counter starting at 1 and repeatCount 3, the first two endings raise it to
            // 2 and 3 and replay, and the third ending stops.
            if (loopCounter.value < repeatCount) {
                loopCounter.value++
                player.seekTo(0)
            } else {
                player.seekTo(player.duration)
            }
        }
    }
}
