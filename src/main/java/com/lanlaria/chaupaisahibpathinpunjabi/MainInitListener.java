/*
 * Receives the Mobile Ads SDK's initialization-complete callback for the main screen and ignores
 * the status, so nothing follows initialization here.
 */
package com.lanlaria.chaupaisahibpathinpunjabi;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MainInitListener implements OnInitializationCompleteListener {

    /**
     * Called when Mobile Ads initialization is complete.
     */
    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
