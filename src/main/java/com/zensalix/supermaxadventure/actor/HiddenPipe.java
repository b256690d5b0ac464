/*
 * Pipe that slides on a PatrolPlatform body once asked to. requestMove gives the body the Speed,
 * Dir and Range values read at construction and starts it. Each active act moves screenRectangle
 * to the body. Once the body has moved and come to rest, act adds a pipe sensor and a one-frame
 * down symbol to the stage. The optional Texture region is drawn over the rectangle after the
 * Actor draw.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Animation;
import unnamed.MapObject2;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.utils.Array;
import unnamed.PatrolPlatform;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class HiddenPipe extends GameActor {

    private PatrolPlatform body;
    private float speed;
    private float range;
    private String style;
    private TextureRegion region;
    /**
     * Set by requestMove and cleared once the sensor is added, so each move adds one sensor.
     */
    private boolean isMove;

    /**
     * Speed and Range must be present and numeric, or construction throws; Texture is optional,
     * and draw skips the region when it is absent.
     */
    public HiddenPipe(MapObject2 mapObject) {
        super(mapObject);
        body = WorldUtils.createHiddenPipe(mapObject.getX(), mapObject.getY(), mapObject.getWidth(), mapObject.getHeight());
        body.setActor(this);
        screenRectangle.x = transformToScreen(body.getX() - body.getWidth() * 0.5f);
        screenRectangle.y = transformToScreen(body.getY() - body.getHeight() * 0.5f);
        speed = Float.parseFloat(((String) mapObject.getProperties().get("Speed")));
        range = Float.parseFloat(((String) mapObject.getProperties().get("Range")));
        style = (String) mapObject.getProperties().get("Dir");
        if (mapObject.getProperties().containsKey("Texture") && mapObject.getProperties().get("Texture") != null) {
            region = NewAssetsManager.getInstance().getTextureRegion((String) mapObject.getProperties().get("Texture"));
        }
        isMove = false;
    }

    public void requestMove() {
        body.setSpeed(speed);
        body.setDirection(style);
        body.recordLimit(range);
        isMove = true;
        body.refreshVelocity();
    }

    public boolean isStop() {
        // isMove stops a body that has not yet been asked to move from counting as stopped.
        return body.getVelocityX() == 0 && body.getVelocityY() == 0 && isMove;
    }

    /**
     * Builds a fixed PipeSensor at (368, 180), 60 by 26, pointing down to position p1 of a fixed
     * map path, and a symbol with one down-arrow frame; the actor must be on a stage.
     */
    private void addPipeSensor() {
        MapProperties mapProperties = new MapProperties();
        mapProperties.put("Dir", "DOWN");
        mapProperties.put("PosTag", "p1");
        mapProperties.put("To", "p1");
        mapProperties.put("Type", "PipeSensor");
        mapProperties.put("mapPath", "map/world4/level_chest.tmx");
        mapProperties.put("Guide", "True");
        MapObject2 mapObject = new MapObject2(
                new Vector2(368, 180),
                new Vector2(60, 26), mapProperties);
        PipeSensor pipeSensor = new PipeSensor(mapObject);
        getStage().addActor(pipeSensor);

        Array<TextureRegion> frames = new Array<TextureRegion>();
        frames.add(NewAssetsManager.getInstance().getTextureRegion(TexturePath.pipe_symbol_down));
        // With a single frame, the symbol always shows the same image whatever the frame time.
        Animation<TextureRegion> logoAnimation = new Animation<TextureRegion>(0.01f, frames);
        PipeSymbol pipeSymbol = new PipeSymbol(pipeSensor, logoAnimation);
        pipeSymbol.setPlay(true);
        getStage().addActor(pipeSymbol);
    }

    @Override
    public void act(float delta) {
        if (active) {
            // The body position is treated as its centre, so half the size is subtracted before
            // scaling to pixels.
            screenRectangle.x = transformToScreen(body.getX() - body.getWidth() * 0.5f);
            screenRectangle.y = transformToScreen(body.getY() - body.getHeight() * 0.5f);
            if (isStop()) {
                addPipeSensor();
                // Cleared at once so the next frame does not add a second sensor.
                isMove = false;
            }
            super.act(delta);
        }
    }

    @Override
    public void draw(Batch batch, float alpha) {
        if (active) {
            super.draw(batch, alpha);
            if (region != null) {
                batch.draw(region, screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
            }
        }
    }

    public void reset() {

    }
}
