/*
 * Draws one texture frame per render: the animation's first frame while stopped, or the frame for
 * the running clock while playing. act advances the clock, and draw offsets the frame from the
 * actor position according to the anchor mode.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class AnimationActor extends Actor {

    public final static int CENTER = 1;
    public final static int CENTER_BOTTOM = 2;
    public final static int NORMAL = 3;

    private Animation<TextureRegion> animation;
    float stateTime;
    boolean playing;
    private TextureRegion staticTexture;

    /**
     * Anchor mode; any value other than the three constants leaves x and y at 0, so the frame is
     * drawn at the origin.
     */
    private int orginalType = CENTER;

    public AnimationActor() {

    }

    public AnimationActor(Animation<TextureRegion> animation) {
        setAnimation(animation);
    }

    public void setAnimation(Animation<TextureRegion> animation){
        // A null animation is ignored and the previous one stays. Otherwise the first frame
        // becomes the still image and sets the actor's size, and the clock restarts.
        if(animation == null){
            return;
        }
        this.animation = animation;
        staticTexture = animation.getKeyFrame(0f);
        setSize(staticTexture.getRegionWidth(), staticTexture.getRegionHeight());

        stateTime = 0;
    }

    public void setOrginalType(int type) {
        this.orginalType = type;
    }

    public void setPlay(boolean play){
        this.playing = play;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The clock also runs while not playing, so turning play on later starts at whatever frame
        // this time maps to.
        stateTime+=delta;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        float x = 0, y = 0;
        TextureRegion frame = staticTexture;
        if(playing){
            frame = animation.getKeyFrame(stateTime);
        }
        switch (orginalType) {
            case CENTER:
                // Integer division of the region size: a 64x32 frame at (100,100) is drawn at
                // (68,84), and an odd width of 33 halves to 16.
                x = getX() - frame.getRegionWidth()/2;
                y = getY() - frame.getRegionHeight()/2;
                break;
            case CENTER_BOTTOM:
                x = getX() - frame.getRegionWidth()/2;
                y = getY();
                break;
            case NORMAL:
                x = getX();
                y = getY();
                break;
        }
        batch.draw(frame, x, y);
    }
}
