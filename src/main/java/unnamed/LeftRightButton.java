/*
 * On-screen left/right control that draws one of three textures chosen by direction, sized from
 * the base texture. activateLeft and activateRight also start a tutorial animation. Each draw call
 * steps a finger sprite up to a press height, shows a touch mark there, holds, pulls back, holds
 * again and repeats. The animation advances by fixed steps per draw call, not by delta, so its
 * pace follows the frame rate. The finger and touch are drawn at fixed coordinates, not relative
 * to the button.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class LeftRightButton extends Actor{

    private TextureRegion leftPressTexture;
    private TextureRegion rightPressTexture;
    private TextureRegion baseTexture;
    
    private boolean leftActive;
    private boolean rightActive;
    
    private TextureRegion touchTexture;
    private TextureRegion fingerTexture;
    
    private Vector2 fingerPos;
    private Vector2 touchPos;
    private Vector2 fingerVel;
    
    private float animTime;
    
    //1: is right press, -1 is left press, 0 is no press
    private int direction = 0;
    
    private float scaleFactor = 1;
    
    public LeftRightButton(){
        loadTextures();
        
        
        // This must run after loadTextures, because the setScale override reads baseTexture.
        setScale(1f);
        
    }
    
    /**
     * Resizes the actor to the base texture size times the factor; super is not called, so the
     * actor's own scale stays unchanged.
     */
    @Override
    public void setScale(float scaleXY) {
        setSize(baseTexture.getRegionWidth()*scaleXY, 
                baseTexture.getRegionHeight()* scaleXY);
    }
    
    private void loadTextures(){
        NewAssetsManager manager = NewAssetsManager.getInstance();
        leftPressTexture = manager.getTextureRegion(TexturePath.LRButton_LeftPress);
        rightPressTexture = manager.getTextureRegion(TexturePath.LRButton_RightPress);
        baseTexture = manager.getTextureRegion(TexturePath.LRButton_Base);
        
        // The finger and touch textures load only when sound is enabled; draw skips them when
        // they are not loaded.
        if (DebugFlags.soundEnabled){
            fingerTexture = manager.getTextureRegion(TexturePath.finger);
            touchTexture = manager.getTextureRegion(TexturePath.touch);
        }
        
        // Both sprites start at -200, outside the view, until an activate call moves them.
        fingerPos = new Vector2(-200,-200);
        touchPos = new Vector2(-200,-200);
        fingerVel = new Vector2(0,0);
    }
    
    public void activateLeft(){
        leftActive = true;
        // The finger starts at y -100 and climbs 2 per frame, reaching the press height of -80
        // after 10 frames; later cycles climb at 1.2. The touch mark sits 5 units to the left and
        // stays hidden at -200 until the press.
        fingerPos.set(80,-100);
        fingerVel.set(0,2);
        touchPos.set(75,-200);
        animTime = 0;
    }
    
    public void activateRight(){
        rightActive = true;
        // Same cycle as left, but starting at 1.2 per frame it needs 17 steps to pass -80.
        fingerPos.set(225,-100);
        fingerVel.set(0,1.2f);
        touchPos.set(220,-200);
        animTime = 0;
    }
    
    /**
     * Only the flag is cleared; positions are kept, and the animation stops when both flags are
     * false.
     */
    public void deactivateLeft(){
        leftActive = false;
    }
    
    public void deactivateRight(){
        rightActive = false;
    }
    
    public void setDirection(int direction){
        this.direction = direction;
    }
    
    @Override
    public void draw(Batch spriteBatch, float parentAlpha) {
        switch (direction){
            case -1:
                spriteBatch.draw(leftPressTexture, getX(), getY(),
                        getWidth(), getHeight());
                break;
            case 0:
                spriteBatch.draw(baseTexture, getX(), getY(),
                        getWidth(), getHeight());
                break;
            case 1:
                spriteBatch.draw(rightPressTexture, getX(), getY(),
                        getWidth(), getHeight());
                break;
        }
        
        if (leftActive || rightActive){
            // Press phase: the touch mark shows at y 40 and the finger holds while animTime gains
            // 0.015 per frame; after 54 frames, 0.81, it starts back down at -1.2.
            if (fingerPos.y >= -80 && fingerVel.y >=0){
                touchPos.y = 40;
                fingerVel.y = 0;
                animTime+= .015f;
                if (animTime > .8f){
                    fingerVel.y = -1.2f;
                    animTime = 0;
                }
            } else if (fingerPos.y <=-90 && fingerPos.y > -100 && fingerVel.y < 0){
                touchPos.y = -200;
            } else if (fingerPos.y <= -100 && fingerVel.y <= 0){
                fingerVel.y = 0;
                animTime+=.015f;
                if (animTime > .5f){
                    fingerVel.y = 1.2f;
                    animTime = 0;
                }
            }
            
            // The position updates after the phase checks, so each check sees the value from the
            // previous draw.
            fingerPos.y += fingerVel.y;
            fingerPos.x += fingerVel.x;
            
            // Both sprites load only when sound is enabled, so this check keeps draw working
            // without them.
            if (touchTexture != null && fingerTexture != null){
                spriteBatch.draw(touchTexture, touchPos.x, touchPos.y,
                        touchTexture.getRegionWidth(), touchTexture.getRegionHeight());
                spriteBatch.draw(fingerTexture,fingerPos.x, fingerPos.y,
                        fingerTexture.getRegionWidth(), fingerTexture.getRegionHeight());
            }
        }
    }

}
