/*
 * Runs an enemy on a skull body confined between Left and Right bounds from map properties, with
 * walk, run and sleep states set by the request methods and shown by draw. act keeps the sprite
 * centred on the body. Once the sprite falls below y = -32 and a generator is set, the skull hands
 * itself to the generator, resets and leaves the stage. reset restores the body, undoes vertical
 * flips on the skull frames held by the asset manager and returns to walking.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import unnamed.MapObject2;
import unnamed.NewMaxController;
import unnamed.SkullEnemy;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class Skull extends Enemy
{
    
    private final static float textureWidth = 48.0f, textureHeight = 36.0f;
    
    enum ACTOR_STATE
    {
        walk,
        sleep,
        run;
    }
    
    private ACTOR_STATE state;
    private float stateTime;
    private SkullEnemy body;
    /**
     * Stays null until setGenerator is called; without one, a fallen skull is never recycled.
     */
    private SkullGenerator generator;
    
    public Skull(MapObject2 object)
    {
        super(object);
        
        body = WorldUtils.createSkull(object.getX(), object.getY(), object.getWidth(), object.getHeight());
        body.setSkull(this);
        body.startMoving(-2);
        // Left defaults to 0 and Right to the stage width when missing or null; a non-numeric
        // value makes parseFloat throw.
        body.setBounds(
                object.getProperties() != null && object.getProperties().containsKey("Left")
                        && object.getProperties().get("Left") != null ? Float.parseFloat((String) object.getProperties().get(
                        "Left")) : 0,
                object.getProperties() != null && object.getProperties().containsKey("Right")
                        && object.getProperties().get("Right") != null ? Float.parseFloat((String) object.getProperties().get(
                        "Right")) : NewMaxController.getInstance().getStage().getWidth());
        
        screenRectangle.width = textureWidth;
        screenRectangle.height = textureHeight;
        
        // The body position is its centre, so half the texture size is subtracted to get the
        // sprite's corner.
        screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
        screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;
        
        stateTime = 0f;
        
        state = ACTOR_STATE.walk;
        turnLeft();
        
    }
    
    @Override
    public void act(float delta)
    {
        if (active)
        {
            screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
            screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;
            stateTime += delta;
            // The order is recycle, reset, then remove; a skull below -32 with no generator keeps
            // acting where it is.
            if (screenRectangle.y < -32)
            {
                if (generator != null)
                {
                    generator.recycleObject(this);
                    reset();
                    this.remove();
                }
            }
            super.act(delta);
        }
    }
    
    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        if (active)
        {
            if (state == ACTOR_STATE.walk)
            {
                this.region = NewAssetsManager.getInstance().getAnimation(AnimationPath.skullWalk)
                        .getKeyFrame(stateTime);
            }
            else if (state == ACTOR_STATE.run)
            {
                this.region = NewAssetsManager.getInstance().getAnimation(AnimationPath.skullRun)
                        .getKeyFrame(stateTime);
            }
            else if (state == ACTOR_STATE.sleep)
            {
                this.region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.skullSleep);
            }
            super.draw(batch, parentAlpha);
        }
    }
    
    @Override
    public void reset()
    {
        body.reset();
        // The flip checks read faceToDown, so they must run before it is cleared at the end of
        // reset; frames flipped while faceToDown is false are left as they are.
        for (TextureRegion region : NewAssetsManager.getInstance().getAnimation(AnimationPath.skullWalk)
                .getKeyFrames())
            if (faceToDown && region.isFlipY())
                region.flip(false, true);
        for (TextureRegion region : NewAssetsManager.getInstance().getAnimation(AnimationPath.skullRun)
                .getKeyFrames())
            if (faceToDown && region.isFlipY())
                region.flip(false, true);
        if (faceToDown)
            if (NewAssetsManager.getInstance().getTextureRegion(TexturePath.skullSleep).isFlipY())
                NewAssetsManager.getInstance().getTextureRegion(TexturePath.skullSleep).flip(false, true);
        // The skull comes back walking and facing neither left nor down, whatever it did before.
        state = ACTOR_STATE.walk;
        faceToDown = false;
        faceToLeft = false;
    }
    
    @Override
    public void setMovementSpeed(Vector2 movementSpeed)
    {
        // Only the x component is passed to the body; y is ignored.
        body.setSpeed(movementSpeed.x);
    }
    
    /**
     * Request this actor to walk
     */
    public void requestWalk()
    {
        state = ACTOR_STATE.walk;
    }
    
    /**
     * Request this actor to sleep
     */
    public void requestSleep()
    {
        System.out.println("request sleep");
        state = ACTOR_STATE.sleep;
    }
    
    /**
     * Request this actor to run
     */
    public void requestRun()
    {
        state = ACTOR_STATE.run;
    }
    
    /**
     * Set generator of this object
     */
    public void setGenerator(SkullGenerator generator)
    {
        this.generator = generator;
    }
    
    /**
     * Set position of the body from screen coordinates
     */
    public void setActorPosition(float x, float y)
    {
        // Screen pixels are divided by 32 to get world units, so (64, 96) becomes (2, 3).
        body.setPosition(x / 32f, y / 32f);
    }
}
