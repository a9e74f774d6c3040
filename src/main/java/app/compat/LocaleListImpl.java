package app.compat;

/**
 * What LocaleListCompat wraps. Implementations take equals, hashCode and toString from the list
 * that they hold.
 */
public interface LocaleListImpl {
}
