package com.zensalix.supermaxadventure.actor.group;

import com.zensalix.supermaxadventure.actor.GameActor;

import unnamed.ko;
import unnamed.ly;

/**
 * A group is itself an actor that tracks member actors and holds the stage used to spawn new ones.
 */
public class Group extends GameActor {
    protected ly<GameActor> actors;
    protected ko stage;
    protected String groupTag;

    public Group(String groupTag, ko stage) {
        this.groupTag = groupTag;
        this.stage = stage;
        this.actors = new ly<GameActor>();
    }

    /**
     * Sets the back-reference so the member can reach its group.
     */
    public void addActor(GameActor actor) {
        actors.a(actor);
        actor.setGroup(this);
    }

    /**
     * Removes every member from the stage first, then empties the list.
     */
    public void removeAllActors() {
        for (GameActor actor : actors) {
            actor.remove();
        }
        actors.b(0, actors.b-1);
    }

    public ly<GameActor> getActors() {
        return actors;
    }

    public String getGroupTag() {
        return groupTag;
    }
}
