/*
 * Drives MainActivity under Robolectric and checks how the play button, noisy-audio broadcasts,
 * phone call states and the end of the activity act on the media player, the button icon and the
 * caption. Each test gets a newly built activity from launch, and tap clicks the button and then
 * drains the main looper before anything is asserted. Calls are tested two ways: through the
 * telephony callback, registered once READ_PHONE_STATE is granted, and by calling
 * MainPhoneStateListener directly. A pause shows as a single-space caption with the play-circle
 * icon, and a resume brings back CAPTION and the pause icon.
 */
package com.lanlaria.chaupaisahibpathinpunjabi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import app.ui.MainPhoneStateListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Caption the tests expect after playback resumes from a call; the noisy test also sets it by
     * hand to show that a later broadcast leaves it alone.
     */
    private static final String CAPTION = "ਸਤਿਨਾਮ ਜੀ ਵਾਹਿਗੁਰੂ ਜੀ - Satnam Ji Waheguru Ji - सतिनाम जी वाहिगुरु जी";
    private Application app;
    private MainActivity activity;

    @Before
    public void launch() {
        app = RuntimeEnvironment.getApplication();
        // Done before buildActivity, so the media is in place before the activity's lifecycle runs
        // through setup.
        AudioTestSupport.registerMedia(app, R.raw.wahegurulatest, 3000);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private int icon() {
        // Reads the resource id the background drawable was created from, so tests compare plain
        // drawable ids rather than drawable instances.
        return shadowOf(activity.playButton.getBackground()).getCreatedFromResId();
    }

    private boolean noisyRegistered() {
        return AudioTestSupport.registered(app, activity.noisyReceiver);
    }

    private ShadowTelephonyManager telephony() {
        return AudioTestSupport.telephony(app);
    }

    private void tap() {
        activity.playButton.performClick();
        // Runs work that the click posted to the main looper, so its effects are visible to the
        // asserts that follow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playTogglesPlaybackReceiverAndCallListener() {
        assertEquals(View.VISIBLE, activity.mainAdView.getVisibility());
        tap();
        assertTrue(activity.player.isPlaying());
        assertTrue(activity.player.isLooping());
        assertEquals(R.drawable.ic_pause, icon());
        assertTrue(noisyRegistered());
        // READ_PHONE_STATE is not granted yet, so starting playback registers no telephony
        // callback.
        assertNull(telephony().getLastTelephonyCallback());

        tap();
        assertFalse(activity.player.isPlaying());
        assertFalse(activity.player.isLooping());
        assertEquals(" ", activity.waheguruText.getText().toString());
        assertEquals(R.drawable.ic_play_circle_outline_black_24dp, icon());
        assertFalse(noisyRegistered());

        // The permission is granted only before the third tap, which shows the callback is
        // registered when playback starts; assertSame checks it is the activity's own instance.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        tap();
        assertSame(activity.telephonyCallback, telephony().getLastTelephonyCallback());
    }

    @Test
    public void noisyAudioPausesOnlyWhilePlaying() {
        tap();
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.player.isPlaying());
        assertFalse(activity.player.isLooping());
        assertEquals(" ", activity.waheguruText.getText().toString());
        assertEquals(R.drawable.ic_play_circle_outline_black_24dp, icon());

        // Playback is already paused here, so a second broadcast must not touch this hand-set
        // caption.
        activity.waheguruText.setText(CAPTION);
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CAPTION, activity.waheguruText.getText().toString());
    }

    @Test
    public void callPausesAndIdleLineResumesFromS() {
        // Fails outright if the runner's SDK is below S, rather than passing without exercising
        // the callback path.
        assertTrue(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        tap();
        // Ringing and off-hook are each treated as a call: each one pauses, and the next idle
        // resumes with CAPTION and the pause icon.
        for (int state : new int[]{TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK}) {
            telephony().setCallState(state);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(activity.player.isPlaying());
            assertEquals(" ", activity.waheguruText.getText().toString());
            telephony().setCallState(TelephonyManager.CALL_STATE_IDLE);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.player.isPlaying());
            assertEquals(CAPTION, activity.waheguruText.getText().toString());
            assertEquals(R.drawable.ic_pause, icon());
        }

        // After the user pauses, ringing followed by idle is expected to leave playback stopped.
        tap();
        telephony().setCallState(TelephonyManager.CALL_STATE_RINGING);
        telephony().setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.player.isPlaying());
    }

    @Test
    public void phoneStateListenerBelowSPausesAndResumes() {
        tap();
        // Built and driven by hand, so this path needs neither the permission nor a registered
        // callback.
        MainPhoneStateListener listener = new MainPhoneStateListener(activity);
        listener.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "");
        assertFalse(activity.player.isPlaying());
        assertEquals(" ", activity.waheguruText.getText().toString());
        listener.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "");
        assertTrue(activity.player.isPlaying());
        assertEquals(CAPTION, activity.waheguruText.getText().toString());

        tap();
        // After a pause from tap, idle on its own is expected not to resume.
        listener.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "");
        assertFalse(activity.player.isPlaying());
    }

    @Test
    public void finishPausesAndDestroyReleasesPlayerAndCallListeners() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AudioTestSupport.throwWhenReleased(activity.player);
        tap();
        activity.finish();
        assertFalse(activity.player.isPlaying());
        assertEquals(R.drawable.ic_play_circle_outline_black_24dp, icon());

        tap();
        // Called directly after playback restarts; the player is expected to end in the END state.
        activity.onDestroy();
        assertEquals(R.drawable.ic_play_circle_outline_black_24dp, icon());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.player).getState());
        // A call event after destroy, with the looper drained, has no assert; the test passes only
        // if no exception escapes.
        telephony().setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
