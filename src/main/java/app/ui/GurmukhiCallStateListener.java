/*
 * Pauses the GurmukhiPath activity's media player when a call rings or is answered, and restarts
 * it when the phone goes idle if the activity's playState is 1. Each change also swaps the play
 * button icon to match. It reads and writes the activity's mediaPlayer, playButton and playState
 * fields directly, with no state of its own.
 */
package app.ui;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.lanlaria.chaupaisahibpathinpunjabi.GurmukhiPath;
import com.lanlaria.chaupaisahibpathinpunjabi.R;

public final class GurmukhiCallStateListener extends PhoneStateListener {
    public final GurmukhiPath activity;

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            
            if (activity.mediaPlayer.isPlaying()) {
                activity.mediaPlayer.pause();
                activity.playButton.setBackgroundResource(R.drawable.ic_play_circle_outline_black_24dp);
            }
            
        } else if (state == TelephonyManager.CALL_STATE_IDLE) {
            
            // Resuming checks playState rather than isPlaying because the player was paused by an
            // earlier branch; this listener never changes playState, so the activity's play intent
            // survives the call.
            if (activity.playState == 1) {
                activity.mediaPlayer.start();
                activity.playButton.setBackgroundResource(R.drawable.ic_pause);
            }
            
        } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            
            if (activity.mediaPlayer.isPlaying()) {
                activity.mediaPlayer.pause();
                activity.playButton.setBackgroundResource(R.drawable.ic_play_circle_outline_black_24dp);
            }
            
        }
        
        super.onCallStateChanged(state, incomingNumber);
    }

    public GurmukhiCallStateListener(GurmukhiPath activity) {
        this.activity = activity;
    }
}
