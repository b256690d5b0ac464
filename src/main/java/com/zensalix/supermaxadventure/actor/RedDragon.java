/*
 * Runs a boss that bobs between two y limits, cycles three sprite frames and launches a fireball
 * each time the cycle reaches frame 0 while attacking. act checks the body for defeat first. Once
 * defeated while the game runs, it stops the music, plays the win sound once and skips every later
 * update. effect() adds flashing time that act counts down and draw spends alternating two gray
 * tints.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import unnamed.DragonBarrier;
import unnamed.BloodBarActor;
import unnamed.FireBallActor;
import unnamed.MapObject2;
import unnamed.NewMaxController;
import unnamed.SoundManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class RedDragon extends GameActor
{
    /**
     * Screen-pixel limits: velocity flips when a step crosses -30 going down or 120 going up.
     */
    private static final float top_bound = -30;
    private static final float bottom_bound = 120;
    
    private TextureRegion[] alltex;
    
    private float elapsedTime = 0;
    private float lastFrameTime = 0;
    private float lastFlashTime = 0;
    
    private float velocity_y;
    private boolean attacking = true;
    private int frameIndex = 2;
    
    private DragonBarrier body;
    private BloodBarActor label;
    /**
     * Seconds of flashing left; each effect() call adds half a second, so two hits give a full
     * second.
     */
    private float flashing;
    
    private int seq;
    private boolean isOver;
    
    public RedDragon(MapObject2 obj)
    {
        super(obj);
        alltex = new TextureRegion[3];
        alltex[0] = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dragon_down);
        alltex[1] = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dragon_middle);
        alltex[2] = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dragon_up);
        // Height is set before width is overwritten because the ratio reads the object's original
        // size: a 200-pixel-tall texture on a 100x50 object gives 100.
        screenRectangle.height = alltex[0].getRegionHeight() * (screenRectangle.height / screenRectangle.width);
        screenRectangle.width = alltex[0].getRegionWidth();
        
        velocity_y = 50;
        
        // Dividing by 32 turns pixels into world units, and the body is placed at the rectangle's
        // centre.
        float width = screenRectangle.width / 32;
        float height = screenRectangle.height / 32;
        
        body = WorldUtils.createDragon(screenRectangle.x / 32 + width / 2, screenRectangle.y / 32 + height / 2, width,
                height);
        body.setDragon(this);
        
        label = new BloodBarActor();
        label.setProgress(1);
        
        flashing = 0;
        seq = 0;
        
        isOver = false;
    }
    
    @Override
    public void act(float delta)
    {
        super.act(delta);
        elapsedTime += delta;
        if (body.isDefeated() && NewMaxController.getInstance().isGameRunning())
        {
            if (!isOver)
            {
                SoundManager.getInstance().stopMusic();
                SoundManager.getInstance().playSound("audio/win2.wav");
                isOver = true;
            }
            return;
        }
        
        // seq advances every 0.1 s, and draw uses its parity to alternate the tint.
        if (elapsedTime - lastFlashTime > 0.1f)
        {
            lastFlashTime = elapsedTime;
            seq ++;
        }
        
        if (flashing > 0)
            flashing -= delta;
        
        float gap = attacking ? .5f : .3f;
        
        // Frames ping-pong: attacking counts 2, 1, 0, then the other direction counts back up to
        // 2, so one fireball fires per cycle.
        if (elapsedTime - lastFrameTime > gap)
        {
            lastFrameTime = elapsedTime;
            if (!attacking)
            {
                frameIndex++;
                if (frameIndex > 2)
                {
                    frameIndex = 2;
                    attacking = true;
                }
            }
            else
            {
                frameIndex--;
                if (frameIndex < 0)
                {
                    frameIndex = 0;
                    attacking = false;
                }
            }
            
            if (attacking && frameIndex == 0)
            {
                FireBallActor actor = new FireBallActor(screenRectangle.x - 80, screenRectangle.y + 200);
                actor.shoot(2.5f, false);
                getParent().addActor(actor);
            }
        }
        
        float move = velocity_y * delta;
        float y = screenRectangle.y;
        // The step keeps its old sign, so the sprite overshoots and returns: at y 119 with move
        // 2.5 it reaches 121.5, then steps -2.5.
        if ((y >= top_bound && y + move <= top_bound) || (y <= bottom_bound && y + move >= bottom_bound))
            velocity_y *= -1;
        
        screenRectangle.y = y + move;
        
        label.setProgress(body.getHealthRatio());
    }
    
    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        if (body.isDefeated())
        {
            // A copy is needed because setColor overwrites the colour object that getColor
            // returns.
            Color c = batch.getColor().cpy();
            batch.setColor(Color.DARK_GRAY);
            // Position comes from the body's centre in pixels, since act stops moving
            // screenRectangle once defeat is seen while the game runs.
            batch.draw(alltex[0], (body.getX() - body.getWidth() / 2) * 32, (body.getY() - body.getHeight() / 2) * 32,
                    screenRectangle.width, screenRectangle.height);
            batch.setColor(c);
            return;
        }
        
        Color c = null;
        if (flashing > 0)
        {
            c = batch.getColor().cpy();
            switch (seq % 2)
            {
            case 0:
                batch.setColor(Color.DARK_GRAY);
                break;
            case 1:
                batch.setColor(Color.GRAY);
                break;
            }
        }
        
        batch.draw(alltex[frameIndex], screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
        
        if (c != null)
        {
            batch.setColor(c);
        }
        // The bar sits 20 pixels below the sprite's top edge.
        label.setPosition(screenRectangle.x, screenRectangle.y + screenRectangle.height - 20);
        label.draw(batch, parentAlpha);
        
    }
    
    public void effect()
    {
        System.out.print("Effect\n");
        flashing += .5f;
    }
}
