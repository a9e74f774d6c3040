/*
 * Pauses the activity's media player while a phone call rings or is answered, and resumes it when
 * the call goes idle. Ringing and offhook are handled alike, and only a playing player is touched.
 * Resuming on idle depends only on the activity's playState being 1, not on whether this listener
 * paused anything.
 */
package com.lanlaria.chaupaisahibpathinpunjabi;

import android.telephony.TelephonyManager;

public final class GurmukhiPathCallListener extends GurmukhiPath.BaseCallStateCallback {
    public final GurmukhiPath activity;

    public GurmukhiPathCallListener(GurmukhiPath activity) {
        // The base callback is an inner class of GurmukhiPath, so its constructor must be given
        // the enclosing activity instance this way.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onCallStateChanged(int state) {
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                if (activity.mediaPlayer.isPlaying()) {
                    activity.mediaPlayer.pause();
                    activity.playButton.setBackgroundResource(R.drawable.ic_play_circle_outline_black_24dp);
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                if (activity.playState == 1) {
                    activity.mediaPlayer.start();
                    activity.playButton.setBackgroundResource(R.drawable.ic_pause);
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (activity.mediaPlayer.isPlaying()) {
                    activity.mediaPlayer.pause();
                    activity.playButton.setBackgroundResource(R.drawable.ic_play_circle_outline_black_24dp);
                }
                break;
            default:
                break;
        }
    }
}
