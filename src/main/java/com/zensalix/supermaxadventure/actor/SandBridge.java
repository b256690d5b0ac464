/*
 * Acts as a static brick made from a map object, with empty beginContact and preSolve overrides,
 * so contacts with this bridge do nothing in those two callbacks.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

import unnamed.MapObject2;

public class SandBridge extends StaticBrick
{
    
    public SandBridge(MapObject2 obj)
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
