/*
 * A map tile actor whose act and draw only pass through to the tile base class, while every
 * contact callback and reset is left empty, so touching it triggers nothing beyond the physics
 * response.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

import com.badlogic.gdx.graphics.g2d.Batch;
import unnamed.MapObject2;

public class StaticBrick extends TileActor {

	public StaticBrick(MapObject2 properties) {
		super(properties);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float delta) {
		super.draw(batch, delta);
	}

	@Override
	public void beginContact(Contact contact, Fixture fixture,
			Fixture anotherFixture) {

	}

	@Override
	public void preSolve(Contact contact, Fixture fixture,
			Fixture anotherFixture) {

	}

	@Override
	public void reset() {

	}

}
