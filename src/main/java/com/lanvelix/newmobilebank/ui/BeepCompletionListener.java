/*
 * Rewinds the MediaPlayer to position 0 each time playback completes, so the same player starts
 * again from the beginning on its next start.
 */
package com.lanvelix.newmobilebank.ui;

import android.media.MediaPlayer;

class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
    private final ScannerActivity activity;
    
    BeepCompletionListener(ScannerActivity scannerActivity) {
        this.activity = scannerActivity;
    }
    
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
