/*
 * Places a ring platform whose physics body comes from the map object and whose sprite is moved
 * onto that body on every active act. The sprite is then drawn with the actor's origin, scale and
 * rotation. becomeRed and becomeYellow only swap the texture region that draw uses, and nothing
 * here runs while the actor is inactive.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import unnamed.MapObject2;
import unnamed.RubberRingPlatform;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class RubberRing extends GameActor
{
    
    private final static float textureWidth = 32.0f, textureHeight = 26.0f;
    
    private TextureRegion region;
    private Action shakeAction;
    
    private RubberRingPlatform body;
    
    public RubberRing(MapObject2 object)
    {
        super(object);
        
        // The body's y is shifted by the gap between the object and texture heights, e.g. 32 - 26
        // = 6 pixels for a 32-pixel object.
        body = WorldUtils.createRubberRing(object.getX(), object.getY() + (object.getHeight() - textureHeight),
                textureWidth, textureHeight);
        body.setRubberRing(this);
        
        // The body position is its centre in world units, so half the size is subtracted before
        // converting to screen pixels.
        screenRectangle.x = transformToScreen(body.getX() - body.getWidth() * 0.5f);
        screenRectangle.y = transformToScreen(body.getY() - body.getHeight() * 0.5f);
        screenRectangle.width = textureWidth;
        screenRectangle.height = textureHeight;
        
        region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.TileSet1_RubberRing_Yellow);
        
        // A centred origin makes the rotation in draw pivot around the ring's middle.
        setOrigin(screenRectangle.width * 0.5f, screenRectangle.height * 0.5f);
        
        // Four swings of +15 then -15 degrees, each back to 0, lasting 4 x 0.04 = 0.16 seconds in
        // all.
        shakeAction = Actions.sequence(Actions.repeat(
                4,
                Actions.sequence(Actions.rotateTo(15, .015f), Actions.rotateTo(-15, .015f), Actions.rotateTo(0, .01f))));
    }
    
    @Override
    public void act(float delta)
    {
        if (active)
        {
            screenRectangle.x = transformToScreen(body.getX() - body.getWidth() * 0.5f);
            screenRectangle.y = transformToScreen(body.getY() - body.getHeight() * 0.5f);
            super.act(delta);
        }
    }
    
    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        if (active)
        {
            super.draw(batch, parentAlpha);
            batch.draw(region, screenRectangle.x, screenRectangle.y, getOriginX(), getOriginY(), screenRectangle.width,
                    screenRectangle.height, getScaleX(), getScaleY(), getRotation());
        }
    }
    
    public void requestShake()
    {
    }
    
    public void becomeRed()
    {
        region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.TileSet1_RubberRing_Red);
    }
    
    public void becomeYellow()
    {
        region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.TileSet1_RubberRing_Yellow);
    }
}
