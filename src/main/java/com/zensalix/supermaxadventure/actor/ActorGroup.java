/*
 * Bundles GroupActor instances into one scene2d actor that forwards act and draw to each member in
 * insertion order. The whole set is ticked, drawn and stacked by a single z-index as one stage
 * entry.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;

public class ActorGroup extends Actor {

	private String groupTag;
	
	private Array<GroupActor> actors;
	
	public ActorGroup(String groupTag) {
		actors = new Array<GroupActor>();
		this.groupTag = groupTag;
	}	

	@Override
	public void act(float delta) {
		for (GroupActor actor : actors) {
			actor.act(delta);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		for (GroupActor actor : actors) {
			actor.draw(batch, parentAlpha);
		}
	}
	
	public void addActor(GroupActor actor) {
		actors.add(actor);
		// Gives the member a link back to this group; adding the same actor twice puts it in the
		// list twice.
		actor.setGroup(this);
	}

	public Array<GroupActor> getActors() {
		return actors;
	}
	
	public void setGroupZIndex(int zIndex) {
		this.setZIndex(zIndex);
	}

	public String getGroupTag() {
		return groupTag;
	}
	
}
