/*
 * An abstract base for map tiles that requires each subclass to supply contact handlers, given the
 * contact, the tile's own fixture and the other fixture, plus a reset.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

import unnamed.MapObject2;

public abstract class TileActor extends GameActor {
	
	public TileActor(MapObject2 properties){
		super(properties);
	}

	public abstract void beginContact(Contact contact, Fixture fixture,
			Fixture anotherFixture);

	public abstract void preSolve(Contact contact, Fixture fixture,
			Fixture anotherFixture);

	public abstract void reset();
}
