/*
 * Logs debug and error messages only when a static switch is on (it is off by default), always
 * under the tag "KEEP_ALIVE" with the caller's tag in brackets.
 */
package unnamed;

import android.util.Log;

public class KeepAliveLog {

    private static boolean debugEnabled = false;
    private static final String TAG = "KEEP_ALIVE";

    public static void setDebugEnabled(boolean debugEnabled) {
        KeepAliveLog.debugEnabled = debugEnabled;
    }

    public static void logDebug(String tag, String msg){
        if(debugEnabled){
            Log.d(TAG, formatMessage(tag,msg));
        }
    }

    public static void logError(String tag, String msg){
        if(debugEnabled){
            Log.e(TAG, formatMessage(tag,msg));
        }
    }

    private static String formatMessage(String tag, String msg){
        // e.g. ("svc", "up") becomes "[svc] up".
        return "[" + tag + "] " + msg;
    }
}
