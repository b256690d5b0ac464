/*
 * A moving platform drawn as a row of cloud tiles that follows a lift body. The constructor
 * creates the body, applies Speed and the remaining map properties, and works out how many whole
 * tiles fit in the object's width. While active, act re-derives the screen rectangle from the
 * body's centre and moves each tile along with it. The ForRevive property is exposed for callers.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.graphics.g2d.Batch;
import unnamed.Lift2;
import unnamed.MapObject2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class CloudLift extends GameActor {

    private Lift2 body;

    private TextureRegion region;
    private Array<Vector2> cloudPosition;
    private boolean forRevive;

    public CloudLift(MapObject2 object) {
        super(object);
        body = WorldUtils.createCloudLift(object.getX(), object.getY(), object.getWidth(), object.getHeight());
        body.setActor(this);

        // The body position is its centre, so half its size is subtracted to get the bottom-left
        // corner before conversion to the screen.
        screenRectangle.x = transformToScreen(body.getX() - body.getWidth() * 0.5f);
        screenRectangle.y = transformToScreen(body.getY() - body.getHeight() * 0.5f);

        if(object.getProperties().containsKey("Speed")){
            String speed = (String) object.getProperties().get("Speed");
            // Float.parseFloat throws NumberFormatException if Speed is not numeric.
            body.setSpeed(Float.parseFloat(speed));
        }

        body.configure(object.getProperties());

        region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.cloudTile);
        // Integer truncation: a width of 100 with 32 px tiles gives 3 tiles, and the last 4 px are
        // not drawn.
        cloudNumber = (int) (object.getWidth() / region.getRegionWidth());

        cloudPosition = new Array<Vector2>();

        for(int i = 0; i < cloudNumber; i++){
            cloudPosition.add(new Vector2(screenRectangle.x + region.getRegionWidth() * i, screenRectangle.y));
        }

        if(object.getProperties().containsKey("ForRevive")){
            String string = (String) object.getProperties().get("ForRevive");
            // Boolean.parseBoolean is true only for "true" in any case; any other text gives
            // false.
            forRevive = Boolean.parseBoolean(string);
        } else {
            forRevive = false;
        }

    }

    private int cloudNumber;

    @Override
    public void act(float delta) {
        if(active) {
            super.act(delta);

            // The same centre-to-corner conversion as in the constructor, repeated each frame
            // because the body moves.
            screenRectangle.x = transformToScreen(body.getX() - body.getWidth() * 0.5f);
            screenRectangle.y = transformToScreen(body.getY() - body.getHeight() * 0.5f);

            for (int i = 0; i < cloudNumber; i++) {
                cloudPosition.get(i).set(screenRectangle.x + region.getRegionWidth() * i, screenRectangle.y);
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(active) {
            super.draw(batch, parentAlpha);

            for (int i = 0; i < cloudNumber; i++) {
                batch.draw(region, cloudPosition.get(i).x, cloudPosition.get(i).y, region.getRegionWidth(), region.getRegionHeight());
            }
        }
    }

    public boolean isForRevive() {
        return forRevive;
    }
}
