/*
 * A map-placed block that pairs a physics body from WorldUtils.createStone with a fixed texture
 * drawn over its screen rectangle. The body is created in the constructor and destroyed in remove,
 * so both share the actor's lifetime.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.graphics.g2d.Batch;
import unnamed.MapObject2;
import unnamed.StaticBlock;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Stone extends GameActor {
	private TextureRegion texture;
	private StaticBlock body;

	public Stone(MapObject2 properties) {
		super(properties);
		body = WorldUtils.createStone(properties.getX(), properties.getY(),
				properties.getWidth(), properties.getHeight());
		texture = NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.stoneBlock);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float delta) {
		batch.draw(texture, screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
		super.draw(batch, delta);
	}

	@Override
	public boolean remove() {
		// The body is destroyed here because the constructor created it; without this call it
		// would outlive the actor.
		WorldUtils.destroyStone(body);
		return super.remove();
	}
}
