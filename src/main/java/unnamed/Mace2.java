/*
 * Builds a swinging mace trap from a fixed sensor pivot and a sensor head, joined by a motorised
 * hinge that keeps the head turning around the pivot. initBody creates both bodies and the joint,
 * and exposes the head as the actor's body. beforeStep switches the linked Mace on or off with
 * screen visibility, so setMace must be called before the first step. setReversed flips the motor
 * direction, and getAngle reports the head's rotation.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.zensalix.supermaxadventure.actor.Mace;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

public class Mace2 extends PhysicsActor{
	private Body pivotBody;
	private Body maceBody;
	
	private RevoluteJoint hinge;
	
	private Mace mace;
	
	public Mace2(PhysicsWorldStage cameraController, float worldX, float worldY,
			float vWidth, float vHeight) {
		super(cameraController, worldX, worldY, vWidth, vHeight);
	}
	
	@Override
	public void initBody(float worldX, float worldY, float vWidth, float vHeight) {
		tag = EntityTag.ofTrapMace(this);
		
		BodyDef pivotDef;
		FixtureDef pivotFixture;
		
		pivotDef = new BodyDef();
		pivotDef.type = BodyType.StaticBody;
		pivotDef.position.set(worldX, worldY);
		pivotDef.angle = 0f;
		
		CircleShape pivotShape = new CircleShape();
		pivotShape.setRadius(0.25f);
		
		pivotFixture = new FixtureDef();
		pivotFixture.isSensor = true;
		pivotFixture.shape = pivotShape;
		pivotFixture.density = 1.0f;
		pivotFixture.friction = 0.3f;
		
		pivotBody = world.getWorld().createBody(pivotDef);
		pivotBody.createFixture(pivotFixture);
		
		BodyDef maceDef;
		FixtureDef maceFixture;
		
		maceDef = new BodyDef();
		maceDef.type = BodyType.DynamicBody;
		maceDef.position.set(worldX, worldY);
		maceDef.angle = 0f;
		
		// The eight local vertices outline the head: a shaft from -0.5 to 0.2 of the width whose
		// height grows from 0.2 to 0.3 of vHeight, then a block from 0.2 to 0.5 that is 0.7 of
		// vHeight tall.
		Vector2[] triangle = new Vector2[8];
		triangle[0] = new Vector2(-0.5f * vWidth, 0.1f * vHeight);
		triangle[1] = new Vector2(-0.5f * vWidth, -0.1f * vHeight);
		triangle[2] = new Vector2(0.2f * vWidth, -0.15f * vHeight);
		triangle[3] = new Vector2(0.2f * vWidth, -0.35f * vHeight);
		triangle[4] = new Vector2(0.5f * vWidth, -0.35f * vHeight);
		triangle[5] = new Vector2(0.5f * vWidth, 0.35f * vHeight);
		triangle[6] = new Vector2(0.2f * vWidth, 0.35f * vHeight);
		triangle[7] = new Vector2(0.2f * vWidth, 0.15f * vHeight);
		
		PolygonShape triangleShape = new PolygonShape();
		triangleShape.set(triangle);
		
		maceFixture = new FixtureDef();
		maceFixture.isSensor = true;
		maceFixture.shape = triangleShape;
		maceFixture.density = 1.0f;
		maceFixture.friction = 0.3f;
		
		maceBody = world.getWorld().createBody(maceDef);
		maceBody.createFixture(maceFixture);
		maceBody.setUserData(tag);
		
		// The head, not the pivot, becomes body, so code that reads body works on the part that
		// swings; only the head carries the tag.
		this.body = maceBody;
		
		pivotShape.dispose();
		triangleShape.dispose();
		
		RevoluteJointDef hingeConfig = new RevoluteJointDef();
		hingeConfig.bodyA = pivotBody;
		hingeConfig.bodyB = maceBody;
		hingeConfig.collideConnected = false;
		hingeConfig.localAnchorA.set(0f, 0f);
		// Both bodies start at the same point, so this anchor draws the head until the point 0.42
		// of the width left of its centre sits on the pivot, e.g. 0.84 units for width 2.
		hingeConfig.localAnchorB.set(-0.42f * vWidth, 0f);
		hingeConfig.enableMotor = true;
		hingeConfig.maxMotorTorque = 360f;
		// The speed is in radians per second, and a positive value turns the head
		// counterclockwise; the motor can push against loads up to the 360 torque cap.
		hingeConfig.motorSpeed = 1.7453293f;
		hinge = (RevoluteJoint)world.getWorld().createJoint(hingeConfig);
	}
	
	@Override
	public void beforeStep() {
		if (isOnScreen()) {
			mace.requestActive(true);
		} else {
			mace.requestActive(false);
		}
	}
	
	public float getAngle() {
		return maceBody.getAngle();
	}
	
	public void setReversed(boolean reversed) {
		// Passing true negates the current speed, so two calls with true restore the first
		// direction; false leaves the speed unchanged.
		hinge.setMotorSpeed(reversed ? hinge.getMotorSpeed() * -1.0f : hinge.getMotorSpeed());
	}
	
	public void setMace(Mace mace) {
		this.mace = mace;
	}
}
