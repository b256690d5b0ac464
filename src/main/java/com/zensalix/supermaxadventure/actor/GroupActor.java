/*
 * Map actor that belongs to an ActorGroup and can look up a partner in it.
 */
package com.zensalix.supermaxadventure.actor;

import unnamed.MapObject2;

public class GroupActor extends GameActor {

    private ActorGroup group;

    public GroupActor(MapObject2 mapObject) {
        super(mapObject);
    }

    public ActorGroup getGroup() {
        return group;
    }

    /**
     * Overloads rather than overrides GameActor.setGroup, which takes a Group and fills a
     * different field.
     */
    public void setGroup(ActorGroup group) {
        this.group = group;
    }

    /**
     * Returns the first member that is not this; with no such member, or no group set, the
     * exception is printed and null is returned.
     */
    public GroupActor getOtherActor() {
        try {
            for (GroupActor actor : group.getActors()) {
                if (actor != this) {
                    return actor;
                }
            }
            throw new Exception("Not found other actor");
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }
    }
}
