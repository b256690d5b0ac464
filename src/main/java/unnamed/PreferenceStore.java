/*
 * Singleton that writes boolean flags to a named libGDX preferences store, which it opens on the
 * first write.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class PreferenceStore {
    /**
     * Key names for the flags stored through putBoolean.
     */
    public static String keyFiveStarUser = "five_star_user";
    public static String keyWatchVideoBonus = "watch_video_get_bonus";
    public static String keyLastLoginDate = "last_login_date";

    private static PreferenceStore instance;
    private Preferences prefs;

    public static PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    public void putBoolean(String key, boolean value) {
        if (prefs == null) {
            prefs = Gdx.app.getPreferences("com.zensalix.supermaxadventure.android");
        }
        prefs.putBoolean(key, value);
        // Flushes after each value, so every flag is written at once.
        prefs.flush();
    }
}
