/*
 * Static helpers shared by the audio screen tests: they make a raw resource known to
 * ShadowMediaPlayer, make a released player fail, find a registered receiver, and reach the shadow
 * TelephonyManager.
 */
package com.lanlaria.chaupaisahibpathinpunjabi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;

import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.util.DataSource;

/** What the audio screens' tests share: the raw audio made playable, and the registrations. */
final class AudioTestSupport {

    /**
     * ShadowMediaPlayer only prepares sources it has info for; the entry is keyed by an
     * android.resource URI of package name and raw id, so it must match the source the player
     * opens.
     */
    static void registerMedia(Application app, int rawId, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + rawId),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /** A released player then throws on use, as it does on a device. */
    static void throwWhenReleased(MediaPlayer player) {
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
    }

    static boolean registered(Application app, BroadcastReceiver receiver) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            // Identity comparison: only this exact receiver instance counts.
            if (wrapper.broadcastReceiver == receiver) {
                return true;
            }
        }
        return false;
    }

    static ShadowTelephonyManager telephony(Application app) {
        return shadowOf(app.getSystemService(TelephonyManager.class));
    }
}
