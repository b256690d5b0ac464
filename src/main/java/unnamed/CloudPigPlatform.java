/*
 * Moves an enemy platform that tails the player horizontally and, when hit, drops away and later
 * reappears near the screen edge. beforeStep works in three modes. A pending fall, set by a weapon
 * contact or by onKickHit or onStompHit, turns the body into a falling sensor. While falling it
 * only counts time until waitLimit seconds pass, then respawns. Otherwise it picks a speed and
 * direction from the player's position and velocity. Contacts are disabled in preSolve, postSolve
 * and endContact, so the body never pushes anything physically; beginContact only records weapon
 * hits.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.CloudPig;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.ContactImpulse;

public class CloudPigPlatform extends PhysicsActor {
    private CloudPig cloudPig;
    private float moveDirection;
    private float speed;
    /**
     * Seconds spent falling before respawn; 10 by default, changeable with setWaitLimit.
     */
    private float waitLimit = 10.0f;
    private NewMaxController player = NewMaxController.getInstance();
    /**
     * True while following the player and false while fallen; kick and stomp hits count only while
     * it is true.
     */
    private boolean waiting = true;
    private boolean shouldFall = false;
    private float waitTime = 0;
    /**
     * Holds the spawn position; only its y is reused on respawn.
     */
    private Vector2 startPosition;

    public CloudPigPlatform(PhysicsWorldStage physicsWorldStage, float x, float y, float width, float height) {
        super(physicsWorldStage, x, y, width, height);
        startPosition = new Vector2(body.getPosition());
    }

    @Override
    public void initBody(float x, float y, float width, float height) {
        tag = EntityTag.ofCloudPig(this);

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyType.KinematicBody;
        bodyDef.position.set(x, y);

        PolygonShape shape = new PolygonShape();
        shape.setAsBox(0.5f * width, 0.5f * height);

        FixtureDef playerFixture = new FixtureDef();

        playerFixture.shape = shape;
        playerFixture.density = 1f;
        playerFixture.friction = 0.3f;

        body = world.getWorld().createBody(bodyDef);
        body.createFixture(playerFixture);
        body.setUserData(tag);
        body.setFixedRotation(true);

        shape.dispose();
        // The body starts one unit to the right of the player, heading left.
        body.setTransform(NewMaxController.getInstance().getPlayerX() + 1, body.getPosition().y, 0);
        moveDirection = -1f;
    }

    @Override
    public void beforeStep() {
        // The fall is applied here from the flag rather than inside a contact callback, where
        // Box2D locks body changes such as setType.
        if (shouldFall) {
            waiting = false;
            shouldFall = false;
            cloudPig.requestFallDown();
            body.setLinearVelocity(0, 0);
            body.setType(BodyType.DynamicBody);
            body.setGravityScale(5f);
            body.resetMassData();
            waitTime = 0;
            for (Fixture fixture : body.getFixtureList()) {
                // Sensor fixtures let the falling body drop through the level.
                fixture.setSensor(true);
            }
            return;
        }

        if (!waiting) {
            // one fixed physics step
            waitTime += 1 / 60f;
            // Respawn puts the body back to kinematic, two units left of the screen-edge body's x
            // at the start height, with solid fixtures again. waitTime is reset only when the next
            // fall begins.
            if (waitTime > waitLimit) {
                waiting = true;
                body.setType(BodyType.KinematicBody);
                body.setTransform(world.getScreenEdgeBody().getPosition().x - 2, startPosition.y, 0);
                setFixturesSolid();
                cloudPig.turnUp();
            } else {
                return;
            }
        }

        // A positive disX means the platform is right of the player; it turns to face the player.
        float disX = body.getPosition().x - player.getPlayerX();
        if (disX >= 0 && !cloudPig.isFaceLeft()) {
            cloudPig.turnLeft();
        } else if (disX < 0 && cloudPig.isFaceLeft()) {
            cloudPig.turnRight();
        }
        // For example, a player moving right at 3 with the platform 1 unit behind (disX = -1) and
        // heading right gives 3 + 5 = 8, so it overtakes; at disX >= 5 it matches the player's 3.
        // A case that matches no branch keeps the previous speed.
        if (player.getPlayerVelX() > 0.0f) {
            if (disX >= 5)
                speed = player.getPlayerVelX();
            else if (moveDirection > 0.0f)
                speed = player.getPlayerVelX() + 5.0f;
            else if (disX <= 2 && disX >= -2)
                speed = 2.0f;
        } else if (player.getPlayerVelX() < -0.0f) {
            if (disX <= -5)
                speed = player.getPlayerVelX() * -1.0f;
            else if (moveDirection < 0.0f)
                speed = player.getPlayerVelX() * -1.0f + 5.0f;
            else if (disX <= 2 && disX >= -2)
                speed = 2.0f;
        } else if (disX <= 2 && disX >= -2) {
            speed = 2.0f;
        } else if (disX > 2 || disX < -2) {
            speed = 5.0f;
        }

        // Direction flips only once the platform is more than 5 units past the player on the side
        // it is heading to, and only if the player is not moving that way too.
        if (moveDirection == -1.0f && player.getPlayerVelX() >= 0.0f && disX < -5)
            moveDirection = 1.0f;
        else if (moveDirection == 1.0f && player.getPlayerVelX() <= 0.0f && disX > 5)
            moveDirection = -1.0f;
        // Vertical velocity is always 0, so the kinematic body keeps its height while following.
        body.setLinearVelocity(moveDirection * speed, 0.0f);
    }

    @Override
    public void beginContact(Contact contact) {
        super.beginContact(contact);
        EntityTag objectTag = (EntityTag) fixtureA.getBody().getUserData();
        if (objectTag == null) {
            return;
        }
        if ("weapon".equals(objectTag.getName())) {
            shouldFall = true;
        }

    }

    @Override
    public void endContact(Contact contact) {
        contact.setEnabled(false);
    }

    @Override
    public void preSolve(Contact contact, Manifold manifold) {
        contact.setEnabled(false);
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse contactImpulse) {
        contact.setEnabled(false);
    }

    @Override
    public void afterStep() {

    }

    public void setCloudPig(CloudPig cloudPig) {
        this.cloudPig = cloudPig;
    }

    public void setWaitLimit(float waitLimit) {
        this.waitLimit = waitLimit;
    }

    public void onKickHit() {
        // A kick or stomp counts only while following; the sound plays now, and the fall happens
        // on the next beforeStep.
        if (waiting) {
            SoundManager.getInstance().playSound("audio/kick.wav");
            shouldFall = true;
        }
    }

    public void onStompHit(Body attacker) {
        if (waiting) {
            SoundManager.getInstance().playSound("audio/stomp.wav");
            shouldFall = true;
        }
    }
}
