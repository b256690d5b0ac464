/*
 * Singleton that implements GameServices by forwarding every interface call to a delegate set at
 * runtime. Game code can call GameServicesProxy.getInstance() without knowing which implementation
 * is active. The only state kept here is the delegate and an offline-mode switch, which is stored
 * locally and never passed on. The instance exists from class load, so the delegate is the only
 * thing that must be set before use.
 */
package unnamed;

import com.badlogic.gdx.files.FileHandle;

import java.util.HashMap;
import java.util.Locale;

public class GameServicesProxy implements GameServices {

	/**
	 * Set this through setDelegate before any forwarded call; every override dereferences it with
	 * no null check and throws NullPointerException while it is unset.
	 */
	private GameServices delegate;

	private static GameServicesProxy instance = new GameServicesProxy();

	/**
	 * Held only in this proxy and never passed to the delegate; callers read it back through
	 * getOfflineMode.
	 */
	private boolean offlineMode = false;
	public static GameServicesProxy getInstance() {
		if(instance == null) {
			instance = new GameServicesProxy();
		}
		return instance;
	}

	/**
	 * This can be called again to swap implementations; all later calls go to the last delegate
	 * set.
	 */
	public void setDelegate(GameServices delegate) {
		this.delegate = delegate;
	}
	@Override
	public boolean isReady() {
		return delegate.isReady();
	}
	@Override
	public void showDialog(String message) {
		delegate.showDialog(message);
	}
	@Override
	public void trackEvent(String event, String value) {
		delegate.trackEvent(event, value);
	}

	@Override
	public void startSession(){
		delegate.startSession();
	}

	@Override
	public void pauseGame(){
		delegate.pauseGame();
	}

	@Override
	public boolean isPurchased(String productId){
		return delegate.isPurchased(productId);
	}

	@Override
	public void showVideoAd(String placement, boolean promptBeforePlay, String rewardType, int rewardQuantity) {
		delegate.showVideoAd(placement, promptBeforePlay, rewardType, rewardQuantity);
	}

	@Override
	public boolean hasItemAtLeast(String productId, int quantity){
		return delegate.hasItemAtLeast(productId, quantity);
	}

	@Override
	public Locale getLocale(){
		return delegate.getLocale();
	}

	@Override
	public void resumeGame(){
		delegate.resumeGame();
	}

	@Override
	public void registerCallback(int which, WaitingButtonActor callback) {
		delegate.registerCallback(which, callback);
	}

	@Override
	public void unregisterCallback(int which, WaitingButtonActor callback) {
		delegate.unregisterCallback(which, callback);
	}

	@Override
	public boolean isLoggedIn() {
		return delegate.isLoggedIn();
	}

	@Override
	public void showToast(String text){
		delegate.showToast(text);
	}

	@Override
	public void signIn(){
		delegate.signIn();
	}

	public void setOfflineMode(boolean offlineMode) {
		this.offlineMode = offlineMode;
	}

	public boolean getOfflineMode() {
		return this.offlineMode;
	}

	@Override
	public FileHandle openStorage(String name) {
		return delegate.openStorage(name);
	}

	@Override
	public void addWindowFocusListener(WindowFocusListener listener) {
		delegate.addWindowFocusListener(listener);
	}
	
	@Override
	public void removeWindowFocusListener(WindowFocusListener listener) {
		delegate.removeWindowFocusListener(listener);
	}

	@Override
	public void trackEventWithParams(String event, HashMap<String, String> params) {
		delegate.trackEventWithParams(event, params);
	}

	@Override
	public void openUrl(String url) {
		delegate.openUrl(url);
	}
}
