package unnamed;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.WaterActor;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

public class WaterPlatform extends PhysicsActor {

	private WaterActor water;

	public WaterPlatform(PhysicsWorldStage world, float x, float y, float sizeX, float sizeY) {
		super(world, x, y, sizeX, sizeY);
	}
	
    @Override
    public void initBody(float x, float y, float sizeX, float sizeY) {
        // custom body tag
        tag = EntityTag.ofWater(this);

        // define body
        BodyDef bodyDef = new BodyDef(); // body definition
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        bodyDef.position.set(x, y);

        // create shape
        PolygonShape rectangle = new PolygonShape();
        rectangle.setAsBox(sizeX * 0.5f, sizeY * 0.5f); // half-width, half-height

        // attach shape to body using fixture
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = rectangle;
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 0.3f;
        // The water is a sensor: bodies pass through it and only contact callbacks fire.
        fixtureDef.isSensor = true;

        // create body associated with stage world
        body = world.getWorld().createBody(bodyDef);

        // attach shape to body
        body.createFixture(fixtureDef);

        // user data for collision interface
        body.setUserData(tag);
        body.setFixedRotation(true);

        // clean up
        rectangle.dispose();
    }
	
    @Override
    public void beginContact(Contact contact) {
    	super.beginContact(contact);
    	
        EntityTag entityTag = (EntityTag) fixtureA.getBody().getUserData();
        if (entityTag == null) {
            return;
        }
        
        // play drop when falling into the water
        if (fixtureA.getBody().getLinearVelocity().y < 0f) {

            // A snake contact where fixtureA.c() is true returns early and plays no drop sound.
            if ("snake".equals(entityTag.getName())) {
                if (fixtureA.isSensor()) {
                    return;
                }
            }
            
            // The drop sound is positioned at the entering body's x.
            water.playDrop(fixtureA.getBody().getPosition().x);
        }
    }

	@Override
	public void beforeStep() {
		// Activation toggles only on a change of visibility, so requestActive is called once per
		// transition rather than every frame.
		if (active) {
			if (isOffScreen()) {
				water.requestActive(false);
				active = false;
			}
		} else {
			if (isOnScreen()) {
				active = true;
				water.requestActive(true);
			}
		}
	}

	@Override
	public void onUnfreeze() {

	}

	@Override
	public void onFreeze() {

	}

    /**
     * Sets the water actor associated with this platform.
     */
    public void setWater(WaterActor water) {
		this.water = water;
	}
}
