/*
 * Creates a sand-brick body from a map object and draws the object's layer in tile-sized steps
 * across its width at the object's map position. act does nothing, so the drawing never moves.
 */
package com.zensalix.supermaxadventure.actor;

import unnamed.MapObject2;
import unnamed.NewMaxController;
import unnamed.SandBrickPlatform;
import com.badlogic.gdx.graphics.g2d.Batch;

public class SandBrick extends GameActor
{
    
    private MapObject2 object;
    private float tileWidth, tileHeight;
    private SandBrickPlatform body;
    
    public SandBrick(MapObject2 object)
    {
        super(object);
        body = WorldUtils.createSandBrick(object.getX(), object.getY(), object.getWidth(), object.getHeight());
        body.setBrick(this);
        this.object = object;
        
        this.tileWidth = NewMaxController.getInstance().getStage().getLevel().getTileWidth();
        this.tileHeight = NewMaxController.getInstance().getStage().getLevel().getTileHeight();
    }
    
    @Override
    public void act(float delta)
    {
    }
    
    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        if (active)
        {
            setZIndex(NewMaxController.getInstance().getZIndex() + 1);
            // A 96-wide object with 32-pixel tiles draws at 0, 32 and 64; a 100-wide one adds a
            // fourth tile at 96 that extends past the edge.
            for (float x = 0; x < this.object.getWidth(); x += this.tileWidth)
            {
                batch.draw(this.object.getLayer(), this.object.getX() + x, this.object.getY(), tileWidth, tileHeight);
            }
        }
    }
    
}
