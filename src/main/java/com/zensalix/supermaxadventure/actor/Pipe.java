/*
 * Map tile for a pipe that does nothing on contacts or reset and draws the map object's layer
 * image stretched over its screen rectangle.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

import com.badlogic.gdx.graphics.g2d.Batch;
import unnamed.MapObject2;

public class Pipe extends TileActor {

	@Override
	public void beginContact(Contact contact, Fixture main, Fixture other) {
	}

	@Override
	public void preSolve(Contact contact, Fixture main, Fixture other) {
	}

	@Override
	public void reset() {
	}

	public void setBodyUserData() {
	}
	
	MapObject2 mapObject;
	public Pipe(MapObject2 mapObject) {
		super(mapObject);
		this.mapObject = mapObject;
	}

	@Override
	public void act(float delta) {
		
		super.act(delta);
		
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Drawn after super.draw so the layer image lies over whatever the parent painted.
		batch.draw(mapObject.getLayer(), screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
	}

}
