/*
 * Pipe whose drawn rectangle is 8 pixels taller than its map object; act and draw only pass
 * through to Pipe.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import unnamed.MapObject2;

public class PipeBody extends Pipe {

	public PipeBody(MapObject2 mapObject) {
		super(mapObject);
		super.screenRectangle.height += 8;
	}
	
	
	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
	
	

}
