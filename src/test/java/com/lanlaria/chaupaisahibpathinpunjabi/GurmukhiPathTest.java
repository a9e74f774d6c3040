/*
 * Robolectric tests of the GurmukhiPath reading screen: text language and size, scroll controls,
 * state saved across launches, and the audio player's play, stop, repeat and completion handling,
 * plus pauses from noisy audio and phone calls, cleanup on destroy, and the review request. Each
 * test starts from a fresh launch with the raw audio registered at 60 seconds. Helpers tap buttons
 * and then idle the main looper, so posted work finishes before anything is asserted. Saved state
 * is read straight from the sharedPreference file to check what a relaunch will restore.
 */
package com.lanlaria.chaupaisahibpathinpunjabi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import app.ui.GurmukhiCallStateListener;
import app.ui.ReviewCompleteListener;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.testing.FakeReviewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GurmukhiPathTest {
    private Application app;
    private ActivityController<GurmukhiPath> controller;
    private GurmukhiPath activity;

    @Before
    public void launch() {
        app = RuntimeEnvironment.getApplication();
        // Registration must come before the activity builds its player, or the shadow cannot
        // prepare the raw audio; 60000 ms leaves room for the seeks to 1500, 2000, 4000 and 5000.
        AudioTestSupport.registerMedia(app, R.raw.chopaisahib, 60000);
        relaunch();
    }

    private void relaunch() {
        // setup drives the activity to resumed and visible, and idling afterwards runs anything it
        // posted during startup before the tests read it.
        controller = Robolectric.buildActivity(GurmukhiPath.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text() {
        return activity.bodyTextView.getText().toString();
    }

    /**
     * Converts sp to pixels with the display's scaled density, because getTextSize reports pixels;
     * for example, 40 sp at a scaled density of 2 is 80 px.
     */
    private float sp(int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, app.getResources().getDisplayMetrics());
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(Button button) {
        button.performClick();
        idle();
    }

    private int icon(Button button) {
        // Backgrounds are identified by the drawable resource id that the shadow recorded when
        // creating them.
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    private boolean noisyRegistered() {
        return AudioTestSupport.registered(app, activity.noisyReceiver);
    }

    private ShadowTelephonyManager telephony() {
        return AudioTestSupport.telephony(app);
    }

    private void chooseAudioLayout(int choice) {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.musicLayout));
        // Item 0 hides the audio layout and item 1 shows it, as
        // audioLayoutMenuHidesWithPauseAndShows asserts.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(choice);
        idle();
    }

    @Test
    public void firstLaunchShowsGurmukhiAndHintOnce() {
        assertEquals(app.getString(R.string.bodyText_Pa), text());
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        AlertDialog hint = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(hint.isShowing());

        // Reset clears the recorded dialogs, so a null latest dialog after the relaunch proves the
        // hint was not shown a second time.
        ShadowDialog.reset();
        relaunch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void sliderSetsSizeHidesAndTextTapShowsIt() {
        // setProgress fires the change listener, which sets the text size in sp to the progress
        // value.
        activity.textSizeBar.setProgress(40);
        assertEquals(sp(40), activity.bodyTextView.getTextSize(), 0.01f);
        // Releasing the slider is simulated by calling the listener directly, since setProgress
        // alone does not end tracking.
        shadowOf(activity.textSizeBar).getOnSeekBarChangeListener().onStopTrackingTouch(activity.textSizeBar);
        assertEquals(View.GONE, activity.textSizeBar.getVisibility());
        assertEquals("Click Text", ShadowToast.getTextOfLatestToast());
        activity.bodyTextView.performClick();
        assertEquals(View.VISIBLE, activity.textSizeBar.getVisibility());
    }

    @Test
    public void scrollingSwapsUpButtonAndSlider() {
        // Scrolling away from the top swaps the slider for the up button; the up button returns to
        // 0 and swaps them back.
        activity.chopaiScroll.scrollTo(0, 120);
        assertEquals(120, activity.chopaiScroll.getScrollY());
        assertEquals(View.VISIBLE, activity.upButton.getVisibility());
        assertEquals(View.GONE, activity.textSizeBar.getVisibility());

        activity.upButton.performClick();
        assertEquals(0, activity.chopaiScroll.getScrollY());
        assertEquals(View.GONE, activity.upButton.getVisibility());
        assertEquals(View.VISIBLE, activity.textSizeBar.getVisibility());
    }

    @Test
    public void stateIsSavedAndRestoredOnNextLaunch() {
        // Fresh-launch defaults: text size 32 and scroll position 32, with the view already
        // scrolled there.
        assertEquals(32, activity.savedTextSize);
        assertEquals(32, activity.scrollPosition);
        assertEquals(32, activity.chopaiScroll.getScrollY());

        activity.textSizeBar.setProgress(26);
        activity.bodyTextView.setText(R.string.bodyText_En);
        activity.chopaiScroll.scrollTo(0, 150);
        // The scroll position reaches preferences as the view scrolls, before any pause.
        assertEquals(150, app.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getInt("scroll position", 0));
        activity.mediaPlayer.seekTo(1500);
        shadowOf(Looper.getMainLooper()).idle();
        // The full teardown lets the activity persist what it keeps across launches before the
        // relaunch reads it back.
        controller.pause().stop().destroy();

        relaunch();
        assertEquals(26, activity.textSizeBar.getProgress());
        assertEquals(sp(26), activity.bodyTextView.getTextSize(), 0.01f);
        assertEquals(150, activity.chopaiScroll.getScrollY());
        assertEquals(app.getString(R.string.bodyText_En), text());
        assertEquals(1500, activity.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void languageMenuShowsAndSavesEachText() {
        int[] texts = {R.string.bodyText_Pa, R.string.bodyText_Hi, R.string.bodyText_En};
        // The order 1, 2, 0, 1 covers every text, changes away from each one, and ends on index 1
        // (bodyText_Hi) so the relaunch can check that the last choice survives.
        for (int i : new int[]{1, 2, 0, 1}) {
            activity.onOptionsItemSelected(new RoboMenuItem(R.id.language));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            shadowOf(dialog.getListView()).performItemClick(i);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            assertEquals(app.getString(texts[i]), text());
            // Preferences hold the full body string, not the index.
            assertEquals(app.getString(texts[i]), app.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getString("body text", null));
        }
        relaunch();
        assertEquals(app.getString(R.string.bodyText_Hi), text());
    }

    @Test
    public void playTogglesStateIconsReceiverAndCallListener() {
        tap(activity.playButton);
        assertTrue(activity.mediaPlayer.isPlaying());
        // playState is 1 after play and 0 after a pause, completion or finish, as the tests below
        // assert.
        assertEquals(1, activity.playState);
        assertEquals(R.drawable.ic_pause, icon(activity.playButton));
        assertEquals(R.drawable.ic_stop_black_24dp, icon(activity.stopButton));
        assertTrue(noisyRegistered());
        // Without READ_PHONE_STATE, play registers no telephony callback; once the permission is
        // granted, the next play registers the activity's own callback.
        assertNull(telephony().getLastTelephonyCallback());

        tap(activity.playButton);
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(0, activity.playState);
        assertEquals(R.drawable.ic_play_circle_outline_black_24dp, icon(activity.playButton));
        assertFalse(noisyRegistered());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        tap(activity.playButton);
        assertSame(activity.telephonyCallback, telephony().getLastTelephonyCallback());
    }

    @Test
    public void stopRewindsAndTurnsRepeatOff() {
        tap(activity.playButton);
        tap(activity.repeatButton);
        // Seeking away from 0 makes the stop's rewind to 0 observable.
        activity.mediaPlayer.seekTo(5000);
        idle();
        tap(activity.stopButton);
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(0, activity.mediaPlayer.getCurrentPosition());
        assertFalse(activity.mediaPlayer.isLooping());
        assertEquals(R.drawable.ic_stop_red, icon(activity.stopButton));
        assertEquals(R.drawable.ic_replay_black_24dp, icon(activity.repeatButton));

        // Second round: stop must also clear a nonzero savedPosition, not just the player's
        // position.
        activity.savedPosition = 2000;
        activity.mediaPlayer.seekTo(2000);
        tap(activity.repeatButton);
        tap(activity.stopButton);
        assertEquals(0, activity.savedPosition);
        assertEquals(0, activity.mediaPlayer.getCurrentPosition());
        assertFalse(activity.mediaPlayer.isLooping());
    }

    @Test
    public void repeatTogglesLoopingAndResetsStopIcon() {
        // Stopping first sets the red stop icon, so the repeat tap can be seen resetting it to
        // black.
        tap(activity.stopButton);
        tap(activity.repeatButton);
        assertTrue(activity.mediaPlayer.isLooping());
        assertEquals(R.drawable.ic_replay_red, icon(activity.repeatButton));
        assertEquals(R.drawable.ic_stop_black_24dp, icon(activity.stopButton));
        tap(activity.repeatButton);
        assertFalse(activity.mediaPlayer.isLooping());
        assertEquals(R.drawable.ic_replay_black_24dp, icon(activity.repeatButton));
    }

    @Test
    public void completionLoopsWithRepeatElseRewinds() {
        tap(activity.playButton);
        tap(activity.repeatButton);
        // With repeat on, completion keeps the player going and the pause icon stays.
        shadowOf(activity.mediaPlayer).invokeCompletionListener();
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause, icon(activity.playButton));

        tap(activity.repeatButton);
        // With repeat off, completion rewinds to 0, sets playState to 0 and shows the play icon;
        // idle lets any posted update run.
        shadowOf(activity.mediaPlayer).invokeCompletionListener();
        idle();
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(0, activity.mediaPlayer.getCurrentPosition());
        assertEquals(0, activity.playState);
        assertEquals(R.drawable.ic_play_circle_outline_black_24dp, icon(activity.playButton));
    }

    @Test
    public void audioLayoutMenuHidesWithPauseAndShows() {
        tap(activity.playButton);
        tap(activity.repeatButton);
        // Item 0 hides the layout and also pauses, turns looping off and resets the stop and
        // repeat icons.
        chooseAudioLayout(0);
        assertEquals(View.GONE, activity.audioLayout.getVisibility());
        assertFalse(activity.mediaPlayer.isPlaying());
        assertFalse(activity.mediaPlayer.isLooping());
        assertEquals(0, activity.playState);
        assertEquals(R.drawable.ic_stop_black_24dp, icon(activity.stopButton));
        assertEquals(R.drawable.ic_replay_black_24dp, icon(activity.repeatButton));
        chooseAudioLayout(1);
        assertEquals(View.VISIBLE, activity.audioLayout.getVisibility());
    }

    @Test
    public void noisyAudioPausesPlayback() {
        tap(activity.playButton);
        // Sent through the application, so it reaches the receiver that play registered.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle();
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(0, activity.playState);
        assertEquals(R.drawable.ic_play_circle_outline_black_24dp, icon(activity.playButton));
    }

    @Test
    public void callPausesAndIdleLineResumesFromS() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        tap(activity.playButton);
        // Both ringing and off-hook must pause, and each return to idle must resume with the pause
        // icon shown.
        for (int state : new int[]{TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK}) {
            telephony().setCallState(state);
            idle();
            assertFalse(activity.mediaPlayer.isPlaying());
            telephony().setCallState(TelephonyManager.CALL_STATE_IDLE);
            idle();
            assertTrue(activity.mediaPlayer.isPlaying());
            assertEquals(R.drawable.ic_pause, icon(activity.playButton));
        }
        // Paused by the user before the call, so the idle that follows must not start playback.
        tap(activity.playButton);
        telephony().setCallState(TelephonyManager.CALL_STATE_RINGING);
        telephony().setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle();
        assertFalse(activity.mediaPlayer.isPlaying());
    }

    @Test
    public void phoneStateListenerBelowSPausesAndResumes() {
        tap(activity.playButton);
        // Calling the listener directly exercises the call-state path used below S without running
        // on that SDK.
        GurmukhiCallStateListener listener = new GurmukhiCallStateListener(activity);
        listener.onCallStateChanged(TelephonyManager.CALL_STATE_OFFHOOK, "");
        assertFalse(activity.mediaPlayer.isPlaying());
        listener.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "");
        assertTrue(activity.mediaPlayer.isPlaying());
        tap(activity.playButton);
        // An idle state after the user paused must leave playback paused.
        listener.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "");
        assertFalse(activity.mediaPlayer.isPlaying());
    }

    @Test
    public void destroyReleasesPlayerAndEveryCallListener() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // From here any use of the released player throws, so a listener still calling it after
        // destroy would fail the test.
        AudioTestSupport.throwWhenReleased(activity.mediaPlayer);
        tap(activity.playButton);
        // Play, stop, play runs the play path twice before the teardown.
        tap(activity.stopButton);
        tap(activity.playButton);
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mediaPlayer).getState());
        // A call after destroy must reach no listener that touches the ended player; the test
        // passes by not throwing.
        telephony().setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
    }

    @Test
    public void finishPausesSavesAndFailedReviewRequestDoesNothing() {
        tap(activity.playButton);
        activity.mediaPlayer.seekTo(4000);
        idle();
        // finish pauses the player and saves its 4000 ms position under mediaPlayerDuration.
        activity.finish();
        idle();
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(0, activity.playState);
        assertEquals(4000, app.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getInt("mediaPlayerDuration", 0));
        assertNotNull(activity.reviewManager);
        // The review request made under the test runner yields no ReviewInfo, so nothing is
        // launched.
        assertNull(activity.reviewInfo);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void successfulReviewRequestLaunchesTheFlow() {
        final ReviewInfo[] launched = new ReviewInfo[1];
        // A FakeReviewManager subclass records which ReviewInfo the flow was launched with.
        activity.reviewManager = new FakeReviewManager(app) {
            @Override
            public Task<Void> launchReviewFlow(Activity from, ReviewInfo info) {
                launched[0] = info;
                return super.launchReviewFlow(from, info);
            }
        };
        Task<ReviewInfo> request = activity.reviewManager.requestReviewFlow();
        // Passing the request task to ReviewCompleteListener stores its ReviewInfo on the activity
        // and launches the flow with that same object.
        new ReviewCompleteListener(activity).onComplete(request);
        assertNotNull(activity.reviewInfo);
        assertSame(activity.reviewInfo, launched[0]);

        // A failed task must leave the earlier ReviewInfo in place.
        new ReviewCompleteListener(activity).onComplete(Tasks.<ReviewInfo>forException(new Exception("no store")));
        assertSame(launched[0], activity.reviewInfo);
    }
}
