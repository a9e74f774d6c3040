/*
 * Reports whether the current user is unlocked, asking UserManager on API 24 and above and
 * returning true on older versions.
 */
package app.compat;

import android.content.Context;
import android.os.Build;
import android.os.UserManager;

public final class UserUnlockCompat {
    public static boolean isUserUnlocked(Context context) {
        if (Build.VERSION.SDK_INT >= 24) {
            return UserUnlockHelper.isUserUnlocked(context);
        }
        // Below API 24 no check is made, so callers see the user as unlocked.
        return true;
    }

    public static final class UserUnlockHelper {
        public static boolean isUserUnlocked(Context context) {
            return context.getSystemService(UserManager.class).isUserUnlocked();
        }
    }
}
