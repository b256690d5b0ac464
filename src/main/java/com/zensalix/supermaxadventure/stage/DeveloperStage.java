/*
 * Draws a debug overlay made of a 32-pixel grid, the current frame rate and the last touched
 * screen coordinates. Every input event is forwarded to the screen's main stage, so the game still
 * responds underneath the overlay. touchDown and touchDragged record the coordinates before
 * forwarding. keyDown forwards the key but always reports it as unhandled.
 */
package com.zensalix.supermaxadventure.stage;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.TimeUtils;

public class DeveloperStage extends StackStage {

    private static final float GRID_SIZE_X = 32.0f;
    private static final float GRID_SIZE_Y = 32.0f;
    private int x;
    private int y;
    private ShapeRenderer shapeRenderer;
    private long startTime;
    private SpriteBatch batch;
    private BitmapFont font;

    public DeveloperStage() {
        this.shapeRenderer = new ShapeRenderer();
        this.startTime = TimeUtils.nanoTime();
        this.batch = new SpriteBatch();
        this.font = NewAssetsManager.getInstance().getFont("font/font.fnt");

        setAttribute(1).setAttribute(2);
    }

    @Override
    public void draw() {
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        shapeRenderer.setColor(0.3f, 0.3f, 0.0f, 1.0f);

        // Lines start one grid step in and stop short of the edge; an 800-pixel-wide window gets
        // vertical lines at 32, 64 and so on up to 768, 24 in all.
        for (float i = GRID_SIZE_X; i < Gdx.graphics.getWidth(); i += GRID_SIZE_X) {
            shapeRenderer.line(i, 0, i, Gdx.graphics.getHeight());
        }

        for (float i = GRID_SIZE_Y; i < Gdx.graphics.getHeight(); i += GRID_SIZE_Y) {
            shapeRenderer.line(0, i, Gdx.graphics.getWidth(), i);
        }

        shapeRenderer.end();

        batch.begin();

        // The frame rate is shown in red below 30 and in black otherwise; %04d pads it to four
        // digits, so 60 prints as 0060.
        if (Gdx.graphics.getFramesPerSecond() < 30) {
            font.setColor(Color.RED);
        } else {
            font.setColor(Color.BLACK);
        }

        String s = String.format("FPS: %04d", Gdx.graphics.getFramesPerSecond());
        font.draw(batch, s, Gdx.graphics.getWidth() - 180, Gdx.graphics.getHeight() - 20);

        s = String.format("Screen coords (%d %d)", x, y);
        font.draw(batch, s, Gdx.graphics.getWidth() - 450, 30);


        batch.end();
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Kept as raw screen coordinates, with y counted from the top as libGDX input reports it,
        // not converted to stage units.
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
    public boolean scrolled(float amountX, float amountY) {
        return screen.getMainStage().scrolled(amountX, amountY);
    }

    @Override
    public boolean keyDown(int keycode) {
        screen.getMainStage().keyDown(keycode);

        // Returns false whatever the main stage answered.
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
