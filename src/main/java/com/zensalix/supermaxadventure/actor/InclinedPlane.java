/*
 * A static brick tile whose contact handlers are overridden to do nothing.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

import unnamed.MapObject2;

public class InclinedPlane extends StaticBrick
{
    public InclinedPlane(MapObject2 layer)
    {
        super(layer);
    }

    /**
     * Neither handler calls super, so this class runs no code when a contact begins or is
     * presolved.
     */
    @Override
    public void beginContact(Contact contact, Fixture myFixture, Fixture otherFixture)
    {
    }

    @Override
    public void preSolve(Contact contact, Fixture mine, Fixture other)
    {
    }
}
