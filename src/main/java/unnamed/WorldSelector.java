/*
 * A group showing five world icons in a row plus a bobbing indicator above the selected world.
 * Each icon is locked unless LevelManager reports that world completed, and act re-checks this
 * every frame. selectWorld moves the indicator, keeping it at least as far right as the world from
 * MapConfig's world offset.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class WorldSelector extends Group {
	//所有世界按钮
	private WorldIcon[] worldIcons;
	
	private Actor worldIndicator;//当前世界标识
	
	public WorldSelector() {
		buildLayout();
	}
	
	private void buildLayout() {	
		float x = getX(), y = getY();	
		Array<TextureAtlas.AtlasRegion> regions = NewAssetsManager.getInstance().getTextureRegionArray(TexturePath.worldIcons);
		// Fixed at five, so the atlas must supply at least five regions.
		worldIcons = new WorldIcon[5];
		for(int i = 0; i < worldIcons.length; i++){
			worldIcons[i] = new WorldIcon(regions.get(i), i);
			if(LevelManager.getInstance().isCompleted(i))
				worldIcons[i].setLocked(false);
			else
				worldIcons[i].setLocked(true);
			
			addActor(worldIcons[i]);
		}
		
		// Icons sit about 106 units apart, all shifted 80 left.
		worldIcons[0].setPosition(x + 73 - 80, y + 11);
		worldIcons[1].setPosition(x + 182 - 80, y + 11);
		worldIcons[2].setPosition(x + 288 - 80, y + 11);
		worldIcons[3].setPosition(x + 394 - 80, y + 11);
		worldIcons[4].setPosition(x + 500 - 80, y + 11);
		
		worldIndicator = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.worldind));
		
		Action shakeAction = ShakeActions.shakeVertical(5.0F, -1, 2.0F);
		worldIndicator.addAction(shakeAction);
		
		
		// The last level index is passed as a world index; selectWorld clamps it, so 12 lands on
		// icon 4.
		selectWorld(LevelManager.getInstance().getLastLevel());
		
		addActor(worldIndicator);
	}
	
	/**
	 * 点击世界图标时，标识应该作出的响应.
	 */
	public void selectWorld(int index) {
		if(index >= worldIcons.length)
			index = worldIcons.length - 1;
		if(index < 0)
			index = 0;
		float desX = worldIcons[index].getCenterX();
		
		// Integer division, e.g. offset 25 gives world 2; with index 1 the indicator then goes to
		// icon 2.
		int offset = MapConfig.getInstance().getWorldOffset() / 10;
		// 进度所在的世界更靠后时，标识放在该世界图标处
		if(offset > index)
			desX = worldIcons[offset].getCenterX();
		worldIndicator.setPosition(desX - worldIndicator.getWidth() / 2, 96);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		for(int i = 0; worldIcons != null && i < worldIcons.length; i++){
			if(LevelManager.getInstance().isCompleted(i))
				worldIcons[i].setLocked(false);
			else
				worldIcons[i].setLocked(true);
		}
	}
	
}
