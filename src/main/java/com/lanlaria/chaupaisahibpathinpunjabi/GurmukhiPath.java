/*
 * Shows a scrollable text with a text-size slider, play, stop and repeat controls for a bundled
 * recording, a banner ad and an overflow menu for language and audio-bar visibility. onCreate
 * wires every view listener, then restores text size, scroll offset, displayed text and playback
 * position from the "sharedPreference" store. saveState writes that store on pause, on finish, on
 * slider release, on each scroll change and on each language pick. Playback starts and pauses
 * through togglePlayback, which registers the headphone-unplug receiver and a call-state listener
 * on start and removes the receiver on pause. onDestroy tears these down and releases the player,
 * and finish saves state and asks the in-app review API for a review flow.
 */
package com.lanlaria.chaupaisahibpathinpunjabi;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.ui.DismissDialogListener;
import app.ui.GurmukhiCallStateListener;
import app.ui.ReviewCompleteListener;
import app.ui.ScrollRunnable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class GurmukhiPath extends AppCompatActivity {

    public LinearLayout audioLayout;
    public SeekBar textSizeBar;
    public TextView bodyTextView;
    public String bodyText;
    public ScrollView chopaiScroll;
    public Button upButton, stopButton , playButton, repeatButton;
    public MediaPlayer mediaPlayer;
    public AdView adView;
    /**
     * Playback position in milliseconds, loaded from the "mediaPlayerDuration" key in onCreate and
     * sought to there; the stop button sets it back to 0 before seeking to it.
     */
    public int savedPosition = 0;

    /**
     * Created only in finish, on Android M and later.
     */
    public ReviewManager reviewManager;
    public ReviewInfo reviewInfo;

    /**
     * Set to 1 when togglePlayback starts the player and to 0 on the pause paths in this class.
     */
    public int playState = 0;
    /**
     * Only the slider's first progress; the saved size loaded later in onCreate replaces it, and
     * the slider release sets this field to 0 while saveState stores the bar's progress instead.
     */
    public int textSize =20;

    /**
     * Size in sp read from preferences in onCreate, 32 when nothing has been saved.
     */
    public int savedTextSize=0;
    /**
     * Saved vertical scroll offset read in onCreate before ScrollRunnable is posted; defaults to
     * 32.
     */
    public int scrollPosition=0;

    public GurmukhiCallStateListener phoneListener;

    /**
     * Abstract base that joins TelephonyCallback with its CallStateListener interface, the form
     * that registerTelephonyCallback expects for call-state events on Android S and later.
     */
    public abstract class BaseCallStateCallback extends TelephonyCallback implements TelephonyCallback.CallStateListener { }

    /**
     * Set only on Android S and later by togglePlayback; unregisterCallListener checks it for
     * null.
     */
    public GurmukhiPathCallListener telephonyCallback;

    /**
     * Passed to MobileAds.initialize so the initialization result is ignored; the ad request in
     * onCreate does not wait for it.
     */
    public static final class NoOpCallback implements OnInitializationCompleteListener {

        @Override
        public void onInitializationComplete(InitializationStatus initializationStatus){
        }
    }

    /* Audio Config */
    public IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    /**
     * Registered in togglePlayback's start branch and unregistered in its pause branch or in
     * onDestroy.
     */
    public NoisyAudioReceiver noisyReceiver = new NoisyAudioReceiver();

    /** BroadcastReceiver to handle AUDIO_BECOMING_NOISY intents. */
    public final class NoisyAudioReceiver extends BroadcastReceiver {
        @Override public void onReceive(Context contextIgnored, Intent intent) {
            // The platform sends this broadcast when audio is about to move to the speaker, as
            // when headphones are unplugged; pausing keeps the recording from playing aloud, and
            // the icon is reset so the next press means play.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction()) && mediaPlayer.isPlaying()) {
                // pause playback
                playState=0;
                mediaPlayer.pause();
                playButton.setBackgroundResource(R.drawable.ic_play_circle_outline_black_24dp);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Saving on every pause keeps text size, scroll offset, text and playback position even if
        // the process is later killed in the background.
        saveState();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Playback is paused and the play icon reset to match, then the player is released.
        if (mediaPlayer.isPlaying()) {
            playState = 0;
            mediaPlayer.pause();
            playButton.setBackgroundResource(R.drawable.ic_play_circle_outline_black_24dp);
        }
        // Removes whichever call listener the last start registered.
        unregisterCallListener();
        try {
            unregisterReceiver(noisyReceiver);
        } catch (IllegalArgumentException notRegistered) {
            // Only a start registers it, and only the play button's pause unregisters it.
        }
        // Release comes last because the steps above still query and pause the player.
        mediaPlayer.release();
    }

    @Override
    public final void finish() {
        super.finish();
        // The player is still usable here, so playback is paused and its current position saved
        // before the activity closes.
        if (mediaPlayer.isPlaying()) {
            playState = 0;
            mediaPlayer.pause();
            playButton.setBackgroundResource(R.drawable.ic_play_circle_outline_black_24dp);
        }
        saveState();
        // The review request runs only on Android M and later, and its completion goes to
        // ReviewCompleteListener, which is given this activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Context context2 = getApplicationContext();
            // Falls back to the activity itself when there is no application context.
            if (context2 == null) {
                context2 = this;
            }

            reviewManager = ReviewManagerFactory.create(context2);
            // Request the in-app review flow and handle its result
            ReviewCompleteListener listener = new ReviewCompleteListener(this);
            reviewManager.requestReviewFlow().addOnCompleteListener(listener);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gurmukhipath);
        MobileAds.initialize(this, new NoOpCallback());
        // AdView Code
        adView = findViewById(R.id.adViewGurChopai);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest request = builder.build();
        adView.loadAd(request);
        // The banner stays gone, taking no space, until onAdLoaded shows it; if no ad loads it
        // never appears.
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                adView.setVisibility(View.VISIBLE);
            }
        });
        // App First Loaded Dialog Box Code
        SharedPreferences dialog_flag = this.getSharedPreferences("first status", MODE_PRIVATE);
        // The flag defaults to true, so only a launch before it has been cleared shows the slider
        // hint.
        if (dialog_flag.getBoolean("first star", true)) {
            AlertDialog.Builder hintDialog = new AlertDialog.Builder(GurmukhiPath.this);
            hintDialog.setMessage("\u0a06\u0a2a\u0a23\u0a40 \u0a1c\u0a3c\u0a30\u0a42\u0a30\u0a24 \u0a26\u0a47 \u0a05\u0a28\u0a41\u0a38\u0a3e\u0a30 \u0a38\u0a32\u0a3e\u0a08\u0a21 \u0a26\u0a40 \u0a38\u0a39\u0a3e\u0a07\u0a24\u0a3e \u0a28\u0a3e\u0a32 \u0a1f\u0a48\u0a15\u0a38\u0a1f \u0a05\u0a15\u0a3e\u0a30 \u0a28\u0a42\u0a70 \u0a35\u0a3f\u0a35\u0a38\u0a25\u0a24 \u0a15\u0a30\u0a4b" + "\n" +
                    "\n" + "Adjust the text size with the help of slider as per your requirement" + "\n" +
                    "\n" + "अपनी आवश्यकता के अनुसार स्लाइडर की मदद से टेक्स्ट का आकार समायोजित करें");
            hintDialog.setPositiveButton("OK",
                    new DismissDialogListener());
            hintDialog.show();
            // The flag is cleared right after show, so the hint appears once even if it is never
            // dismissed with OK.
            SharedPreferences.Editor editor = dialog_flag.edit();
            editor.putBoolean("first star", false);
            editor.apply();
        }
        chopaiScroll = findViewById(R.id.scrollChopai);
        /* Body Content Code */
        bodyTextView = findViewById(R.id.topText);
        /* Set Body Text To Gurmukhi (Default) */
        bodyTextView.setText(R.string.bodyText_Pa);

        /* Up Button to scroll Page */
        upButton = findViewById(R.id.upChopaiText);
        // Hidden at start because the text opens at the top; the scroll listener shows it once the
        // view moves down.
        upButton.setVisibility(View.GONE);


        /* Font adjustment Listener & Logic */
        textSizeBar = findViewById(R.id.myTextSizeBar);
        textSizeBar.setProgress(textSize);

        /* Media Player Functioning */
        audioLayout = findViewById(R.id.playChopaiAudioLayout);
        playButton = findViewById(R.id.playChopaiSahib);
        stopButton = findViewById(R.id.stopChopaiSahib);
        repeatButton = findViewById(R.id.repeatChopaiSahib);

        // create returns a player already prepared from the raw resource, so start can be called
        // on it directly.
        mediaPlayer = MediaPlayer.create(this, R.raw.chopaisahib);
        mediaPlayer.setLooping(false);

        textSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress maps one to one to scale-independent pixels, for example progress 28
                // gives 28sp text.
                bodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, progress);
                textSizeBar.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saving on release stores the final size once the drag ends; the bar then hides,
                // and tapping the text shows it again as the toast prompts.
                textSize =0;
                saveState();
                textSizeBar.setVisibility(View.GONE);
                String text = "Click Text";
                int duration = Toast.LENGTH_SHORT;
                Toast.makeText(GurmukhiPath.this, text, duration).show();
            }
        });

        bodyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textSizeBar.setVisibility(View.VISIBLE);
            }
        });

        chopaiScroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // At the top (scrollY 0) the slider is shown and the up button hidden; any other
                // offset swaps them, so only one of the two is visible.
                if (chopaiScroll.getScrollY() == 0) {
                    upButton.setVisibility(View.GONE);
                    textSizeBar.setVisibility(View.VISIBLE);
                } else {
                    textSizeBar.setVisibility(View.GONE);
                    upButton.setVisibility(View.VISIBLE);
                }
                // Saving on each change keeps the last offset, which onCreate reads back under
                // "scroll position".
                saveState();
            }
        });


        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chopaiScroll.scrollTo(0, 0);
            }
        });


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static helper takes the activity so it can reach the player, buttons and
                // receivers.
                togglePlayback(GurmukhiPath.this);
            }
        });


        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A playing track has looping turned off and is paused and rewound to 0, with play
                // and stop icons reset; a stopped track is only rewound and has looping cleared.
                // In both cases savedPosition becomes 0, so stop always leaves the player at the
                // start.
                if (mediaPlayer.isPlaying()) {
                    //when audio is playing
                    //turn repeat off if it is on
                    if (mediaPlayer.isLooping()) {
                        mediaPlayer.setLooping(false);
                        repeatButton.setBackgroundResource(R.drawable.ic_replay_black_24dp);
                    }
                    playState = 0;
                    mediaPlayer.pause();
                    mediaPlayer.seekTo(0);
                    playButton.setBackgroundResource(R.drawable.ic_play_circle_outline_black_24dp);
                    stopButton.setBackgroundResource(R.drawable.ic_stop_red);
                } else {
                    if (mediaPlayer.isLooping()) {
                        mediaPlayer.setLooping(false);
                        repeatButton.setBackgroundResource(R.drawable.ic_replay_black_24dp);
                    }
                    //when audio is stop, seektobeginning
                    mediaPlayer.seekTo(0);
                    stopButton.setBackgroundResource(R.drawable.ic_stop_red);
                    if (savedPosition > 0) {
                        savedPosition = 0;
                        mediaPlayer.seekTo(savedPosition);
                        stopButton.setBackgroundResource(R.drawable.ic_stop_red);
                    }
                }
                if (savedPosition > 0) {
                    savedPosition = 0;
                    mediaPlayer.seekTo(savedPosition);
                    stopButton.setBackgroundResource(R.drawable.ic_stop_red);
                }
            }
        });

        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning looping on also sets the stop icon back to black; turning it off changes
                // only the repeat icon.
                if (mediaPlayer.isLooping()) {
                    mediaPlayer.setLooping(false);
                    repeatButton.setBackgroundResource(R.drawable.ic_replay_black_24dp);
                } else {
                    //turn repeat on
                    mediaPlayer.setLooping(true);
                    repeatButton.setBackgroundResource(R.drawable.ic_replay_red);
                    stopButton.setBackgroundResource(R.drawable.ic_stop_black_24dp);
                }
            }
        });
        // Restores what saveState wrote: for example, after a drag to 40 and release, "textSize"
        // holds 40, so this launch sets 40sp text and slider progress 40.
        SharedPreferences prefs = getSharedPreferences("sharedPreference", MODE_PRIVATE);
        savedTextSize = prefs.getInt("textSize", 32);
        scrollPosition = prefs.getInt("scroll position", 32);
        // With no saved text the current view text, the default body text set above, is kept.
        bodyText = prefs.getString("body text",bodyTextView.getText().toString());
        // With nothing saved the default is the player's own current position, so the seek below
        // leaves it where it is.
        savedPosition = prefs.getInt("mediaPlayerDuration",mediaPlayer.getCurrentPosition());
        bodyTextView.setText(bodyText);
        bodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, savedTextSize);
        textSizeBar.setProgress(savedTextSize);
        // Posting defers the runnable until the scroll view is attached and its content laid out.
        chopaiScroll.post(new ScrollRunnable(this));
        mediaPlayer.seekTo(savedPosition);

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // When looping is on the track is restarted and the pause icon kept; otherwise the
                // player is rewound to 0 with the play icon shown.
                if (mediaPlayer.isLooping()) {
                    mediaPlayer.start();
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    mediaPlayer.pause();
                    playState= 0;
                    mediaPlayer.seekTo(0);
                    playButton.setBackgroundResource(R.drawable.ic_play_circle_outline_black_24dp);

                }
            }
        });
    }

    /**
     * Writes the four keys that onCreate reads back, storing the slider progress rather than the
     * textSize field and the displayed text so a chosen language survives a restart; apply writes
     * asynchronously.
     */
    public final void saveState() {
        SharedPreferences prefs = getSharedPreferences("sharedPreference", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("textSize", textSizeBar.getProgress());
        editor.putInt("scroll position", chopaiScroll.getScrollY());
        editor.putString("body text", bodyTextView.getText().toString());
        // getCurrentPosition is in milliseconds, matching the seekTo call in onCreate.
        editor.putInt("mediaPlayerDuration", mediaPlayer.getCurrentPosition());
        editor.apply();
    }

    /* Media Playback - Play/Pause */
    public static void togglePlayback(GurmukhiPath activity) {
        // Pause and start branches mirror each other: pause unregisters the noisy receiver that
        // start registered, keeping registration tied to playback.
        if (activity.mediaPlayer.isPlaying()) {
            activity.mediaPlayer.pause();
            activity.playState=0;
            // Set button image to play button
            activity.playButton.setBackgroundResource(R.drawable.ic_play_circle_outline_black_24dp);
            activity.unregisterReceiver(activity.noisyReceiver);
        } else {
            activity.mediaPlayer.start();
            activity.playState=1;
            // Set button image to pause button
            activity.playButton.setBackgroundResource(R.drawable.ic_pause);
            activity.stopButton.setBackgroundResource(R.drawable.ic_stop_black_24dp);
            activity.registerReceiver(activity.noisyReceiver, activity.noisyFilter);
            // From Android S the call state is read through TelephonyCallback, which is registered
            // only when READ_PHONE_STATE is granted. Older releases use PhoneStateListener
            // instead. The listener of an earlier start is unregistered first.
            activity.unregisterCallListener();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // The callback object is created on every start, but is registered only when the
                // phone-state permission is already granted.
                activity.telephonyCallback = new GurmukhiPathCallListener(activity);
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null) {
                        telephonyManager.registerTelephonyCallback(
                                activity.getMainExecutor(), activity.telephonyCallback);
                    }
                }
            } else {
                activity.phoneListener = new GurmukhiCallStateListener(activity);
                TelephonyManager mgr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                mgr.listen(activity.phoneListener,
                        mgr != null ? PhoneStateListener.LISTEN_CALL_STATE : PhoneStateListener.LISTEN_NONE);
            }
        }

    }

    /* Unregisters the call listener of the last start, so that only one is registered at a time */
    public final void unregisterCallListener() {
        // Both fields are checked because only one kind of listener is set, depending on the
        // Android release in use when playback started.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyCallback != null) {
            telephonyManager.unregisterTelephonyCallback(telephonyCallback);
        }
        if (phoneListener != null) {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    // OverFlow Menu Code
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        AlertDialog.Builder builder;

        // Both dialogs dismiss themselves on the first pick; no item starts checked (-1).
        int itemId = item.getItemId();
        if (itemId == R.id.language) {
                //  language
                builder = new AlertDialog.Builder(this);
                String[] singleItems = {"ਗੁਰਮੁਖੀ", "देवनागरी", "Romanised"};
                int checkedItem = -1;
                builder
                        .setTitle("\u0a2d\u0a3e\u0a38\u0a3c\u0a3e \u0a1a\u0a41\u0a23\u0a4b | भाषा चुनें | Choose Language")
                        .setSingleChoiceItems(singleItems, checkedItem, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                // Index 0 shows bodyText_Pa, 1 bodyText_Hi and 2 bodyText_En; each
                                // pick is saved at once so the next launch shows the same text.
                                if (i == 0) {
                                /* Text in Punjabi */
                                    bodyTextView.setText(R.string.bodyText_Pa);
                                    saveState();
                                }
                                if (i == 1) {
                                /* Text in Hindi */
                                    bodyTextView.setText(R.string.bodyText_Hi);
                                    saveState();
                                }
                                if (i == 2) {
                                /* Text in Roman */
                                    bodyTextView.setText(R.string.bodyText_En);
                                    saveState();
                                }
                                dialog.dismiss();
                            }
                        });

                builder.create().show();

        } else if (itemId == R.id.musicLayout) {
                // create an alert builder
                builder = new AlertDialog.Builder(this);
                String[] layoutChoices = {"Hide Audio Layout", "Show Audio Layout"};
                builder.setTitle("Choose Audio layout Visibility")
                        .setSingleChoiceItems(layoutChoices, -1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                // Hiding the audio bar also pauses playback and clears looping, so
                                // sound cannot go on with its controls out of view; showing it
                                // only makes the bar visible.
                                switch (i) {
                                    case 0:
                                        audioLayout.setVisibility(View.GONE);
                                        if (mediaPlayer.isPlaying()) {
                                            if (mediaPlayer.isLooping()){
                                                mediaPlayer.setLooping(false);
                                                repeatButton.setBackgroundResource(R.drawable.ic_replay_black_24dp);
                                            }
                                            playState = 0;
                                            mediaPlayer.pause();
                                            playButton.setBackgroundResource(R.drawable.ic_play_circle_outline_black_24dp);
                                        }
                                        stopButton.setBackgroundResource(R.drawable.ic_stop_black_24dp);
                                        if (mediaPlayer.isLooping()){
                                            mediaPlayer.setLooping(false);
                                            repeatButton.setBackgroundResource(R.drawable.ic_replay_black_24dp);
                                            }
                                        break;
                                    case 1:
                                        audioLayout.setVisibility(View.VISIBLE);
                                        break;
                                }
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
        }
        // Every item, handled or not, still reaches the superclass handler, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu appear.
        getMenuInflater().inflate(R.menu.menu_chopai, menu);
        return true;
    }


}
