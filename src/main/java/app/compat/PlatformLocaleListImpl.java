/*
 * Holds a platform LocaleList as a LocaleListImpl and hands equals, hashCode and toString straight
 * to it, so the results match the platform class.
 */
package app.compat;

import android.os.LocaleList;

/**
 * Wraps the platform LocaleList, available from API 24.
 */
public final class PlatformLocaleListImpl implements LocaleListImpl {
    public final LocaleList localeList;

    public PlatformLocaleListImpl(LocaleList localeList) {
        this.localeList = localeList;
    }

    @Override
    public final boolean equals(Object obj) {
        // A wrapper of any other LocaleListImpl type is never equal, even when it holds the same
        // locales.
        return obj instanceof PlatformLocaleListImpl
                && this.localeList.equals(((PlatformLocaleListImpl) obj).localeList);
    }

    @Override
    public final int hashCode() {
        return this.localeList.hashCode();
    }

    @Override
    public final String toString() {
        return this.localeList.toString();
    }
}
