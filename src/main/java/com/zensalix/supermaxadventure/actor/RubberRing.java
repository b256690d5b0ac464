package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import unnamed.MapObject2;
import unnamed.RubberRingPlatform;
import unnamed.ei;
import unnamed.eu;
import unnamed.kh;
import unnamed.kq;

/**
 * Bouncy ring platform drawn from a 32 by 26 texture whose position follows its physics body.
 */
public class RubberRing extends GameActor
{
    
    private final static float textureWidth = 32.0f, textureHeight = 26.0f;
    
    private eu region;
    private kh shakeAction;
    
    private RubberRingPlatform body;
    
    public RubberRing(MapObject2 object)
    {
        super(object);
        
        // Aligns the texture's bottom with the map object's bottom by offsetting by the height
        // difference.
        body = WorldUtils.createRubberRing(object.getX(), object.getY() + (object.getHeight() - textureHeight),
                textureWidth, textureHeight);
        body.setRubberRing(this);
        
        screenRectangle.c = transformToScreen(body.getX() - body.getWidth() * 0.5f);
        screenRectangle.d = transformToScreen(body.getY() - body.getHeight() * 0.5f);
        screenRectangle.e = textureWidth;
        screenRectangle.f = textureHeight;
        
        region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.TileSet1_RubberRing_Yellow);
        
        // Origin at the centre so scale and rotation happen around the middle of the ring.
        setOrigin(screenRectangle.e * 0.5f, screenRectangle.f * 0.5f);
        
        // Builds a shake of four repeats of a 15 degree left and right rotation returning to 0,
        // about 0.04 seconds per repeat.
        shakeAction = kq.a(kq.a(
                4,
                kq.a(kq.b(15, .015f), kq.b(-15, .015f), kq.b(0, .01f))));
    }
    
    @Override
    public void act(float delta)
    {
        // Inactive rings neither track the body nor run actions.
        if (active)
        {
            screenRectangle.c = transformToScreen(body.getX() - body.getWidth() * 0.5f);
            screenRectangle.d = transformToScreen(body.getY() - body.getHeight() * 0.5f);
            super.act(delta);
        }
    }
    
    @Override
    public void draw(ei batch, float parentAlpha)
    {
        if (active)
        {
            super.draw(batch, parentAlpha);
            batch.a(region, screenRectangle.c, screenRectangle.d, getOriginX(), getOriginY(), screenRectangle.e,
                    screenRectangle.f, getScaleX(), getScaleY(), getRotation());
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
