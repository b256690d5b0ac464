/*
 * Pipe entry sensor. The constructor creates a sensor body from the map object's bounds, links it
 * back to this actor, and caches the screen rectangle's edges in body units. Other code reads
 * those edges, the live body position and the map properties, including Dir.
 */
package com.zensalix.supermaxadventure.actor;

import unnamed.MapObject2;
import unnamed.PipeSensorBody;

public class PipeSensor extends GameActor {
	
	PipeSensorBody sensorBody;
	
	float bodyBottom;
	float bodyTop;
	float bodyLeft;
	float bodyRight;
	
	
	private MapObject2 obj;
	public PipeSensor(MapObject2 mapObject) {
		super(mapObject);
		obj = mapObject;
		
		sensorBody = WorldUtils.createPipeSensor(
				mapObject.getX(), 
				mapObject.getY(), 
				mapObject.getWidth(), 
				mapObject.getHeight()
				);
		sensorBody.setPipeSensor(this);

		
		// Edges are fixed at construction by dividing pixels by 32: y 64 and height 32 give bottom
		// 2 and top 3.
		bodyBottom = screenRectangle.getY()/32f;
		bodyTop = (screenRectangle.getY()+screenRectangle.getHeight())/32f;
		
		bodyLeft = screenRectangle.getX()/32f;
		bodyRight = (screenRectangle.getX()+screenRectangle.getWidth())/32f;

	}

	
	public String get(String key){
		return obj.getProperty(key);
	}
	public float getBodyX(){
		return this.sensorBody.getX();
	}
	public float getBodyY(){
		return this.sensorBody.getY();
	}
	
	public String getDirection(){
		// Returns null when Dir is not set; a non-String value fails the cast.
		return (String) obj.getProperties().get("Dir");
	}
	
	
	
	
	public float getBodyTop(){
		return this.bodyTop;
	}
	public float getBodyBottom(){
		return this.bodyBottom;
	}

	
	public float getBodyLeft(){
		return this.bodyLeft;
	} 
	
	public float getBodyRight(){
		return this.bodyRight;
	} 

	public PipeSensorBody getBody(){
		return this.sensorBody;
	}
	
}
