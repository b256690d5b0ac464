/*
 * Shows a splash animation for about three seconds and then hands over to GameScreen. The
 * constructor loads the logo atlas synchronously, sets linear filtering on its textures, and
 * builds the animation and a centred position on a fixed 800×480 camera. render adds up frame
 * time, holds the first frame for half a second, then plays the animation. After three seconds it
 * frees the asset manager and sprite batch before switching screens. If SessionTracker is active
 * at construction, the services proxy is also asked to show a dialog.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import java.util.Iterator;

public class LogoScreen implements Screen, AssetErrorListener {
    private LoadScreen game;
    private OrthographicCamera viewport;

    private SpriteBatch batch;

    private AssetManager assets;

    private Animation<TextureRegion> logoAnimation;
    private float elapsed;
    private float totalTime;
    private TextureRegion firstFrame;
    private Vector2 logoSize;
    private Vector2 logoPosition;

    public LogoScreen(LoadScreen game) {
        this.game = game;

        assets = new AssetManager();
        assets.setErrorListener(this);

        assets.load("logo/LogoAtlas.txt", TextureAtlas.class);
        // Blocks until the atlas is loaded, so the get on the next line can fetch it straight
        // away.
        assets.finishLoading();

        TextureAtlas atlas = (TextureAtlas) assets.get("logo/LogoAtlas.txt");
        Iterator iterator = atlas.getTextures().iterator();
        while (iterator.hasNext()) {
            ((Texture) iterator.next()).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }


        batch = new SpriteBatch();
        viewport = new OrthographicCamera();
        viewport.setToOrtho(false, 800.0F, 480.0F);
        viewport.update();

        // Each frame lasts 0.06 s. getKeyFrame is called without a looping flag, so times past the
        // end stay on the last frame.
        logoAnimation = new Animation<TextureRegion>(0.06f, atlas.findRegions("logo"));
        firstFrame = logoAnimation.getKeyFrame(0);
        totalTime = 0;

        // The size comes from the frame shown at 1 s, which is frame 16 (1 / 0.06 rounded down),
        // or the last frame if there are fewer.
        logoSize = new Vector2(logoAnimation.getKeyFrame(1f).getRegionWidth(), logoAnimation.getKeyFrame(1f).getRegionHeight());
        // Centres the logo on the 800×480 camera. For example, a 300×200 frame is drawn at (250,
        // 140).
        logoPosition = new Vector2(400 - logoSize.x / 2, 240 - logoSize.y / 2);

        Gdx.app.log("Logo","Load VeteranPlayer Ad: " + SessionTracker.getInstance().isActive());
        if (SessionTracker.getInstance().isActive()) {
            GameServicesProxy.getInstance().showDialog("intersitial_group");
        }
    }

    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        viewport.update();
        batch.setProjectionMatrix(viewport.combined);
        batch.begin();
        totalTime += delta;
        // Decided before drawing, so the frame on which time runs out is still drawn before the
        // screen switches.
        boolean finished = totalTime > 3f;

        // elapsed only starts growing after the first 0.5 s, so the animation starts from its
        // first frame at that point.
        if (totalTime > 0.5f) {
            batch.draw(logoAnimation.getKeyFrame(elapsed),
                    logoPosition.x, logoPosition.y);
            elapsed += delta;
        } else {
            batch.draw(firstFrame,
                    logoPosition.x, logoPosition.y);
        }
        batch.end();

        if(finished){
            // Frees the atlas and batch here, just before a new GameScreen replaces this screen.
            disposeAssets();
            game.setScreen(new GameScreen());
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        // Nothing left to release: disposeAssets() runs before the switch to GameScreen.
    }

    public void disposeAssets() {
        assets.dispose();
        batch.dispose();
    }

    @Override
    public void error(AssetDescriptor asset, Throwable throwable) {
        // Only logs the failure; nothing is rethrown from here.
        Gdx.app.log("Logo", "Can't load asset" + asset.fileName + "'", throwable);
    }
}
