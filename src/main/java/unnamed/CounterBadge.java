/*
 * Draws a background region with an integer count over it; refresh copies the count from the
 * player's life.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class CounterBadge extends Actor {
	private int count; 
	private TextureRegion background;
	private BitmapFont font;
	
	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		batch.draw(background, getX(), getY(), background.getRegionWidth(), background.getRegionHeight());
		
		// Each extra digit moves the text 10 px left so the number stays right-aligned, e.g. 7
		// starts at x+43 and 42 at x+33; a count of 1000 or more draws no text.
		if(count < 10){
			font.draw(batch,"" + count,this.getX()+ 43, this.getY() + 22);
		}else if(count < 100){
			font.draw(batch,"" + count,this.getX()+ 33, this.getY() + 22);
		}else if(count < 1000){
			font.draw(batch,"" + count,this.getX()+ 23, this.getY() + 22);
		}
	}
	
	public void refresh(){
		// The int cast truncates, so a life of 2.7 shows 2.
		count = (int) PlayerManager.getInstance().getLife();
	}
}
