/*
 * Opens the store page for packageName, first through a market: URI meant for an installed store
 * app and, if nothing handles that, through the matching https page in a browser.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanlaria.chaupaisahibpathinpunjabi.IndexActivity;

public final class MarketLinkListener implements View.OnClickListener {
    public final IndexActivity activity;
    /**
     * Both the market: URI and the https URL are built from this name, so changing it retargets
     * both.
     */
    public final String packageName = "com.example.app";

    @Override
    public final void onClick(View view) {
        try {
            // Try opening in Google Play app
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            // startActivity throws ActivityNotFoundException when no activity accepts the market
            // scheme, which sends control to the catch below.
            activity.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            // If Play Store app is not available, open in browser
            String playStoreUrl = "https://play.google.com/store/apps/details?id=" + packageName;
            
            Intent playIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl));
            activity.startActivity(playIntent);
        }
    }

    public MarketLinkListener(IndexActivity activity) {
        this.activity = activity;
    }
}
