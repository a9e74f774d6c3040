/*
 * Robolectric tests for the compat helpers: LocaleListCompat equality and text,
 * CancellationSignal's single-shot cancel, and thin wrappers over UserManager, Handler and Bundle,
 * each checked against the answer the platform or its shadow gives.
 */
package app.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.UserManager;
import android.util.Size;
import android.util.SizeF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CompatTest {

    @Test
    public void localeListsCompareByTheirLocales() {
        LocaleListCompat list = LocaleListCompat.forLocales(Locale.US, Locale.FRANCE);
        LocaleListCompat same = LocaleListCompat.forLocales(Locale.US, Locale.FRANCE);
        // The same locales reversed; order is part of equality, so this list must differ.
        LocaleListCompat other = LocaleListCompat.forLocales(Locale.FRANCE, Locale.US);
        // Pins the platform-backed implementation, so the checks below go through
        // PlatformLocaleListImpl's delegation.
        assertTrue(list.impl instanceof PlatformLocaleListImpl);
        assertEquals(list, same);
        assertEquals(list.hashCode(), same.hashCode());
        assertNotEquals(list, other);
        // The expected text is the platform LocaleList form, comma-joined with no spaces, not the
        // comma-and-space form of Arrays.toString.
        assertEquals("[en_US,fr_FR]", list.toString());
    }

    @Test
    public void cancelRunsTheListenerOnceEvenWhenItThrows() {
        // A one-element array lets the lambda count calls, since a captured local must be
        // effectively final.
        final int[] calls = new int[1];
        CancellationSignal signal = new CancellationSignal();
        signal.onCancelListener = () -> calls[0]++;
        signal.cancel();
        // A second cancel must not reach the listener again.
        signal.cancel();
        assertEquals(1, calls[0]);
        assertFalse(signal.inProgress);

        CancellationSignal throwing = new CancellationSignal();
        // A throwing listener checks that the in-progress flag is cleared and the canceled flag
        // set even when the callback fails.
        throwing.onCancelListener = () -> {
            throw new IllegalStateException("listener failed");
        };
        try {
            throwing.cancel();
            fail();
        } catch (IllegalStateException expected) {
            assertFalse(throwing.inProgress);
            assertTrue(throwing.canceled);
        }
    }

    @Test
    public void wrappersGiveThePlatformAnswer() {
        Context context = RuntimeEnvironment.getApplication();
        // The shadow UserManager is toggled so both answers of isUserUnlocked are seen.
        shadowOf(context.getSystemService(UserManager.class)).setUserUnlocked(false);
        assertFalse(UserUnlockCompat.isUserUnlocked(context));
        shadowOf(context.getSystemService(UserManager.class)).setUserUnlocked(true);
        assertTrue(UserUnlockCompat.isUserUnlocked(context));

        // A handler from createAsync marks its messages asynchronous, which is checked on a
        // message sent through it.
        Handler handler = HandlerCompat.createAsync(Looper.getMainLooper());
        Message message = Message.obtain(handler);
        handler.sendMessage(message);
        assertSame(Looper.getMainLooper(), handler.getLooper());
        assertTrue(message.isAsynchronous());

        Bundle bundle = new Bundle();
        Binder binder = new Binder();
        // The Kt helpers are called as static methods, and the values are read back with the plain
        // Bundle getters; the binder must come back as the same object.
        BundleBinderKt.putBinder(bundle, "binder", binder);
        BundleSizeKt.putSize(bundle, "size", new Size(3, 4));
        BundleSizeKt.putSizeF(bundle, "sizeF", new SizeF(1.5f, 2.5f));
        assertSame(binder, bundle.getBinder("binder"));
        assertEquals(new Size(3, 4), bundle.getSize("size"));
        assertEquals(new SizeF(1.5f, 2.5f), bundle.getSizeF("sizeF"));
    }
}
