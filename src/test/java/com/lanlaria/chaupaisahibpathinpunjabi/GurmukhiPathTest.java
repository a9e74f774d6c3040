package com.lanlaria.chaupaisahibpathinpunjabi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GurmukhiPathTest {
    private Application app;
    private ActivityController<GurmukhiPath> controller;
    private GurmukhiPath activity;

    @Before
    public void launch() {
        app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.chopaisahib),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        relaunch();
    }

    private void relaunch() {
        controller = Robolectric.buildActivity(GurmukhiPath.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text() {
        return activity.bodyTextView.getText().toString();
    }

    private float sp(int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, app.getResources().getDisplayMetrics());
    }

    @Test
    public void firstLaunchShowsGurmukhiAndHintOnce() {
        assertEquals(app.getString(R.string.bodyText_Pa), text());
        AlertDialog hint = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(hint.isShowing());

        ShadowDialog.reset();
        relaunch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void sliderSetsSizeHidesAndTextTapShowsIt() {
        activity.textSizeBar.setProgress(40);
        assertEquals(sp(40), activity.bodyTextView.getTextSize(), 0.01f);
        shadowOf(activity.textSizeBar).getOnSeekBarChangeListener().onStopTrackingTouch(activity.textSizeBar);
        assertEquals(View.GONE, activity.textSizeBar.getVisibility());
        assertEquals("Click Text", ShadowToast.getTextOfLatestToast());
        activity.bodyTextView.performClick();
        assertEquals(View.VISIBLE, activity.textSizeBar.getVisibility());
    }

    @Test
    public void scrollingSwapsUpButtonAndSlider() {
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
        assertEquals(32, activity.savedTextSize);
        assertEquals(32, activity.scrollPosition);
        assertEquals(32, activity.chopaiScroll.getScrollY());

        activity.textSizeBar.setProgress(26);
        activity.bodyTextView.setText(R.string.bodyText_En);
        activity.chopaiScroll.scrollTo(0, 150);
        assertEquals(150, app.getSharedPreferences("sharedPreference", 0).getInt("scroll position", 0));
        activity.mediaPlayer.seekTo(1500);
        shadowOf(Looper.getMainLooper()).idle();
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
        for (int i : new int[]{1, 2, 0, 1}) {
            activity.onOptionsItemSelected(new RoboMenuItem(R.id.language));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            shadowOf(dialog.getListView()).performItemClick(i);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            assertEquals(app.getString(texts[i]), text());
            assertEquals(app.getString(texts[i]), app.getSharedPreferences("sharedPreference", 0).getString("body text", null));
        }
        relaunch();
        assertEquals(app.getString(R.string.bodyText_Hi), text());
    }
}
