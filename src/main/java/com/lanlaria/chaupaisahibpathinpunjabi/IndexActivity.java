/*
 * Runs the index screen: a banner ad that stays hidden until it loads, a list filled by
 * MenuAdapter, a rating prompt on older Android versions, and an options menu for sharing, rating,
 * mailing and info dialogs. On create it also fetches a remote config value holding the newest
 * version code. If that value is higher than the installed version code, it shows an update dialog
 * that cannot be cancelled. Finally it asks for READ_PHONE_STATE. The answer returns through
 * onRequestPermissionsResult under request code 200, which may show a rationale once and ask
 * again.
 */
package com.lanlaria.chaupaisahibpathinpunjabi;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

import hotchemi.android.rate.AppRate;

import app.ui.MarketLinkListener;
import app.ui.MenuAdapter;

public class IndexActivity extends AppCompatActivity {

    //    AdMob - Ads
    public AdView adViewIndexChopai;

    //    PERMISSION HANDLE
    public static final int RATIONALE_NOT_SHOWN = 0;
    /**
     * Set to 1 once the rationale dialog has been shown, so a later denial in the same activity
     * instance does not show it again.
     */
    public int permissionRationaleShown = RATIONALE_NOT_SHOWN;

    //    RECYCLERVIEW
    public RecyclerView listViewIndexChopai;

    /**
     * Assigned in onCreate and read again in the fetch completion callback to get the version
     * code.
     */
    public FirebaseRemoteConfig remoteConfig;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);

        //    AdMob - Ads
        //  Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new IndexInitListener());


