/*
 * Group that draws one world's map icon, with a lock image centered over it while locked; a new
 * icon starts locked until setLocked(false) is called.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class WorldIcon extends Group {

	private TextureRegion icon;
	private TextureRegion lockIcon;
	private int index;
	private boolean locked;


	public WorldIcon(TextureRegion iconTiledMap, int order) {
		icon = iconTiledMap;
		index = order;
		// Size matches the icon region, so layout and hit tests cover the drawn picture.
		setSize(iconTiledMap.getRegionWidth(), iconTiledMap.getRegionHeight());
		setName("worldIcon");
		locked = true;
		lockIcon = NewAssetsManager.getInstance().getTextureRegion(TexturePath.worldlock);		
	}

	public int getIndex() {
		return index;
	}


	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public float getCenterX() {
		// Region width is an int, so halving rounds down, e.g. 75 gives 37.
		if (icon != null)
			return getX() + icon.getRegionWidth() / 2;
		else
			return getX();
	}

	public float getCenterY() {
		if (icon != null)
			return getY() + icon.getRegionHeight() / 2;
		else
			return getY();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (icon != null) {
			batch.draw(icon, getX(), getY());
			// The lock is centered by subtracting half its own size from the icon's center.
			if (locked)
				batch.draw(lockIcon, getCenterX() - lockIcon.getRegionWidth() / 2, getCenterY() - lockIcon.getRegionHeight() / 2);
		}
	}

}
