/*
 * A static brick whose beginContact and preSolve are replaced with no-ops, so whatever StaticBrick
 * does in those callbacks does not happen for clouds.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

import unnamed.MapObject2;

public class Cloud extends StaticBrick {
    public Cloud(MapObject2 mapObject) {
        super(mapObject);
    }

    @Override
    public void beginContact(Contact contact, Fixture fixtureSelf, Fixture fixtureTarget) {
        // Do Nothing
    }

    @Override
    public void preSolve(Contact contact, Fixture fixtureSelf, Fixture fixtureTarget) {
        // Do Nothing
    }
}
