/*
 * Holds ad switch settings in static fields that loadConfig refreshes from a JSON string; null,
 * empty or malformed input leaves both values as they were.
 */
package unnamed;

import android.content.Context;

import com.duapps.ad.base.h;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSwitchConfig {

    public static int switchState;

    public static long intervalTime = 3;

    private static void setSwitchState(int switchState) {
        AdSwitchConfig.switchState = switchState;
    }

    private static void setIntervalTime(long intervalTime) {
        AdSwitchConfig.intervalTime = intervalTime;
    }

    public static void loadConfig(Context context) {
        h config = h.a(context);
        String data = config.U();
        if (null != data && data.length() > 0) {
            try {
                JSONObject json = new JSONObject(data);
                // optInt yields 0 for a missing "switch" key, so such input resets switchState to
                // 0.
                int switchConfig = json.optInt("switch");
                int sTime = json.optInt("s_time");
                setSwitchState(switchConfig);
                // A missing or zero "s_time" keeps the previous interval, which starts at 3.
                if (0 != sTime) {
                    setIntervalTime(sTime);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public enum ListMode {
        BLACK, WHITE;
    }

}
