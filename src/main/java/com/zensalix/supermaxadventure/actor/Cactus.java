/*
 * Draws a cactus monster as a vertical stack of physics segments whose count follows from the map
 * object's height. The top segment is drawn as the head, the one below it as the arm, and the rest
 * as plain body balls. The body gets left and right bounds from map properties, act converts each
 * segment to a screen-space lower-left corner, and draw renders them unrotated.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.graphics.g2d.Batch;
import unnamed.MapObject2;
import com.badlogic.gdx.utils.Array;
import unnamed.SegmentedCactusBody;
import com.badlogic.gdx.math.Vector2;

/**
 * 仙人掌怪物
 *
 */
public class Cactus extends GameActor {
	
	private static final float bodyWidth = 40;
	private static final float bodyHeight = 33;	
	private static final float armWidth = 60;
	private static final float armHeight = 33;
	private static final float headWidth = 40;
	private static final float headHeight = 38;
	
	private int cactusJointNum;
	private int cactusHeadIndex;
	private int cactusArmIndex;
	
	private SegmentedCactusBody body;
	private Array<Vector2> bodyPosition;
	
	public Cactus(MapObject2 mapObject) {		
		super(mapObject);
		
		// There is one segment per full body height plus one; for example, height 100 gives 100 /
		// 33 = 3, so 4 segments: body 0 to 1, arm 2, head 3.
		cactusJointNum = (int)(mapObject.getHeight() / bodyHeight) + 1;
		cactusHeadIndex = cactusJointNum - 1;
		cactusArmIndex = cactusJointNum - 2;
		body = WorldUtils.createCactus(mapObject.getX(), mapObject.getY(), mapObject.getWidth(), mapObject.getHeight());
		body.setCactus(this);
		// Left and Right must be numeric strings, because parseFloat throws on null or malformed
		// text.
		body.setBounds(Float.parseFloat((String)mapObject.getProperties().get("Left")), Float.parseFloat((String)mapObject.getProperties().get("Right")));
		
		bodyPosition = new Array<Vector2>();
		for (int i = 0; i < cactusJointNum; i ++) {			
			bodyPosition.add(new Vector2(transformToScreen(body.getSegmentPosition(i).x) - bodyWidth / 2, transformToScreen(body.getSegmentPosition(i).y) - bodyHeight / 2));
		}
	}
	
	@Override
	public void act(float delta) {
		if (active) {
			for (int i = 0; i < cactusJointNum - 2; i ++) {
				bodyPosition.get(i).x = transformToScreen(body.getSegmentPosition(i).x) - bodyWidth / 2;
				bodyPosition.get(i).y = transformToScreen(body.getSegmentPosition(i).y) - bodyHeight / 2;
			}
			// For objects shorter than 33 there is a single segment, so the arm index is -1 and
			// only the head is placed.
			if (cactusArmIndex >= 0) {
				// The arm is centred horizontally by its wider 60-unit width, and vertically by
				// the body height, which equals the arm height.
				bodyPosition.get(cactusArmIndex).x = transformToScreen(body.getSegmentPosition(cactusArmIndex).x) - armWidth / 2;
				bodyPosition.get(cactusArmIndex).y = transformToScreen(body.getSegmentPosition(cactusArmIndex).y) - bodyHeight / 2;				
			}
			if (cactusHeadIndex >= 0) {
				bodyPosition.get(cactusHeadIndex).x = transformToScreen(body.getSegmentPosition(cactusHeadIndex).x) - headWidth / 2;
				bodyPosition.get(cactusHeadIndex).y = transformToScreen(body.getSegmentPosition(cactusHeadIndex).y) - headHeight / 2;				
			}
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (active) {
			// Origin 0,0, scale 1 and rotation 0 draw each piece axis-aligned from the corner
			// computed in act.
			for (int i = 0; i < cactusJointNum - 2; i ++) {
				batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.cactusBallBody), 
						bodyPosition.get(i).x, 
						bodyPosition.get(i).y, 
						0,
						0, 
						bodyWidth, 
						bodyHeight, 
						1f, 
						1f, 
						0);
			}
			if (cactusArmIndex >= 0) {
				
				batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.cactusBallArm), 
						bodyPosition.get(cactusArmIndex).x, 
						bodyPosition.get(cactusArmIndex).y, 
						0,
						0, 
						armWidth, 
						armHeight, 
						1f, 
						1f, 
						0);
			}
			if (cactusHeadIndex >= 0) {
				batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.cactusBallHead), 
						bodyPosition.get(cactusHeadIndex).x, 
						bodyPosition.get(cactusHeadIndex).y, 
						0,
						0, 
						headWidth, 
						headHeight, 
						1f, 
						1f, 
						0);
			}
			
			super.draw(batch, parentAlpha);
		}
	}
}
