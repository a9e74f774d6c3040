/*
 * Handles a tap on one row of the MenuAdapter list, using the position fixed when the row was
 * bound to choose where to go. Positions 0 and 1 open MainActivity and GurmukhiPath, while 2 and 3
 * open web pages through ACTION_VIEW. Every launch goes through the adapter's context.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanlaria.chaupaisahibpathinpunjabi.GurmukhiPath;
import com.lanlaria.chaupaisahibpathinpunjabi.MainActivity;

public final class ItemClickListener implements View.OnClickListener {
    public final MenuAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        Intent viewIntent;
        
        // The checks are separate ifs on one fixed value, so at most one matches; any position
        // outside 0 to 3 makes the tap do nothing.
        if (position == 0) {
            viewIntent = new Intent(adapter.context, MainActivity.class);
            adapter.context.startActivity(viewIntent);
        }
        
        if (position == 1) {
            viewIntent = new Intent(adapter.context, GurmukhiPath.class);
            adapter.context.startActivity(viewIntent);
        }
        
        if (position == 2) {
            String marketUrl = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";
            // ACTION_VIEW with an https URI leaves it to the system to pick a browser or an app
            // that handles the link.
            viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
            adapter.context.startActivity(viewIntent);
        }
        
        if (position == 3) {
            String siteUrl = "https://app-site.example/";
            viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(siteUrl));
            adapter.context.startActivity(viewIntent);
        }
    }

    public ItemClickListener(MenuAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
