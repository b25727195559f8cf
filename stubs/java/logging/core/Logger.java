// Stand-in for the outside logging library logging.core.Logger: formats with String.format and
// writes to android.util.Log.
package logging.core;

import android.util.Log;

public class Logger {
    private static final String TAG = "Logger";

    public static void error(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }
}
