/*
 * Scrolls the activity's chopaiScroll view to x 0 and y scrollPosition, reading the position when
 * run rather than when the runnable is built.
 */
package app.ui;

import com.lanlaria.chaupaisahibpathinpunjabi.GurmukhiPath;

public final class ScrollRunnable implements Runnable {
    public final GurmukhiPath activity;

    @Override
    public final void run() {
        activity.chopaiScroll.scrollTo(0, activity.scrollPosition);
    }

    public ScrollRunnable(GurmukhiPath activity) {
        this.activity = activity;
    }
}
