/*
 * A StaticBrick whose beginContact and preSolve are empty, so contacts with it skip whatever
 * StaticBrick would do in those callbacks.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

import unnamed.MapObject2;

/**
 * 桥
 *
 */
public class Bridge extends StaticBrick{
	
	public Bridge(MapObject2 mapObject) {
		super(mapObject);
	}
	
	@Override
	public void beginContact(Contact contact, Fixture impactfixture, Fixture staticFixture) {}
	
	@Override
	public void preSolve(Contact contact, Fixture impactfixture, Fixture staticFixture) {}
}
