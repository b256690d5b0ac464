/*
 * A static brick whose two contact callbacks are again overridden with empty bodies; act, draw and
 * reset come unchanged from StaticBrick.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

import unnamed.MapObject2;

public class Step extends StaticBrick {

	public Step(MapObject2 properties) {
		super(properties);
	}

	@Override
	public void beginContact(Contact contact, Fixture fixture,
			Fixture anotherFixture) {
		
	}

	@Override
	public void preSolve(Contact contact, Fixture fixture,
			Fixture anotherFixture) {
	}

}
