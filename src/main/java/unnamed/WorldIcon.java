package unnamed;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

/**
 * World selector icon that draws a centred lock while locked, which is its starting state.
 */
public class WorldIcon extends Group {

	private TextureRegion2 icon;
	private TextureRegion2 lockIcon;
	private int index;
	private boolean locked;


	public WorldIcon(TextureRegion2 iconTiledMap, int order) {
		icon = iconTiledMap;
		index = order;
		setSize(iconTiledMap.getWidth(), iconTiledMap.getHeight());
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
		if (icon != null)
			return getX() + icon.getWidth() / 2;
		else
			return getX();
	}

	public float getCenterY() {
		if (icon != null)
			return getY() + icon.getHeight() / 2;
		else
			return getY();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// With no icon, nothing is drawn, lock included.
		if (icon != null) {
			batch.draw(icon, getX(), getY());
			if (locked)
				batch.draw(lockIcon, getCenterX() - lockIcon.getWidth() / 2, getCenterY() - lockIcon.getHeight() / 2);
		}
	}

}
