/*
 * Base for items the player can collect: nothing is drawn once contact is set, and a set removed
 * flag makes act destroy and detach the actor after the normal update. Subclasses supply eaten,
 * reset and pop.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import unnamed.MapObject2;
import com.badlogic.gdx.math.Vector2;

public abstract class ItemActor extends GameActor
{
    public Vector2 bodyInitPos;
    public boolean contact = false; // 是否被玩家吃掉了
    protected boolean removed = false;

    public ItemActor()
    {
        super();
    }

    public ItemActor(MapObject2 layer)
    {
        super(layer);
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
        if (removed)
        {
            destroy();
            remove();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        if (!contact)
        {
            super.draw(batch, parentAlpha);
        }
    }

    public abstract void eaten();

    public abstract void reset();

    public abstract void pop();
}
