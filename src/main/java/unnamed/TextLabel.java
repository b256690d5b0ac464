/*
 * Actor that draws a fixed string at its position with a font loaded in the constructor, skipping
 * the draw when the text or font is null; its name is set to "text".
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

public class TextLabel  extends Actor{

	String text;
	
	BitmapFont font;
	
	public TextLabel(String text) {
		this.text = text;
		font = NewAssetsManager.getInstance().getFont("font/font.fnt");
		setName("text");
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (this.text == null || this.font == null){
			return;
		}else{
			font.draw(batch, text,getX(),getY());
		}
		
	}
}
