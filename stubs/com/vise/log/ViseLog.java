// Stand-in for ViseLog (com.vise.log): writes to android.util.Log with tag "ViseLog".
package com.vise.log;

import android.util.Log;

public final class ViseLog {
    private static final String TAG = "ViseLog";

    /**
     * Always writes to logcat under a fixed tag, where the library prints only through the log
     * trees planted on it.
     */
    public static void d(Object... objects) {
        Log.d(TAG, message(objects), throwable(objects));
    }

    public static void e(Object... objects) {
        Log.e(TAG, message(objects), throwable(objects));
    }

    private static String message(Object[] objects) {
        if (objects == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Object o : objects) {
            if (!(o instanceof Throwable)) {
                sb.append(sb.length() > 0 ? " " : "").append(o);
            }
        }
        return sb.toString();
    }

    private static Throwable throwable(Object[] objects) {
        if (objects != null) {
            for (Object o : objects) {
                if (o instanceof Throwable) {
                    return (Throwable) o;
                }
            }
        }
        return null;
    }
}
