/*
 * Wraps a locale list behind LocaleListImpl. At creation it picks an implementation backed by the
 * platform LocaleList on API 24 and above, or one backed by an array below that. equals, hashCode
 * and toString all delegate to that implementation, so two wrappers are equal exactly when their
 * implementations are. LocaleListHelper gathers the direct LocaleList calls.
 */
package app.compat;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {
    public static final int fallbackFlag = 0;
    public final LocaleListImpl impl;

    static {
        forLocales();
    }

    public static LocaleListCompat forLocales(Locale... locales) {
        // The version check keeps LocaleList off the path taken on older devices; for example,
        // SDK_INT 23 takes the array branch.
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList localeList = LocaleListHelper.ofLocales(locales);
            return new LocaleListCompat(new PlatformLocaleListImpl(localeList));
        }
        return new LocaleListCompat(new ArrayLocaleListImpl(locales));
    }

    public LocaleListCompat(LocaleListImpl impl) {
        this.impl = impl;
    }

    @Override
    public final boolean equals(Object obj) {
        // instanceof also rejects null, so equals(null) returns false without touching impl.
        if (!(obj instanceof LocaleListCompat)) {
            return false;
        }
        LocaleListCompat other = (LocaleListCompat) obj;
        return this.impl.equals(other.impl);
    }

    @Override
    public final int hashCode() {
        return this.impl.hashCode();
    }

    @Override
    public final String toString() {
        return this.impl.toString();
    }

    public static final class LocaleListHelper {
        public static LocaleList ofLocales(Locale... locales) {
            return new LocaleList(locales);
        }

        public static LocaleList getAdjustedDefault() {
            return LocaleList.getAdjustedDefault();
        }

        public static LocaleList getDefault() {
            return LocaleList.getDefault();
        }
    }

}
