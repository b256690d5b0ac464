/*
 * Entry screen that installs the given GameServices delegate in the proxy singleton. onCreate
 * clears any assets still loaded, registers the Tween accessors, loads the texture, animation and
 * string path tables, starts a session and pushes the logo or game screen depending on debug
 * logging. onPause saves level and player data; onDispose stops music and releases all assets.
 */
package unnamed;

import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.PathLoader;

public class LoadScreen extends BaseScreen {

	public LoadScreen(GameServices delegate) {
		GameServicesProxy.getInstance().setDelegate(delegate);
	}

	@Override
	public void onCreate() {
		NewAssetsManager assets = NewAssetsManager.getInstance();

		// A repeat start finds assets still loaded from before, so they are released before the
		// path tables load again.
		if (!assets.isEmpty()) {
			assets.cleanup();
		}

		// The accessors are registered before any screen is pushed that could tween an
		// AnimationActor or a camera.
		Tween.registerAccessor(AnimationActor.class, new AnimationActorAccessor());
		Tween.registerAccessor(OrthographicCamera.class, new PositionAccessor());

		PathLoader.loadTexturePathByLocal();
		PathLoader.loadAnimationByLocal();
		PathLoader.loadStringResouceByLocal();

		SessionTracker.getInstance().startSession();

		if (DebugFlags.debugLogging) {
			pushScreen(new LogoScreen(this));
		} else {
			pushScreen(new GameScreen());
		}

		// Called only to obtain the instance; the result is not kept.
		PlayerManager.getInstance();
	}

	@Override
	public void onDispose() {
		super.onDispose();

		SoundManager.getInstance().stopMusic();

		NewAssetsManager.getInstance().cleanup();
	}

	@Override
	public void onPause() {
		LevelManager.getInstance().save();
		PlayerManager.getInstance().savePlayDb();
		super.onPause();
	}

}
