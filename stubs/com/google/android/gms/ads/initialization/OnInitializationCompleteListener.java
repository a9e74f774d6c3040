/*
 * Stand-in for the AdMob SDK's OnInitializationCompleteListener (an ad service is not rebuilt
 * here).
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
