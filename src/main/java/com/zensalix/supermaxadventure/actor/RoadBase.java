/*
 * Acts as a static brick built from a map object whose beginContact and preSolve overrides are
 * empty, so contacts with it do nothing in those two callbacks.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

import unnamed.MapObject2;

public class RoadBase extends StaticBrick
{
    
    public RoadBase(MapObject2 obj)
    {
        super(obj);
    }
    
    @Override
    public void beginContact(Contact contact, Fixture myFixture, Fixture otherFixture)
    {
    }
    
    @Override
    public void preSolve(Contact contact, Fixture myFixture, Fixture otherFixture)
    {
    }
}
