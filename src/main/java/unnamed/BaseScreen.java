package unnamed;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;

import java.util.Stack;

/**
 * The application listener handed to libGDX. It keeps a stack of screens: only the top one is
 * rendered and told about resizes, pauses and resumes. Subclasses set up the game in onCreate
 * and may extend onPause and onDispose.
 */
public abstract class BaseScreen implements ApplicationListener {

	/**
	 * The top of the stack is the only live screen. The screens below it are hidden but not
	 * disposed.
	 */
	private Stack<Screen> screens = new Stack<Screen>();

	/**
	 * Runs once, when the GL context exists; it is expected to push the first screen.
	 */
	public abstract void onCreate();

	/**
	 * Pauses the top screen. Subclasses that save state call this after saving.
	 */
	public void onPause() {
		if (!screens.empty()) {
			screens.peek().pause();
		}
	}

	/**
	 * Hides and disposes every screen, the top one first, and empties the stack.
	 */
	public void onDispose() {
		while (!screens.empty()) {
			// Each screen is popped before it is hidden and disposed, top first, so the stack
			// never holds a disposed screen.
			Screen screen = screens.pop();
			screen.hide();
			screen.dispose();
		}
	}

	/**
	 * Covers the current screen with a new one: the current screen is hidden but kept below it.
	 */
	public void pushScreen(Screen screen) {
		if (!screens.empty()) {
			// The covered screen only gets hide, not pause or dispose, so it keeps its state.
			screens.peek().hide();
		}
		screens.push(screen);
		screen.show();
		// The new screen is sized at once, because resize only reaches the top screen when the
		// window changes.
		screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	/**
	 * Replaces the top screen, which is hidden and disposed, with the given one.
	 */
	public void setScreen(Screen screen) {
		if (!screens.empty()) {
			// On an empty stack this just pushes, the same as pushScreen.
			Screen old = screens.pop();
			old.hide();
			old.dispose();
		}
		screens.push(screen);
		screen.show();
		screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	@Override
	public void create() {
		// Until onCreate pushes a screen the stack is empty, and render, resize and resume do
		// nothing.
		onCreate();
	}

	@Override
	public void resize(int width, int height) {
		if (!screens.empty()) {
			screens.peek().resize(width, height);
		}
	}

	/**
	 * The screens clear the frame themselves (LogoScreen, the level stage), so nothing is cleared
	 * here.
	 */
	@Override
	public void render() {
		// Only the top screen renders. Screens below it get no time.
		if (!screens.empty()) {
			screens.peek().render(Gdx.graphics.getDeltaTime());
		}
	}

	@Override
	public void pause() {
		// pause goes through onPause so subclasses can save state before the top screen pauses.
		onPause();
	}

	@Override
	public void resume() {
		if (!screens.empty()) {
			screens.peek().resume();
		}
	}

	@Override
	public void dispose() {
		onDispose();
	}
}
