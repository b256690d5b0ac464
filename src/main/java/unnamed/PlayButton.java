/*
 * Animated play button that stores a level number; setPlayable swaps between a playable and a
 * not-playable animation.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

public class PlayButton extends AnimationActor {
	
	private int level; //level of button
	
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Shifting x by half the width makes hits count from half a width left to half a width
		// right of the actor's x.
		return super.hit(x+getWidth()*0.5f, y, touchable);
	}
	
	public void setLevel(int level){
		this.level = level;
	}
	
	public void setPlayable(boolean status){
		if(status){
			setAnimation(NewAssetsManager.getInstance().getAnimation(AnimationPath.playButtonOut));
		}else{
			setAnimation(NewAssetsManager.getInstance().getAnimation(AnimationPath.cannotPlayButtonOut));
		}
	}
}
