/*
 * Shop slot for one power-up: the item's icon is chosen from its type, and when the player owns
 * none of that item a shadow and a plus sign are drawn over it.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class PowerUpItem extends Actor{

	public enum ItemType {
		burger,
		ball,
		cola,
		speedboots
	}

	private TextureRegion itemIcon;
	private TextureRegion shadowIcon;
	private TextureRegion plusIcon;
	private ItemType itemType;

	public PowerUpItem(ItemType type) {
		setItemType(type);
		// The 54x50 size drives layout and hit testing; the icon itself is drawn at its region's
		// own size.
		setSize(54, 50);
	}

	public void setItemType(ItemType type) {
		itemType = type;
		switch (type) {
		case burger:
			itemIcon = NewAssetsManager.getInstance().getTextureRegion(TexturePath.burgerIcon);
			break;
		case ball:
			itemIcon = NewAssetsManager.getInstance().getTextureRegion(TexturePath.baseballIcon);
			break;
		case cola:
			itemIcon = NewAssetsManager.getInstance().getTextureRegion(TexturePath.coleIcon);
			break;
		case speedboots:
			itemIcon = NewAssetsManager.getInstance().getTextureRegion(TexturePath.speedbootsitem);
		default:
			break;
		}
	}

	@Override
	public void draw(Batch batch,float parent) {
		// The overlay regions are fetched on the first draw and cached for later frames.
		if (shadowIcon == null) {
			shadowIcon = NewAssetsManager.getInstance().getTextureRegion(TexturePath.buyShadow);
		}
		if (plusIcon == null) {
			plusIcon = NewAssetsManager.getInstance().getTextureRegion(TexturePath.itemPlus);
		}
		batch.draw(itemIcon, getX(), getY());

		// The count is looked up by the enum constant's name, e.g. "cola" for ItemType.cola.
		if (PlayerManager.getInstance().getItemCount(itemType.toString()) == 0) {
			batch.draw(shadowIcon, getX(), getY());
			batch.draw(plusIcon, getX(), getY());
		}
	}
}
