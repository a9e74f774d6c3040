package com.lanlaria.chaupaisahibpathinpunjabi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import app.ui.MainPhoneStateListener;

public class MainActivity extends AppCompatActivity {
    //    AdMob - Ads
    public AdView mainAdView;
    public TextView waheguruText;
    public View playButton;
    public MediaPlayer player;

    //    Background Noise Playing and Phone Call
    public IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    public AudioNoisyReceiver noisyReceiver = new AudioNoisyReceiver();
    public MainCallStateListener telephonyCallback;
    public MainPhoneStateListener phoneStateListener;

    /**
     * An inner class, so each subclass has to be built against a MainActivity instance.
     */
    public abstract class PhoneCallCallback extends TelephonyCallback implements TelephonyCallback.CallStateListener {
    }

    @Override
    @SuppressLint("SetTextI18n")
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        //    AdMob - Ads
        //  Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new MainInitListener());


//        AdMob - Ads
        mainAdView = this.findViewById(R.id.adViewMainChopai);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest request = builder.build();
        mainAdView.loadAd(request);
        mainAdView.setVisibility(View.GONE);  // hide it until it loads, avoid the blank view
        // Set an AdListener.
        mainAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Banner has loaded, so we show the banner.
                mainAdView.setVisibility(View.VISIBLE);
            }
        });


        /*Find Audio player View and Funtional View*/
        playButton = findViewById(R.id.playWaheguruChopai);
        waheguruText = findViewById(R.id.waheguruTextChopai);
        waheguruText.setSelected(true);
        // Looping starts off and is turned on only while playing; MainCallStateListener reads
        // isLooping() to decide whether to resume after a call.
        player = MediaPlayer.create(this, R.raw.wahegurulatest);
        player.setLooping(false);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlayback();
            }
        });
    }


    /*
       This method is used to start and stop the media player
    */
    public void togglePlayback() {
        // Each tap either starts or pauses playback, depending on whether the player is playing.
        if (!player.isPlaying()) {
            player.start();
            player.setLooping(true);
            waheguruText.setText(R.string.satnam);

            playButton.setBackgroundResource(R.drawable.ic_pause);

            // Register our noise receiver
            registerReceiver(noisyReceiver, noisyFilter);

            // Code for Handle Incoming Call to pause the play in case of call
            unregisterCallListener();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // A new callback is created on each start, replacing the one unregistered above, and
                // the telephony registration is only made when READ_PHONE_STATE is granted.
                telephonyCallback = new MainCallStateListener(MainActivity.this);

                int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
                if (result == PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null) {
                        telephonyManager.registerTelephonyCallback(this.getMainExecutor(), telephonyCallback);
                    }
                }
            } else {
                phoneStateListener = new MainPhoneStateListener(MainActivity.this);
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // The null check only picks the event mask; listen is still called on
                // telephonyManager, so a null manager throws here.
                telephonyManager.listen(phoneStateListener, telephonyManager != null ? PhoneStateListener.LISTEN_CALL_STATE : 0);
            }
            //End   Code for Handle Incoming Call to pause the play in case of call
        } else {
            waheguruText.setText(" ");
            player.pause();
            // Clearing looping marks this as a user pause, which stops the call listener from
            // resuming playback.
            player.setLooping(false);
            playButton.setBackgroundResource(R.drawable.ic_play_circle_outline_black_24dp);

            unregisterReceiver(noisyReceiver);
        }

    }

    /* Unregisters the call listener of the last start, so that only one is registered at a time */
    public final void unregisterCallListener() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyCallback != null) {
            telephonyManager.unregisterTelephonyCallback(telephonyCallback);
        }
        if (phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }


    @Override
    public final void finish() {
        // The player is paused here; onDestroy unregisters the listeners and releases it.
        super.finish();

        if (player.isPlaying()) {
            waheguruText.setText(" ");
            player.pause();
            player.setLooping(false);
            playButton.setBackgroundResource(R.drawable.ic_play_circle_outline_black_24dp);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (player.isPlaying()) {
            waheguruText.setText(" ");
            player.pause();
            player.setLooping(false);
            playButton.setBackgroundResource(R.drawable.ic_play_circle_outline_black_24dp);
        }
        unregisterCallListener();
        try {
            unregisterReceiver(noisyReceiver);
        } catch (IllegalArgumentException notRegistered) {
            // Only a start registers it, and only the play button's pause unregisters it.
        }
        player.release();
    }


    //    This Inner Class is used to start stop media player on Audio noisy mode
    public final class AudioNoisyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked because onReceive gets whatever the filter passes through.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                //pause the playback here
                if (player.isPlaying()) {
                    waheguruText.setText(" ");
                    player.pause();
                    // Looping is cleared here too, so ending a call does not restart audio that
                    // was paused for the headphones.
                    player.setLooping(false);
                    playButton.setBackgroundResource(R.drawable.ic_play_circle_outline_black_24dp);
                }
            }
        }
    }
}