//        AdMob - Ads
        adViewIndexChopai = this.findViewById(R.id.adViewIndexChopai);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest request = builder.build();
        adViewIndexChopai.loadAd(request);
        adViewIndexChopai.setVisibility(View.GONE);  // hide it until it loads, avoid the blank view
        // Set an AdListener.
        adViewIndexChopai.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Banner has loaded, so we show the banner.
                adViewIndexChopai.setVisibility(View.VISIBLE);
            }
        });

        /*Ask for rating*/
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // The rating prompt is set up only below Android M (API 23); on newer versions this
            // block is skipped.
            AppRate controller = AppRate.with(this);
            // Number of days after installation before the dialog is shown
            controller.setInstallDays(0);
            // Number of launches before the dialog is shown
            controller.setLaunchTimes(1);
            // Time interval to remind
            controller.setRemindInterval(2);
            // Records this launch so the install-day and launch-count conditions set above can be
            // checked against it.
            controller.monitor();
            // Shows the rate dialog when the conditions above are met
            AppRate.showRateDialogIfMeetsConditions(this);
            // Allows the rate dialog to be shown again on later launches
            AppRate.with(this).clearAgreeShowDialog();
        }

        /*Create Recyclerview to display list*/
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        listViewIndexChopai = findViewById(R.id.listViewIndexChopai);
        listViewIndexChopai.setLayoutManager(layoutManager);

        /* Passing the activity to the adapter through its constructor */

        final MenuAdapter menuAdapter = new MenuAdapter(this);

        listViewIndexChopai.setAdapter(menuAdapter);

        Map<String, Object> remoteConfigDefaults = new HashMap<>();
        // The default is the installed version code, so when no fetched value exists the check
        // below finds nothing newer (for example, 12 > 12 is false).
        remoteConfigDefaults.put("new_version_code_chopai", String.valueOf(getVersionCode()));

        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Firebase config fetch settings
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setFetchTimeoutInSeconds(1)
                .build();

        // These async calls are not awaited, so the fetch below starts without waiting for them.
        remoteConfig.setConfigSettingsAsync(configSettings);

        remoteConfig.setDefaultsAsync(remoteConfigDefaults);

        // Fetching the Update from Firebase Remote Config
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        // Only a successful fetch and activate leads to the version check; on
                        // failure nothing is shown.
                        if (task.isSuccessful()) {

                            /**
                             *  Check for the latest version from firebase remote config
                             */
                            if (Integer.parseInt(remoteConfig.getString("new_version_code_chopai")) > getVersionCode()) {

                                // IndexActivity.this is needed because plain this here refers to
                                // the completion listener.
                                AlertDialog.Builder builder = new AlertDialog.Builder(IndexActivity.this);
                                builder.setTitle("UPDATE");
                                builder.setMessage("ਨਵਾਂ ਅਪਡੇਟ ਉਪਲਬਧ ਹੈ, ਕ੍ਰਿਪਾ ਕਰਕੇ ਤਾਜ਼ਾ ਸੰਸਕਰਣ ਤੇ ਅਪਡੇਟ ਕਰੋ, ਇਹ ਸੰਸਕਰਣ ਪੁਰਾਣਾ ਹੈ\n" +
                                        "\n" +
                                        "New Update is Available, Please Update to Latest Version, This Version is obsolete\n" +
                                        "\n" +
                                        "नया अपडेट उपलब्ध है, कृपया नवीनतम संस्करण में अपडेट करें, यह संस्करण अप्रचलित है");
                                // A null listener is given here, and the real click listener is
                                // set on the button after show(), because getButton returns the
                                // button only once the dialog is shown. A listener set directly on
                                // the button also replaces the dialog's own dismiss-on-click
                                // handling.
                                builder.setPositiveButton("UPDATE", null);
                                AlertDialog dialog = builder.create();
                                // With cancel turned off, back presses and outside taps do not
                                // close the dialog.
                                dialog.setCancelable(false);
                                dialog.show();

                                Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                positiveButton.setOnClickListener(new MarketLinkListener(IndexActivity.this));
                            }

                        }
                    }
                });

        // Runs on every onCreate; when the permission is already granted it only shows a toast.
        requestPhonePermission();


    }


    // Function to check and request permission
    public final void requestPhonePermission() {
        // If the permission is already granted, a toast is shown; otherwise the system prompt is
        // opened with request code 200, the same code onRequestPermissionsResult checks.
        if (ContextCompat.checkSelfPermission(IndexActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(IndexActivity.this, "Waheguru", Toast.LENGTH_SHORT).show();
        } else {
            ActivityCompat.requestPermissions(IndexActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 200);
        }
    }

    // This function is called when user accept or decline the permission.
    // Request Code is used to check which permission called this function.
    // This request code is provided when user is prompt for permission.

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only results for code 200 are handled. An empty grantResults array, as happens when the
        // request is interrupted, is ignored.
        if (200 == requestCode) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Waheguru!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Permission Denied!", Toast.LENGTH_SHORT).show();
                    // The rationale's OK button calls requestPhonePermission again. After the
                    // rationale is shown once, the flag stops the denial and rationale from
                    // repeating in a loop.
                    if (permissionRationaleShown == RATIONALE_NOT_SHOWN) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Why call managing permission is required?");
                        builder.setMessage("This permission is required for playing path audio without intrupting your running phone call. So, its requested please grand this permission for the app to run smoothly on your device. Thankyou!");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPhonePermission();
                            }
                        });
                        builder.create().show();
                        permissionRationaleShown = 1;
                    }
                }
            }
        }
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu show.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // Each case starts an intent or shows a dialog and then leaves the switch. The superclass
        // result is returned for every item, handled or not.
        switch (item.getItemId()) {
            case R.id.share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.lanlaria.chaupaisahibpathinpunjabi");
                sendIntent.setType("text/plain");
                // The chooser lets the user pick which app receives the shared store link.
                Intent shareIntent = Intent.createChooser(sendIntent, "ਚੌਪਈ ਸਾਹਿਬ");
                startActivity(shareIntent);
                break;

            case R.id.rate:
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.lanlaria.chaupaisahibpathinpunjabi"));
                startActivity(rateIntent);
                break;

            case R.id.contactUs:
                Intent contactIntent = new Intent(Intent.ACTION_SEND);
                contactIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
                // The message/rfc822 type limits the chooser to apps that handle email.
                contactIntent.setType("message/rfc822");
                Intent mailer = Intent.createChooser(contactIntent, "Mail-Us");
                startActivity(mailer);
                break;

            case R.id.aboutApp:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.AboutUs);
                // The About dialog's OK button only dismisses it.
                builder.setPositiveButton("OK", new AboutDismissListener());

                AlertDialog dialog = builder.create();
                dialog.show();
                break;

            case R.id.privacy:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setTitle(R.string.privacy_policy);
                builder2.setMessage(R.string.privacy);
                // The privacy dialog's OK button only dismisses it.
                builder2.setPositiveButton("OK", new PrivacyDismissListener());

                AlertDialog dialog2 = builder2.create();
                dialog2.show();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    //    this method returns the installed app's versionCode
    public final int getVersionCode() {
        PackageInfo pinfo = null;
        try {
            // Looks up this app's own package with no extra flags; its versionCode is the number
            // compared with the remote value.
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("MYLOG", "NameNotFoundException:" + e.getMessage());
        }
        return pinfo.versionCode;
    }
}
