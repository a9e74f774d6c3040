/*
 * Closes the About dialog when its OK button is pressed, whichever button was clicked.
 */
package com.lanlaria.chaupaisahibpathinpunjabi;

import android.content.DialogInterface;

public final class AboutDismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
