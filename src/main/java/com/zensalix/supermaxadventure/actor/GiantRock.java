/*
 * Moving rock drawn from a ShuttlePlatform body. The constructor copies the Speed, Direction,
 * Distance and WaitTime map properties into the body, using 0, "U_D", 0 and 0 when a key is
 * missing. It marks itself active right away instead of waiting for requestActive. Each act moves
 * screenRectangle to the body, and draw stretches one of two rock textures over it.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.graphics.g2d.Batch;
import unnamed.MapObject2;
import unnamed.ShuttlePlatform;

public class GiantRock extends GameActor {

    private ShuttlePlatform body;

    public GiantRock(MapObject2 mapObject) {
        super(mapObject);
        body = WorldUtils.createGiantRock(mapObject.getX(), mapObject.getY(), mapObject.getWidth(), mapObject.getHeight());
        // A numeric property that is present must parse as a float, or construction throws.
        if (mapObject.getProperties().containsKey("Speed")) {
            body.setSpeed(Float.parseFloat((String) mapObject.getProperties().get("Speed")));
        } else {
            body.setSpeed(0);
        }
        if (mapObject.getProperties().containsKey("Direction")) {
            body.setDirection((String) mapObject.getProperties().get("Direction"));
        } else {
            body.setDirection("U_D");
        }
        if (mapObject.getProperties().containsKey("Distance")) {
            body.setDistance(Float.parseFloat((String) mapObject.getProperties().get("Distance")));
        } else {
            body.setDistance(0);
        }
        if (mapObject.getProperties().containsKey("WaitTime")) {
            // WaitTime is passed to setPauseTime.
            body.setPauseTime(Float.parseFloat((String) mapObject.getProperties().get("WaitTime")));
        } else {
            body.setPauseTime(0);
        }
        active = true;
    }

    @Override
    public void act(float delta) {
        if (active) {
            // super.act is never called, so scene2d actions attached to this actor do not advance.
            screenRectangle.x = transformToScreen(body.getX() - body.getWidth() * 0.5f);
            screenRectangle.y = transformToScreen(body.getY() - body.getHeight() * 0.5f);
        }
    }

    @Override
    public void draw(Batch batch, float alpha) {
        if (active) {
            // Rocks wider than they are tall use giantRock2; square or taller ones use giantRock1.
            if (screenRectangle.width > screenRectangle.height) {
                batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.giantRock2),
                        screenRectangle.x, screenRectangle.y,
                        screenRectangle.width, screenRectangle.height);
            } else {
                batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.giantRock1),
                        screenRectangle.x, screenRectangle.y,
                        screenRectangle.width, screenRectangle.height);
            }
        }
    }
}
