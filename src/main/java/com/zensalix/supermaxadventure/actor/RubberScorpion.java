/*
 * Draws an enemy as a head plus a chain of tail segments that follow points of a scorpion body,
 * where position index -1 is the head and indexes from 0 below the leg count are segments. act
 * copies those points into the head rectangle and one rectangle per segment. draw paints the
 * segments first and the head last, with a head region picked from the body's bouncing state.
 * reset and setMovementSpeed do nothing.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import unnamed.MapObject2;
import unnamed.ScorpionPlatform;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class RubberScorpion extends Enemy
{
    
    private final static float headWidth = 35.0f, headHeight = 25.0f, tailWidth = 24.0f, tailHeight = 17.0f;
    
    private float stateTime;
    private ScorpionPlatform body;
    private Array<Rectangle> bodyRectangles;
    
    public RubberScorpion(MapObject2 object)
    {
        super(object);
        // The body gets half the object's width and height.
        body = WorldUtils.createRubberScorpion(object.getX(), object.getY(), object.getWidth() * .5f,
                object.getHeight() * .5f);
        body.setScorpion(this);
        
        stateTime = 0f;
        bodyRectangles = new Array<Rectangle>();
        
        // These starting positions are raw body coordinates; the first active act replaces them
        // with screen pixels.
        screenRectangle = new Rectangle(body.getPosition(-1).x, body.getPosition(-1).y, headWidth, headHeight);
        for (int i = 0; i < body.getLegCount(); ++i)
            bodyRectangles.add(new Rectangle(body.getPosition(i).x, body.getPosition(i).y, tailWidth, tailHeight));
        
        faceToLeft = false;
        
    }
    
    @Override
    public void reset()
    {
    }
    
    @Override
    public void setMovementSpeed(Vector2 speed)
    {
    }
    
    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        if (active)
        {
            // Segments come first so the head is painted over them.
            for (int i = 0; i < bodyRectangles.size; i++)
            {
                batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.yellowTailInAir),
                        bodyRectangles.get(i).x, bodyRectangles.get(i).y, bodyRectangles.get(i).width,
                        bodyRectangles.get(i).height);
            }
            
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
            // The head is centred horizontally and dropped by 30% of its height, 7.5 of 25 pixels;
            // segments are centred on their points.
            screenRectangle.x = transformToScreen(body.getPosition(-1).x) - headWidth * .5f;
            screenRectangle.y = transformToScreen(body.getPosition(-1).y) - headHeight * .3f;
            
            for (int i = 0; i < bodyRectangles.size; i++)
            {
                bodyRectangles.get(i).x = transformToScreen(body.getPosition(i).x) - tailWidth * .5f;
                bodyRectangles.get(i).y = transformToScreen(body.getPosition(i).y) - tailHeight * .5f;
            }
        }
    }
}
