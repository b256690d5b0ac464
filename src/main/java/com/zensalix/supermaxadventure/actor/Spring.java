package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import unnamed.MapObject2;
import unnamed.SpringBody;

/**
 * Spring placed from the map (type "Spring"). Its static body bounces the player that lands on
 * it; the spring is drawn from its map tile, squashed while it is pressed and springing back when
 * it is left.
 */
public class Spring extends GameActor {
	private TextureRegion texture;
	private SpringBody body;

	public Spring(MapObject2 properties) {
		super(properties);
		// The physics body is built once here and must be destroyed in remove, or it stays in the
		// world after the actor goes.
		body = WorldUtils.createSpring(properties.getX(), properties.getY(),
				properties.getWidth(), properties.getHeight());
		body.setSpring(this);
		// A spring placed as a tile brings its own picture; one placed as an object has none.
		texture = properties.getLayer();
		// Squashing keeps the bottom of the spring on the ground.
		setOrigin(screenRectangle.width * 0.5f, 0);
	}

	@Override
	public void act(float delta) {
		if (active) {
			super.act(delta);
		}
	}

	@Override
	public void draw(Batch batch, float delta) {
		// An object-placed spring has no texture and draws nothing itself. super.draw still runs,
		// even when the spring is inactive.
		if (active && texture != null) {
			batch.draw(texture, screenRectangle.x, screenRectangle.y, getOriginX(), getOriginY(),
					screenRectangle.width, screenRectangle.height, getScaleX(), getScaleY(), getRotation());
		}
		super.draw(batch, delta);
	}

	/**
	 * Something landed on top: the spring is pressed down.
	 */
	public void requestBounce() {
		// Clearing the actions stops a spring-back that is still running, so a new press starts
		// from the current scale.
		clearActions();
		// The press squashes the spring to 60% of its height in 0.05 seconds. Because the origin
		// is at the bottom, only the top moves down.
		addAction(Actions.scaleTo(1f, 0.6f, 0.05f));
	}

	/**
	 * The contact ended: the spring stretches past its height and settles back.
	 */
	public void requestStatic() {
		clearActions();
		// The spring stretches to 120% in 0.05 seconds and settles at 100% over 0.1 seconds, 0.15
		// seconds in all.
		addAction(Actions.sequence(Actions.scaleTo(1f, 1.2f, 0.05f), Actions.scaleTo(1f, 1f, 0.1f)));
	}

	@Override
	public boolean remove() {
		// Destroys the body before the actor leaves the stage, so no contact can reach an actor
		// that has been removed.
		WorldUtils.getWorld().removeActor(body, body.getBody());
		// The body is gone at this point, even if super.remove returns false.
		return super.remove();
	}
}
