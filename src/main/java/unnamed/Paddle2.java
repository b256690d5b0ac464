/*
 * Simulates a wheel of four level platforms that turns while the body tagged max stands on it. A
 * kinematic centre carries four small dynamic arm points on zero-length distance joints. Before
 * every step, each kinematic platform box is moved onto an arm point, so the platforms orbit the
 * centre without tilting. The contact callbacks sort a touch from max into standing or crossing,
 * which decides which contacts are solved and sets the state that beforeStep uses to spin, slide
 * or stop the centre. onFreeze and onUnfreeze switch body types, and setPaddle must be called
 * before the first step.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.Paddle;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.utils.Array;

public class Paddle2  extends PhysicsActor{
	/**
	 * stop follows the end of a touch and is the starting state; max_stand means max is on top of
	 * a platform and contacts are solved; max_cross means max touched from below or the side and
	 * passes through.
	 */
	enum MaxState{	
		max_stand,
		max_cross,
		stop;
	}
    /**
     * lastPosition holds the previous position of whichever body the velocity is measured from:
     * the centre at first, later the last platform max touched.
     */
    private Vector2 lastPosition;
    private Vector2 anchorPosition;
    private Body centerBody;
    private Body leftDriver;
    private Body bottomDriver;
    private Body rightDriver;
    private Body topDriver;
    /**
     * The order is leftDriver, rightDriver, bottomDriver, topDriver, which fixes what each index
     * of getDriverPosition means.
     */
    private Array<Body> drivers;
    private Body leftArm;
    private Body topArm;
    private Body rightArm;
    private Body bottomArm;
    private Array<DistanceJoint> joints;
	private MaxState state = MaxState.stop;
	private Paddle paddle;
	private Vector2 velocity;
	
	/**
	 * frameCount counts active steps from 0 to 11 and decides when a stop may take effect.
	 */
	private int frameCount = 0;
	
	public Paddle2(PhysicsWorldStage cameraController, float worldX, float worldY,
			float vWidth, float vHeight) {
		super(cameraController, worldX, worldY, vWidth, vHeight);
	}

	@Override
	protected void initBody(float worldX, float worldY, float vWidth,
			float vHeight) {
		this.tag = EntityTag.ofPaddle(this);
        this.joints = new Array<DistanceJoint>();
        
        anchorPosition = new Vector2(0.0f,0.0f);
        
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyType.KinematicBody;
        bodyDef.position.set(worldX,worldY);
        bodyDef.angle = 0.0f;

        CircleShape shape = new CircleShape();
        shape.setRadius(0.1f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.isSensor = true;
        fixtureDef.shape = shape;
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 0.4f;

        centerBody = world.getWorld().createBody(bodyDef);
        centerBody.createFixture(fixtureDef);
        centerBody.setUserData(tag);

        shape.dispose();

        anchorPosition.set(centerBody.getPosition());

        // One BodyDef and one FixtureDef are reused for every part, so type, position, sensor flag
        // and box size are set again before each body; createFixture copies the shape at that
        // moment.
        bodyDef.type = BodyType.DynamicBody;
        bodyDef.position.set(worldX - vWidth * 0.5f, worldY);
        bodyDef.angle = 0.0f;
        PolygonShape box = new PolygonShape();
        box.setAsBox(0.1f,0.1f);
        fixtureDef.isSensor = true;
        fixtureDef.shape = box;
        leftArm = world.getWorld().createBody(bodyDef);
        leftArm.createFixture(fixtureDef);
        leftArm.setUserData(tag);
        leftArm.setFixedRotation(true);

        // Half-extents of 0.828125 by 0.375 give a 1.65625 by 0.75 platform, the same as size,
        // which beginContact uses for its top-surface test.
        box.setAsBox(0.828125f,0.375f);
        bodyDef.type = BodyType.KinematicBody;
        fixtureDef.isSensor = false;
        leftDriver = world.getWorld().createBody(bodyDef);
        leftDriver.createFixture(fixtureDef);
        leftDriver.setUserData(tag);
        leftDriver.setFixedRotation(true);


        bodyDef.type = BodyType.DynamicBody;
        bodyDef.position.set(worldX + vWidth * 0.5f, worldY);
        box.setAsBox(0.1f,0.1f);
        fixtureDef.isSensor = true;
        rightArm = world.getWorld().createBody(bodyDef);
        rightArm.createFixture(fixtureDef);
        rightArm.setUserData(tag);
        rightArm.setFixedRotation(true);

        box.setAsBox(0.828125f,0.375f);
        bodyDef.type = BodyType.KinematicBody;
        fixtureDef.isSensor = false;
        rightDriver = world.getWorld().createBody(bodyDef);
        rightDriver.createFixture(fixtureDef);
        rightDriver.setUserData(tag);
        rightDriver.setFixedRotation(true);


        bodyDef.type = BodyType.DynamicBody;
        bodyDef.position.set(worldX, worldY + vHeight * 0.5f);
        box.setAsBox(0.1f,0.1f);
        fixtureDef.isSensor = true;
        topArm = world.getWorld().createBody(bodyDef);
        topArm.createFixture(fixtureDef);
        topArm.setUserData(tag);
        topArm.setFixedRotation(true);

        box.setAsBox(0.828125f,0.375f);
        bodyDef.type = BodyType.KinematicBody;
        fixtureDef.isSensor = false;
        // The driver built at the top position is named bottomDriver; beforeStep pairs it with
        // topArm, so names and positions stay consistent with each other.
        bottomDriver = world.getWorld().createBody(bodyDef);
        bottomDriver.createFixture(fixtureDef);
        bottomDriver.setUserData(tag);
        bottomDriver.setFixedRotation(true);

        bodyDef.type = BodyType.DynamicBody;
        bodyDef.position.set(worldX, worldY - vHeight * 0.5f);
        box.setAsBox(0.1f,0.1f);
        fixtureDef.isSensor = true;
        bottomArm = world.getWorld().createBody(bodyDef);
        bottomArm.createFixture(fixtureDef);
        bottomArm.setUserData(tag);
        bottomArm.setFixedRotation(true);

        box.setAsBox(0.828125f,0.375f);
        bodyDef.type = BodyType.KinematicBody;
        fixtureDef.isSensor = false;
        topDriver = world.getWorld().createBody(bodyDef);
        topDriver.createFixture(fixtureDef);
        topDriver.setUserData(tag);
        topDriver.setFixedRotation(true);
        
        box.dispose();
        
        DistanceJointDef  jointDef = new DistanceJointDef();
        // Both anchors lie at the arm's own position, so the joint length is zero and the arm is
        // pinned to that point of the centre; as the centre turns, the arm is carried around at
        // radius vWidth/2 or vHeight/2.
        jointDef.initialize(leftArm, centerBody, leftArm.getPosition(), leftArm.getPosition());
        DistanceJoint joint = (DistanceJoint)(world.getWorld().createJoint(jointDef));
        joints.add(joint);

        jointDef.initialize(rightArm, centerBody, rightArm.getPosition(), rightArm.getPosition());
        joint = (DistanceJoint)(world.getWorld().createJoint(jointDef));
        joints.add(joint);

        jointDef.initialize(topArm, centerBody, topArm.getPosition(), topArm.getPosition());
        joint = (DistanceJoint)(world.getWorld().createJoint(jointDef));
        joints.add(joint);

        jointDef.initialize(bottomArm, centerBody, bottomArm.getPosition(), bottomArm.getPosition());
        joint = (DistanceJoint)(world.getWorld().createJoint(jointDef));
        joints.add(joint);
        
        velocity = new Vector2();
        this.lastPosition = new Vector2(centerBody.getPosition());
        
        this.size.set(1.65625f,0.75f);
        
        drivers = new Array<Body>();
        drivers.add(leftDriver);
        drivers.add(rightDriver);
        drivers.add(bottomDriver);
        drivers.add(topDriver);
		
		// body starts as the centre; beginContact may later point it at a platform that max
		// touched.
		this.body = centerBody;
	}
	@Override
	public void beforeStep() {
		// A static centre body means the paddle is frozen by onFreeze and skips all motion logic.
		if (active && centerBody.getType() != BodyType.StaticBody){
			// The drivers are moved by setTransform rather than simulated; the arms have fixed
			// rotation and stay at angle 0, so every platform stays level while it orbits.
			leftDriver.setTransform(leftArm.getPosition(),leftArm.getAngle());
			rightDriver.setTransform(rightArm.getPosition(),rightArm.getAngle());
			bottomDriver.setTransform(topArm.getPosition(),topArm.getAngle());
			topDriver.setTransform(bottomArm.getPosition(),bottomArm.getAngle());

			if(body != null){
				// The velocity is the displacement over a fixed step of 1/60 s, e.g. 0.05 units
				// moved in x gives 3 units per second.
				velocity.set((body.getPosition().x - lastPosition.x) / (1/60f),(body.getPosition().y - lastPosition.y) / (1/60f));
				lastPosition.set(body.getPosition());
			}
			
			// frameCount only exceeds 10 when it is 11, so a stop can land within 12 active steps
			// of entering stop.
			if (state == MaxState.stop && frameCount > 10){
				centerBody.setAngularVelocity(0.0f);
				centerBody.setLinearVelocity(0.0f,0.0f);
			}
			else if (state == MaxState.max_stand){
	            // While max stands on the wheel, it keeps rolling toward the player: a player to
	            // the right gives a clockwise spin of pi/6 rad/s (30 degrees per second) and a
	            // slide right at 2 units/s; otherwise the mirror.
	            if (NewMaxController.getInstance().getPlayerX() > (centerBody.getPosition().x)){
	                centerBody.setAngularVelocity((float)-(Math.PI/6));
	                centerBody.setLinearVelocity(2.0f, 0f);
	            }
	            else {
	                centerBody.setAngularVelocity((float)(Math.PI / 6));
	                centerBody.setLinearVelocity(-2.0f, 0f);
	            }
			}

            // The test uses the value before the increment, so 11 passes and resets the counter to
            // 0, and the count cycles 0 to 11.
            if (frameCount++ > 10) {
                frameCount = 0;
            }
			
            // Setting active false sends later steps to the branch below until the wheel is
            // visible again.
            if (isOffScreen()) {
                active = false;
                paddle.requestActive(false);
            }
		} else if (isOnScreen()) {
            active = true;
            paddle.requestActive(true);
		} 
	}
	
    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        super.preSolve(contact,oldManifold);
        EntityTag tag = (EntityTag)(fixtureA.getBody().getUserData());
        // Box2D clears a contact's enabled flag each step, so the filter is repeated here: a max
        // touch on a kinematic body is solved in max_stand and skipped in max_cross, stop leaves
        // the flag untouched, and any other tagged touch is disabled.
        if(tag != null && !fixtureB.isSensor()){
			if("max".equals(tag.getName()) && fixtureB.getBody().getType().equals(BodyType.KinematicBody)){
				if(state == MaxState.max_stand){
					contact.setEnabled(true);
				}
				else if(state == MaxState.max_cross){
					contact.setEnabled(false);
				}
			}else{
				contact.setEnabled(false);
			}       	
        }
    }
    
    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
        super.postSolve(contact,impulse);

        EntityTag tag = (EntityTag)fixtureA.getBody().getUserData();
        // Applies the same filter as preSolve to the contact after it has been solved.
        if(tag != null && !fixtureB.isSensor()){
			if("max".equals(tag.getName()) && fixtureB.getBody().getType().equals(BodyType.KinematicBody)){
				if(state == MaxState.max_stand){
					contact.setEnabled(true);
				}
				else if(state == MaxState.max_cross){
					contact.setEnabled(false);
				}
			}else{
				contact.setEnabled(false);
			}       	
        }
    }
    
    @Override
    public void beginContact(Contact contact) {
    	super.beginContact(contact);
        EntityTag tag = (EntityTag)fixtureA.getBody().getUserData();
        if(tag != null && !fixtureB.isSensor()){
			if("max".equals(tag.getName()) && fixtureB.getBody().getType().equals(BodyType.KinematicBody)){
				// When max touches a different kinematic body, lastPosition jumps to that body, so
				// the next velocity sample is not measured across two bodies.
				if (body != fixtureB.getBody()) {
					lastPosition.set(fixtureB.getBody().getPosition());
				}
				body = fixtureB.getBody();
				WorldManifold manifold = contact.getWorldManifold();
				Vector2 normal = manifold.getNormal();
				// When contactFlag is false, the normal is negated before the standing test.
				if(contactFlag == false)
					normal.scl(-1);
				Vector2[] vertices = manifold.getPoints();
				Vector2 v1 = manifold.getPoints()[0];
				Vector2 v2 = manifold.getPoints()[0];
				// Finds the leftmost and rightmost contact points; with a single point, both stay
				// at point 0 and the midpoint is that point.
				for (int i = 1; i < manifold.getNumberOfContactPoints(); i++) {
					if (vertices[i].x > v2.x) {
						v2 = vertices[i];
					}
					if(vertices[i].x < v1.x) {
						v1 = vertices[i];
					}
				}
				Vector2 midpoint = new Vector2(v1).add(v2).scl(0.5f);
				// Standing means a normal y of exactly 1, or a midpoint at or above the touched
				// body's top: a platform centred at y 4 has its top at 4.375, so a midpoint at 4.4
				// counts and one at 4.0 crosses.
				if(normal.y == 1 || midpoint.y >= body.getPosition().y + size.y * 0.5f){
					state = MaxState.max_stand;
					contact.setEnabled(true);
		            // The wheel starts turning toward max's side; if max is exactly above the
		            // centre, no speed is set.
		            if (fixtureA.getBody().getPosition().x > (centerBody.getPosition().x)){
		            	centerBody.setAngularVelocity((float)-(Math.PI/6));
						centerBody.setLinearVelocity(2.0f,0.0f);
					}else if(fixtureA.getBody().getPosition().x < (centerBody.getPosition().x)){
						centerBody.setAngularVelocity((float)(Math.PI/6));
						centerBody.setLinearVelocity(-2.0f,0.0f);
					}
		            
		            // Resetting the counter keeps beforeStep from stopping the wheel for at least
		            // 11 steps.
		            frameCount = 0;
				}
				else{
					// A touch from below or the side disables the contact, so max passes through
					// the platforms.
					state = MaxState.max_cross;
					contact.setEnabled(false);					
				}
			}else{
				contact.setEnabled(false);
			}        	
        }
    }
    
	@Override
	public void endContact(Contact contact) {
		super.endContact(contact);
		EntityTag tag = (EntityTag)fixtureA.getBody().getUserData();
		if(tag == null){

		}else{
			if("max".equals(tag.getName()) && fixtureB.getBody().getType().equals(BodyType.KinematicBody)){
				// Leaving contact stops at once only if more than 10 frames have passed; otherwise
				// beforeStep stops it later.
				state = MaxState.stop;
				if (frameCount > 10) {
					centerBody.setAngularVelocity(0.0f);
					centerBody.setLinearVelocity(0.0f, 0.0f);
				}
			}
			// Every tagged contact is disabled when it ends, whether or not max was involved.
			contact.setEnabled(false);
		}
	}
    
    /**
     * Returns the shared vector itself, so it changes on each step and callers must copy it to
     * keep a value.
     */
    public Vector2 getVelocity() {
    	return velocity;
    }
    
    public void setPaddle(Paddle paddle){
    	this.paddle = paddle;
    }
    
    public float getAngle(){
    	return centerBody.getAngle();
    }
    
    public Vector2 getPosition(){
    	// libGDX reuses the vector a body returns, so this value follows the centre as it moves.
    	return centerBody.getPosition();
    }
    
    public Vector2 getDriverPosition(int i){
    	// Index 0 is the left platform, 1 the right one, 2 the one built at the top and 3 the one
    	// built at the bottom.
    	Body driver = drivers.get(i);
    	
    	return driver.getPosition();
    }
    
    /**
     * Freezes the centre as static, which also disables beforeStep motion.
     */
    @Override
    public void onFreeze() {
	    centerBody.setLinearVelocity(0,0);
	    centerBody.setAngularVelocity(0f);
	    centerBody.setType(BodyType.StaticBody);
    }
    
    @Override
    public void onUnfreeze() {
    	// Resets rotation to the original anchor and restores body types changed by onFreeze.
    	centerBody.setTransform(anchorPosition, 0);
    	// Returning the centre to kinematic lets beforeStep's static check pass, so motion can
    	// resume.
    	centerBody.setType(BodyType.KinematicBody);
    	leftDriver.setType(BodyType.KinematicBody);
    	bottomDriver.setType(BodyType.KinematicBody);
    	rightDriver.setType(BodyType.KinematicBody);
    	topDriver.setType(BodyType.KinematicBody);
    	leftArm.setType(BodyType.DynamicBody);
    	topArm.setType(BodyType.DynamicBody);
    	rightArm.setType(BodyType.DynamicBody);
    	bottomArm.setType(BodyType.DynamicBody);
    }
}
