/*
 * Sends a "GameStartTime" event with device details to Facebook app events. The constructor fills
 * static fields once from d's helpers and the secure Android ID, and replaces missing IDs with the
 * string "null". reportStart sends those fields together with the given start time and the current
 * time.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import com.duapps.ad.base.f;
import com.duapps.ad.base.r;
import com.duapps.ad.d;
import com.facebook.appevents.AppEventsLogger;

public class GameStartReporter {

    private AppEventsLogger eventLogger;

    /**
     * Static, so each new reporter overwrites values that all instances share.
     */
    private static String phoneBrand;
    private static String apiLevel;
    private static String packageName;
    private static String googleId;
    private static String language;
    private static String netType;
    private static String androidId;
    private static String gameVersion;

    public GameStartReporter(Context context) {
        eventLogger = AppEventsLogger.newLogger(context);

        phoneBrand = d.l(context);
        apiLevel = d.p(context);
        packageName = d.a(context);
        fetchGoogleId(context);
        // If the Runnable from fetchGoogleId has not run yet, googleId is still null here and
        // becomes "null" until that Runnable overwrites it.
        googleId = googleId != null ? googleId :"null";
        language = d.r(context);
        netType = d.s(context);
        androidId = readAndroidId(context);
        androidId = androidId != null ? androidId:"null";
        gameVersion = String.valueOf(d.j(context));
    }

    private void fetchGoogleId(final Context appContext) {
        r executor = r.a();
        // The result of f.a is written to googleId only when this Runnable runs.
        executor.a(new Runnable() {
            @Override
            public void run() {
                googleId = f.a(appContext);
            }
        });
    }

    private void logStartEvent(String startTime, String phoneBrand, String apiLevel, String packageName, String googleId,
                                  String language, String netType, String androidId, String gameVersion, String time, double value) {
        Bundle param = new Bundle();
        param.putString("app_start_time",startTime);
        param.putString("PhoneBrand",phoneBrand);
        param.putString("APILevel",apiLevel);
        param.putString("PKG",packageName);
        param.putString("GoogleID",googleId);
        param.putString("Language",language);
        param.putString("NetType",netType);
        param.putString("AndroidID",androidId);
        param.putString("GameVersion",gameVersion);
        param.putString("ts",time);
        eventLogger.logEvent("GameStartTime",value,param);
    }

    private String readAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
    }

    public void reportStart(long start) {
        // start and the current epoch milliseconds are sent as decimal strings, and the event
        // value is always 1.
        logStartEvent(String.valueOf(start),phoneBrand, apiLevel,packageName, googleId,language, netType, androidId, gameVersion, String.valueOf(System.currentTimeMillis()),1);
    }
}
