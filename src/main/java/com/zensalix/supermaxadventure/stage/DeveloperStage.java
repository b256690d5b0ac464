package com.zensalix.supermaxadventure.stage;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;

import unnamed.bi;
import unnamed.dq;
import unnamed.ej;
import unnamed.es;
import unnamed.gy;
import unnamed.nk;

/**
 * Debug overlay that draws a 32-pixel grid, the FPS and the last touch position, and forwards all
 * input to the main stage.
 */
public class DeveloperStage extends StackStage {

    private static final float GRID_SIZE_X = 32.0f;
    private static final float GRID_SIZE_Y = 32.0f;
    private int x;
    private int y;
    private gy shapeRenderer;
    private long startTime;
    private es batch;
    private ej font;

    public DeveloperStage() {
        this.shapeRenderer = new gy();
        this.startTime = nk.a();
        this.batch = new es();
        this.font = NewAssetsManager.getInstance().getFont("font/font.fnt");

        // setAttribute returns something that can be chained, so both flags are applied.
        setAttribute(1).setAttribute(2);
    }

    @Override
    public void draw() {
        shapeRenderer.a(gy.a.Line);
        shapeRenderer.a(0.3f, 0.3f, 0.0f, 1.0f);

        // The grid lines start at 32, so none are drawn on the screen edges.
        for (float i = GRID_SIZE_X; i < bi.b.a(); i += GRID_SIZE_X) {
            shapeRenderer.b(i, 0, i, bi.b.b());
        }

        for (float i = GRID_SIZE_Y; i < bi.b.b(); i += GRID_SIZE_Y) {
            shapeRenderer.b(0, i, bi.b.a(), i);
        }

        shapeRenderer.c();

        batch.a();

        // The FPS text switches color when the rate drops below 30.
        if (bi.b.f() < 30) {
            font.a(dq.z);
        } else {
            font.a(dq.b);
        }

        // Zero-padded to four digits, for example "FPS: 0060".
        String s = String.format("FPS: %04d", bi.b.f());
        font.a(batch, s, bi.b.a() - 180, bi.b.b() - 20);

        // These are raw screen coordinates, recorded on touch and drag before any viewport
        // conversion.
        s = String.format("Screen coords (%d %d)", x, y);
        font.a(batch, s, bi.b.a() - 450, 30);


        batch.b();
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        this.x = x;
        this.y = y;

        return screen.getMainStage().touchDown(x, y, pointer, button);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return screen.getMainStage().touchUp(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        this.x = x;
        this.y = y;

        return screen.getMainStage().touchDragged(x, y, pointer);
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return screen.getMainStage().mouseMoved(screenX, screenY);
    }

    @Override
    public boolean scrolled(int amount) {
        return screen.getMainStage().scrolled(amount);
    }

    @Override
    public boolean keyDown(int keycode) {
        // The main stage's result is discarded and false is returned, so key-down events are never
        // reported as handled here.
        screen.getMainStage().keyDown(keycode);

        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return screen.getMainStage().keyUp(keycode);
    }

    @Override
    public boolean keyTyped(char character) {
        return screen.getMainStage().keyTyped(character);
    }

}
