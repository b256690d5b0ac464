/*
 * Declares the platform services the game calls: readiness and sign-in, focus listeners, video
 * ads, purchases and item checks, analytics events, storage files, dialogs, toasts, URLs, and
 * session pause and resume. The game reaches an implementation through GameServicesProxy, which
 * forwards each call to it.
 */
package unnamed;

import com.badlogic.gdx.files.FileHandle;

import java.util.HashMap;
import java.util.Locale;

public interface GameServices {
    public boolean isReady();
    public void addWindowFocusListener(WindowFocusListener listener);
    public void removeWindowFocusListener(WindowFocusListener listener);

    public void showVideoAd(String adTag,boolean mute,String tag1,int type);
    public Locale getLocale();
    public boolean isLoggedIn();

    public void registerCallback(int which, WaitingButtonActor callback);
    public void unregisterCallback(int which, WaitingButtonActor callback);
    public void signIn();
    public void trackEvent(String category, String json);
    public boolean isPurchased(String productId);
    public boolean hasItemAtLeast(String productId, int quantity);
    public FileHandle openStorage(String name);
    public void showDialog(String dialogType);
    /**
     * This takes a HashMap rather than a Map, so callers and implementations must use that
     * concrete type.
     */
    public void trackEventWithParams(String category, HashMap<String, String> params);
    public void startSession();
    public void pauseGame();
    public void resumeGame();
    public void openUrl(String url);
    public void showToast(String text);
}
