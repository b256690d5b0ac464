/*
 * Base scene2d actor for map objects. It holds the pixel rectangle and type taken from the map
 * object, an optional group and an active flag. The flag starts false until requestActive or the
 * subclass sets it, and subclasses check it before acting or drawing.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.actor.group.Group;

import com.badlogic.gdx.scenes.scene2d.Actor;
import unnamed.MapObject2;
import com.badlogic.gdx.math.Rectangle;

public abstract class GameActor extends Actor {

    protected String type;
    protected Rectangle screenRectangle;
    protected Group group;
    protected boolean active = false;

    public GameActor(MapObject2 mapObject) {
        screenRectangle = mapObject.getBounds();
        type = mapObject.getType();
    }

    public GameActor() {
        screenRectangle = new Rectangle();
    }

    public Rectangle getRect() {
        return screenRectangle;
    }

    public void requestActive(boolean active) {
        this.active = active;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public void destroy() {

    }

    /**
     * Uses 32 pixels per world unit, so 2.5 becomes 80.
     */
    public float transformToScreen(float worldValue) {
        return 32f * worldValue;
    }

}
