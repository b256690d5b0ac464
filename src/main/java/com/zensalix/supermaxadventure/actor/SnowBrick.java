/*
 * A snow brick drawn by repeating its map layer image in a row of tiles across its width, with a
 * kinematic physics body built from the map object. The Texture property picks the body: Body2
 * gets a body 70% as tall, and every texture except Surface has body.reset() called straight away.
 * act() does nothing.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import unnamed.KinematicSnowBrick;
import unnamed.MapObject2;
import unnamed.NewMaxController;

public class SnowBrick extends GameActor {

    private KinematicSnowBrick body;

    private MapObject2 object;

    private float tileWidth, tileHeight;

    public SnowBrick(MapObject2 _object) {
        super(_object);

        String textureName = (String) _object.getProperties().get("Texture");
        if ("Body2".equals(textureName)) {
            this.body = WorldUtils.createSnowBrick(_object.getX(), _object.getY(), _object.getWidth(),
                    _object.getHeight() * 0.7f);
        } else {
            this.body = WorldUtils.createSnowBrick(_object.getX(), _object.getY(), _object.getWidth(),
                    _object.getHeight());
        }
        body.setBrick(this);

        if (!"Surface".equals(textureName)) {
            body.reset();
        }

        object = _object;
        tileWidth = NewMaxController.getInstance().getStage().getLevel().getTileWidth();
        tileHeight = NewMaxController.getInstance().getStage().getLevel().getTileHeight();
        
        active = true;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (active) {
            // Asking for z index 999 moves the brick to the end of its parent's children, so it
            // draws over siblings, including ones added later.
            if (getZIndex() != 999) {
                setZIndex(999);
            }
            // Tiles are drawn from the left edge every tileWidth while the offset stays below the
            // width. Width 96 with 32 px tiles gives 3 tiles; width 100 gives 4, the last
            // overhanging by 28 px.
            for (float i = 0; i < object.getWidth(); i += tileWidth) {
                batch.draw(object.getLayer(), object.getX() + i, object.getY(), tileWidth, tileHeight);
            }
        }
    }

    @Override
    public void act(float delta) {

    }

}
