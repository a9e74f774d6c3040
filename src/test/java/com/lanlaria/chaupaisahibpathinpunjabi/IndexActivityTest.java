/*
 * Robolectric tests of IndexActivity: each list row's target, the READ_PHONE_STATE request and its
 * results, and a Remote Config version check that can show an update dialog. They also cover the
 * overflow menu's share, rate, contact, about and privacy entries, and the ad banner appearing
 * only after it loads. Remote Config values come from a temporary properties file named by a
 * system property, which is cleared after every test so a published version never leaks into the
 * next one.
 */
package com.lanlaria.chaupaisahibpathinpunjabi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
    private static final String STORE_PAGE =
            "https://play.google.com/store/apps/details?id=com.lanlaria.chaupaisahibpathinpunjabi";

    @After
    public void noPublishedValues() {
        System.clearProperty(FirebaseRemoteConfig.PUBLISHED_VALUES_FILE);
    }

    private IndexActivity launch() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Intent next(IndexActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private void publish(String versionCode) throws Exception {
        // A fresh temporary file for each call, deleted when the JVM exits.
        File file = File.createTempFile("remoteconfig", ".properties");
        file.deleteOnExit();
        try (FileWriter writer = new FileWriter(file)) {
            // Only the version key is written; with the values used here, 2 brings up the update
            // dialog and 1 does not.
            writer.write("new_version_code_chopai=" + versionCode + "\n");
        }
        System.setProperty(FirebaseRemoteConfig.PUBLISHED_VALUES_FILE, file.getPath());
    }

    @Test
    public void listRowsOpenScreensAndLinks() {
        IndexActivity activity = launch();
        RecyclerView list = activity.listViewIndexChopai;
        // Four rows: two open screens of this app and two open web pages with ACTION_VIEW.
        assertEquals(4, list.getAdapter().getItemCount());
        String[] targets = {MainActivity.class.getName(), GurmukhiPath.class.getName(),
                "https://play.google.com/store/apps/developer?id=ExampleDeveloper", "https://app-site.example/"};
        for (int row = 0; row < 4; row++) {
            View item = list.findViewHolderForAdapterPosition(row).itemView;
            // Row 1 also checks its two labels, the title in txtView and the subtitle in btmText.
            if (row == 1) {
                assertEquals("ਚੌਪਈ ਸਾਹਿਬ", ((TextView) item.findViewById(R.id.txtView)).getText().toString());
                assertEquals("CHAUPAI SAHIB", ((TextView) item.findViewById(R.id.btmText)).getText().toString());
            }
            // Each click records one started activity, which next reads back in order.
            item.findViewById(R.id.linear).performClick();
            Intent intent = next(activity);
            // Rows 0 and 1 are explicit intents checked by class; rows 2 and 3 are checked by
            // action and data URI.
            if (row < 2) {
                assertEquals(targets[row], intent.getComponent().getClassName());
            } else {
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                assertEquals(targets[row], intent.getDataString());
            }
        }
    }

    @Test
    public void grantedPermissionShowsToast() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        IndexActivity activity = launch();
        // With the permission already granted, no request is made and a toast is shown instead.
        assertEquals("Waheguru", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void permissionResultsAndRationaleOnFirstDenialOnly() {
        IndexActivity activity = launch();
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        // Request code 200 identifies this request in onRequestPermissionsResult.
        assertEquals(200, first.requestCode);
        String[] perms = {Manifest.permission.READ_PHONE_STATE};

        // An empty result array, as when a request is interrupted, must produce neither a toast
        // nor a dialog.
        activity.onRequestPermissionsResult(200, perms, new int[0]);
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());

        // Granted gives a toast whose text differs from the launch toast by its trailing
        // exclamation mark.
        activity.onRequestPermissionsResult(200, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Waheguru!", ShadowToast.getTextOfLatestToast());

        // The first denial shows a toast plus a rationale dialog whose positive button requests
        // again, seen as a new request record.
        activity.onRequestPermissionsResult(200, perms, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied!", ShadowToast.getTextOfLatestToast());
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());

        // After the reset only a newly shown dialog would count; the second denial gives its
        // toast, the third in all, but no rationale.
        ShadowDialog.reset();
        activity.onRequestPermissionsResult(200, perms, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(3, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newerVersionShowsUpdateDialogOpeningTheStore() throws Exception {
        publish("2");
        IndexActivity activity = launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The update dialog cannot be dismissed by back or by an outside touch.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Without activity checking, the market URI is started directly.
        assertTrue(next(activity).getDataString().startsWith("market://details?id="));

        // No store app: the https page opens instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        // With checkActivities on, a start only succeeds if some activity resolves it; registering
        // only an https viewer leaves the market URI unresolved, so the fallback is taken.
        ComponentName browser = new ComponentName("browser", "Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(next(activity).getDataString().startsWith("https://play.google.com/store/apps/details?id="));
    }

    @Test
    public void equalVersionOrFailedFetchShowsNoDialog() throws Exception {
        // A published version equal to the app's own shows nothing.
        publish("1");
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        // With no published values the fetch fails, and still no dialog appears.
        System.clearProperty(FirebaseRemoteConfig.PUBLISHED_VALUES_FILE);
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void overflowMenuItems() {
        IndexActivity activity = launch();

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        // Share goes through a chooser, so the real intent is the EXTRA_INTENT inside the started
        // one; contact does the same.
        Intent share = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text is the store page for this package.
        assertEquals(STORE_PAGE, share.getStringExtra(Intent.EXTRA_TEXT));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.rate));
        Intent rate = next(activity);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE_PAGE, rate.getDataString());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.contactUs));
        Intent mail = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        // Contact builds an rfc822 mail intent with the contact address first in EXTRA_EMAIL.
        assertEquals("contact@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.aboutApp));
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        // The about and privacy dialogs show their string resources as the message text.
        assertEquals(activity.getString(R.string.AboutUs),
                ((TextView) about.findViewById(android.R.id.message)).getText().toString());
        // The positive button dismisses the about dialog once the looper runs.
        about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(about.isShowing());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.privacy));
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertEquals(activity.getString(R.string.privacy),
                ((TextView) privacy.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void adBannerShowsOnlyOnceLoaded() {
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class);
        // Pausing the main looper holds back posted work, so right after create the banner is
        // still gone; idling lets the load complete and the banner turns visible.
        shadowOf(Looper.getMainLooper()).pause();
        IndexActivity activity = controller.create().get();
        assertEquals(View.GONE, activity.adViewIndexChopai.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.adViewIndexChopai.getVisibility());
    }
}
