/*
 * Returns an asynchronous Handler for the given Looper through the platform Handler.createAsync
 * call.
 */
package app.compat;

import android.os.Handler;
import android.os.Looper;

public final class HandlerCompat {
    public static Handler createAsync(Looper looper) {
        return Handler.createAsync(looper);
    }
}
