/*
 * Pauses MainActivity's player while a call rings or is answered, and restarts it when the call
 * goes idle. The activity registers this listener only on Android S and later, and only when
 * READ_PHONE_STATE is granted. It shares the activity's player, text and button. On idle,
 * isLooping acts as the resume flag: togglePlayback sets looping on start and clears it on a user
 * pause, and these call pauses leave it on.
 */
package com.lanlaria.chaupaisahibpathinpunjabi;

import android.telephony.TelephonyManager;

public final class MainCallStateListener extends MainActivity.PhoneCallCallback {
    public final MainActivity activity;

    public MainCallStateListener(MainActivity activity) {
        // The base callback is an inner class of MainActivity, so its constructor needs the
        // enclosing activity given this way.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onCallStateChanged(int state) {
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                if (activity.player.isPlaying()) {
                    activity.waheguruText.setText(" ");
                    activity.player.pause();
                    activity.playButton.setBackgroundResource(R.drawable.ic_play_circle_outline_black_24dp);
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                if (activity.player.isLooping()) {
                    activity.waheguruText.setText("ਸਤਿਨਾਮ ਜੀ ਵਾਹਿਗੁਰੂ ਜੀ - Satnam Ji Waheguru Ji - सतिनाम जी वाहिगुरु जी");
                    activity.player.start();
                    activity.playButton.setBackgroundResource(R.drawable.ic_pause);
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (activity.player.isPlaying()) {
                    activity.waheguruText.setText(" ");
                    activity.player.pause();
                    activity.playButton.setBackgroundResource(R.drawable.ic_play_circle_outline_black_24dp);
                }
                break;
            default:
                break;
        }
    }
}
