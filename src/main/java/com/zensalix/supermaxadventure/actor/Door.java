/*
 * Static brick built from a map object whose beginContact and preSolve overrides are empty, so
 * contacts trigger no handling specific to doors.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

import unnamed.MapObject2;

public class Door extends StaticBrick {

    public Door(MapObject2 mapObject) {
        super(mapObject);
    }

    @Override
    public void beginContact(Contact contact, Fixture contactFixture, Fixture selfFixture) {
    }

    @Override
    public void preSolve(Contact contact, Fixture contactFixture, Fixture selfFixture) {
    }

}
