package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import unnamed.MapObject2;
import unnamed.ScorpionPlatform;
import unnamed.ei;
import unnamed.ir;
import unnamed.is;
import unnamed.ly;

/**
 * Bouncing scorpion enemy made of a head and a chain of tail segments, each following one body
 * position.
 */
public class RubberScorpion extends Enemy
{
    
    private final static float headWidth = 35.0f, headHeight = 25.0f, tailWidth = 24.0f, tailHeight = 17.0f;
    
    private float stateTime;
    private ScorpionPlatform body;
    private ly<ir> bodyRectangles;
    
    public RubberScorpion(MapObject2 object)
    {
        super(object);
        body = WorldUtils.createRubberScorpion(object.getX(), object.getY(), object.getWidth() * .5f,
                object.getHeight() * .5f);
        body.setScorpion(this);
        
        stateTime = 0f;
        bodyRectangles = new ly<ir>();
        
        // Index -1 selects the head position; indices 0 to getLegCount minus 1 select the tail
        // segments.
        screenRectangle = new ir(body.getPosition(-1).d, body.getPosition(-1).e, headWidth, headHeight);
        for (int i = 0; i < body.getLegCount(); ++i)
            bodyRectangles.a(new ir(body.getPosition(i).d, body.getPosition(i).e, tailWidth, tailHeight));
        
        faceToLeft = false;
        
    }
    
    @Override
    public void reset()
    {
    }
    
    @Override
    public void setMovementSpeed(is speed)
    {
    }
    
    @Override
    public void draw(ei batch, float parentAlpha)
    {
        if (active)
        {
            for (int i = 0; i < bodyRectangles.b; i++)
            {
                // Tail segments are drawn before the head so the head appears on top.
                batch.a(NewAssetsManager.getInstance().getTextureRegion(TexturePath.yellowTailInAir),
                        bodyRectangles.a(i).c, bodyRectangles.a(i).d, bodyRectangles.a(i).e,
                        bodyRectangles.a(i).f);
            }
            
            // Head texture switches between the floor and air versions depending on whether the
            // body is bouncing.
            if (body.isBouncing())
                region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.yellowHeadOnFloor);
            else
                region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.yellowHeadInAir);
            
            super.draw(batch, parentAlpha);
        }
    }
    
    @Override
    public void act(float delta)
    {
        if (active)
        {
            stateTime += delta;
            screenRectangle.c = transformToScreen(body.getPosition(-1).d) - headWidth * .5f;
            // The head is centred horizontally but raised only 0.3 of its height, unlike the tail
            // segments, which are centred.
            screenRectangle.d = transformToScreen(body.getPosition(-1).e) - headHeight * .3f;
            
            for (int i = 0; i < bodyRectangles.b; i++)
            {
                bodyRectangles.a(i).c = transformToScreen(body.getPosition(i).d) - tailWidth * .5f;
                bodyRectangles.a(i).d = transformToScreen(body.getPosition(i).e) - tailHeight * .5f;
            }
        }
    }
}
