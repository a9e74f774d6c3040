/*
 * Holds a Locale array as a LocaleListImpl and takes equality, hash and text from the array's
 * contents, in order.
 */
package app.compat;

import java.util.Arrays;
import java.util.Locale;

/**
 * Wraps a Locale array, for releases before API 24.
 */
public final class ArrayLocaleListImpl implements LocaleListImpl {
    public final Locale[] locales;

    public ArrayLocaleListImpl(Locale[] locales) {
        this.locales = locales;
    }

    @Override
    public final boolean equals(Object obj) {
        // Compares element by element, so [US, FRANCE] equals another [US, FRANCE] array but not
        // [FRANCE, US].
        return obj instanceof ArrayLocaleListImpl
                && Arrays.equals(this.locales, ((ArrayLocaleListImpl) obj).locales);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.locales);
    }

    @Override
    public final String toString() {
        return Arrays.toString(this.locales);
    }
}
