/*
 * MediaPlayer completion listener that passes its stored ReadChipActivity to
 * ReadChipActivity.restartVideo each time playback completes, ignoring which player finished.
 */
package app.ui;

import aero.sita.poc.regulatraveldocument.ui.ReadChipActivity;

import android.media.MediaPlayer;

public final class ReadChipCompletionListener implements MediaPlayer.OnCompletionListener {
    private ReadChipActivity activity;

    public ReadChipCompletionListener(ReadChipActivity activity) {
        this.activity = activity;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer it) {
        ReadChipActivity.restartVideo(activity);
    }
}
