/*
 * Pauses MainActivity's player when a call rings or is answered, blanks the waheguruText label and
 * shows the play icon. When the call ends it restores the caption, restarts the player and shows
 * the pause icon. All state lives in the activity's player, waheguruText and playButton fields.
 */
package app.ui;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.lanlaria.chaupaisahibpathinpunjabi.MainActivity;
import com.lanlaria.chaupaisahibpathinpunjabi.R;

public final class MainPhoneStateListener extends PhoneStateListener {
    public final MainActivity activity;

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            if (activity.player.isPlaying()) {
                activity.waheguruText.setText(" ");
                activity.player.pause();
                activity.playButton.setBackgroundResource(R.drawable.ic_play_circle_outline_black_24dp);
            }
        } else if (state == TelephonyManager.CALL_STATE_IDLE) {
            // The resume test is isLooping, not isPlaying, because the player is paused here; a
            // looping player that was paused for the call restarts, while a non-looping one stays
            // stopped.
            if (activity.player.isLooping()) {
                // This caption is the text the label shows while playback runs; the pause branches
                // replace it with a single space.
                String satnamText = "ਸਤਿਨਾਮ ਜੀ ਵਾਹਿਗੁਰੂ ਜੀ - Satnam Ji Waheguru Ji - \u0938\u0924\u093f\u0928\u093e\u092e \u091c\u0940 \u0935\u093e\u0939\u093f\u0917\u0941\u0930\u0941 \u091c\u0940";
                activity.waheguruText.setText(satnamText);
                activity.player.start();
                activity.playButton.setBackgroundResource(R.drawable.ic_pause);
            }
        } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            if (activity.player.isPlaying()) {
                activity.waheguruText.setText(" ");
                activity.player.pause();
                activity.playButton.setBackgroundResource(R.drawable.ic_play_circle_outline_black_24dp);
            }
        }
        
        super.onCallStateChanged(state, incomingNumber);
    }

    public MainPhoneStateListener(MainActivity activity) {
        this.activity = activity;
    }
}
