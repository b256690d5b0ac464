/*
 * A static brick whose beginContact and preSolve callbacks have empty bodies, so contacts with
 * snow ground trigger no action in those two callbacks.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

import unnamed.MapObject2;

public class SnowGround extends StaticBrick {
    
    public SnowGround(MapObject2 object) {
        super(object);
    }
    
    @Override
    public void beginContact(Contact contact, Fixture fixture1, Fixture fixture2) {
        
    }
    
    @Override
    public void preSolve(Contact contact, Fixture fixture1, Fixture fixture2) {
        
    }

}
