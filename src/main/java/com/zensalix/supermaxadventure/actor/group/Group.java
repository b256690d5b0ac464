/*
 * Holds a tagged list of game actors, plus the stage that subclasses add newly built actors to.
 */
package com.zensalix.supermaxadventure.actor.group;

import com.zensalix.supermaxadventure.actor.GameActor;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

public class Group extends GameActor {
    protected Array<GameActor> actors;
    protected Stage stage;
    protected String groupTag;

    public Group(String groupTag, Stage stage) {
        this.groupTag = groupTag;
        this.stage = stage;
        this.actors = new Array<GameActor>();
    }

    /**
     * Also sets the actor's back-reference to this group; adding the same actor twice lists it
     * twice.
     */
    public void addActor(GameActor actor) {
        actors.add(actor);
        actor.setGroup(this);
    }

    /**
     * Calls remove on every listed actor and then empties the list, so the group can be refilled.
     */
    public void removeAllActors() {
        for (GameActor actor : actors) {
            actor.remove();
        }
        actors.clear();
    }

    public Array<GameActor> getActors() {
        return actors;
    }

    public String getGroupTag() {
        return groupTag;
    }
}
