/*
 * Offers Compose wrappers that play a raw resource video through an ExoPlayer shown in a
 * PlayerView. RawVideoPlayer autoplays without controls and shares a loop counter with
 * PlaybackEndListener to replay a limited number of times. RawVideoAspectRatio shows a paused
 * player with controls, boxed to 16:9. Each keeps one remembered player and hands it to
 * BindPlayerToLifecycle, which pauses, resumes and finally releases it with the host lifecycle.
 */
package app.ui

import androidx.annotation.RawRes
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.RawResourceDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

@Composable
fun RawVideoPlayer(
    @RawRes resId: Int,
    modifier: Modifier = Modifier,
    repeatCount: Int = 3,
    onEnded: () -> Unit = {},
    shouldRestart: Boolean = false,
) {
    val context = LocalContext.current

    // Remembered without keys, so one player lasts while this composable stays in the composition,
    // until lifecycle destroy releases it.
    val player = remember {
        ExoPlayer.Builder(context)
            .build()
    }

    // Number of times the video has been started so far
    val loopCounter = remember { mutableStateOf(1) }
    BindPlayerToLifecycle(player)

    val playerView =
        remember { PlayerView(context) }

    val uri = RawResourceDataSource.buildRawResourceUri(resId)
    // Keyed on the URI, so the media list is replaced only when resId changes, not on every
    // recomposition.
    remember(player, uri) { player.setMediaItems(listOf(MediaItem.fromUri(uri))) }
    playerView.controllerAutoShow = false
    playerView.isClickable = false
    playerView.player = player

    // Keyed on the player, which never changes, so preparation and listener registration run once
    // and listeners are not duplicated.
    LaunchedEffect(player) {
        player.prepare()
        player.playWhenReady = true
        player.repeatMode = Player.REPEAT_MODE_OFF
        player.addListener(PlaybackEndListener(onEnded, repeatCount, player, loopCounter))
    }

    AndroidView(factory = { playerView }, modifier = modifier)

    // Reruns whenever the flag flips, and only a true value counts as a fresh start: counter 2
    // becomes 3, then playback replays from zero.
    LaunchedEffect(shouldRestart) {
        if (shouldRestart) {
            loopCounter.value++
            player.seekTo(0)
        }
    }
}

@Composable
fun BindPlayerToLifecycle(
    player: ExoPlayer,
    playOnPause: Boolean = false,
    playOnResume: Boolean = true,
) {
    val lifecycleOwner by rememberUpdatedState(LocalLifecycleOwner.current)

    // Keyed on the owner, so when it changes the old observer is removed through
    // LifecycleDisposable before a new one is attached.
    DisposableEffect(lifecycleOwner) {
        val lifecycle = lifecycleOwner.lifecycle
        val observer = PlayerLifecycleObserver(player, playOnPause, playOnResume)

        lifecycle.addObserver(observer)

        LifecycleDisposable(lifecycle, observer)
    }
}

@Composable
fun RawVideoAspectRatio(
    @RawRes resId: Int,
    modifier: Modifier = Modifier,
) {
    val ctx = LocalContext.current

    val player = remember {
        ExoPlayer.Builder(ctx)
            .build()
    }

    val uri = RawResourceDataSource.buildRawResourceUri(resId)
    val mediaItem = remember(uri) { MediaItem.fromUri(uri) }

    LaunchedEffect(player) {
        player.setMediaItem(mediaItem)
        player.prepare()
        player.playWhenReady = false
    }

    // Both flags are false, so resuming never starts playback, and the user starts it from the
    // controls.
    BindPlayerToLifecycle(player, playOnPause = false, playOnResume = false)

    val playerView =
        remember { PlayerView(ctx) }

    AndroidView(
        factory = {
            playerView.apply {
                setPlayer(player)
                useController = true
                // Controls hide after one second without interaction.
                controllerShowTimeoutMs = 1000
                setShowNextButton(false)
                setShowPreviousButton(false)
                setShowRewindButton(true)
                setShowFastForwardButton(true)
            }
        },
        modifier = modifier
            .aspectRatio(16f / 9f),
    )
}
