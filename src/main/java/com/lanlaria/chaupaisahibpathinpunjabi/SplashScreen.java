/*
 * Shows the splash layout, then after a two-second pause on a background thread opens
 * IndexActivity and finishes itself so it is not left on the back stack.
 */
package com.lanlaria.chaupaisahibpathinpunjabi;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreen extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);


        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Sleeping on a separate thread keeps the main thread free to draw the splash
                    // during the 2000 ms wait.
                    SystemClock.sleep(2000);
                    startActivity(new Intent(SplashScreen.this, IndexActivity.class));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
