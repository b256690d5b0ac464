package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.PipeSensor;

/**
 * The player's body (tag "max"). A dynamic box with fixed rotation that runs by setting its
 * velocity, jumps when the jump key is pressed on the ground, and tracks the ground through a
 * GroundSensor. It also stomps, kicks or is hurt by the enemies it touches, holds on to vines and
 * remembers the pipe sensor it touches; NewMaxController reads these states every frame.
 *
 * Positions and sizes are in world units of 32 pixels; the body's position is its centre.
 */
public class PlayerBody extends PhysicsActor {

    /** Where the player stands, worked out after each step from the ground contacts. */
    public enum GroundState {
        ON_FLOOR, JUMPING, FALLING
    }

    /** Running speed for an input of 1; the stage passes 0.6 when walking and 1.2 when running. */
    private static final float RUN_SPEED = 8f;
    /**
     * Units per second squared towards the target speed; from 0 to a full run of 8 takes 8 / 30,
     * about 0.27 s, on the ground.
     */
    private static final float GROUND_ACCELERATION = 30f;
    /**
     * Half the ground value, so the same change takes about 0.53 s in the air.
     */
    private static final float AIR_ACCELERATION = 15f;
    private static final float JUMP_SPEED = 18f;
    /** Releasing the jump key while rising keeps this share of the upward speed. */
    private static final float JUMP_CUT = 0.5f;
    private static final float STOMP_SPEED = 10f;
    private static final float SPRING_SPEED = 25f;
    private static final float DIE_SPEED = 12f;
    /**
     * Restored by die, dieByFall and enableCollisions after a vine, a pipe or fallOut set it to 0.
     */
    private static final float GRAVITY_SCALE = 4f;
    /** Seconds during which a new hurt is ignored. */
    private static final float HURT_TIME = 1.5f;
    /** Below this y the player has left the level. */
    private static final float FALL_LIMIT = -1f;
    /** Big Max is 58 pixels tall against 40 for small Max. */
    private static final float BIG_SCALE = 58f / 40f;
    /**
     * Share of the current height while crouching: a 40 pixel small Max is 24 pixels high, a 58
     * pixel big Max about 35.
     */
    private static final float CROUCH_SCALE = 0.6f;
    /** The box is narrower than the map object, so the player fits through one-tile gaps. */
    private static final float WIDTH_FACTOR = 0.8f;
    /** About 52 degrees, so 45 degree slopes count as floor. */
    private static final float FLOOR_ANGLE_LIMIT = 0.9f;
    private static final float CEILING_ANGLE_LIMIT = 0.9f;

    /** Input speed, -1.2 to 1.2 (negative is left). */
    public float horizontalSpeed;
    /** Climbing speed on a vine, in units per second (positive is up). */
    private float verticalSpeed;
    /** Own running speed, without the speed of the surface stood on. */
    private float moveSpeed;
    /**
     * Speed of the ground under the feet; added to the velocity in preStep and taken off again in
     * postStep.
     */
    private float surfaceSpeed;

    private float baseWidth;
    private float baseHeight;
    private float scale;
    private boolean crouching;

    private GroundSensor groundSensor;
    private GroundState groundState;
    /**
     * Starts at the spawn point and moves only while standing on static ground.
     */
    private Vector2 safePosition;

    private boolean jumpPressed;
    /**
     * True once the current press has given its jump; only a new press clears it, so a held key
     * jumps once.
     */
    private boolean jumpStarted;
    /** Upward speed to apply after the step, from a stomp or a spring; 0 for none. */
    private float bounceSpeed;

    private boolean hurt;
    private boolean hurtByFall;
    private float hurtTimer;
    private boolean dead;
    private boolean frozen;
    private boolean collisionsDisabled;

    private boolean touchingVine;
    private boolean onVine;
    private Body vine;
    /** The vine just let go of, ignored until the player stops touching it. */
    private Body releasedVine;

    private boolean touchingPipe;
    private PipeSensor pipeSensor;

    public PlayerBody(PhysicsWorldStage world, float x, float y, float width, float height) {
        super(world, x, y, width, height);
        scale = 1f;
        groundSensor = new GroundSensor(world, this);
        groundState = GroundState.FALLING;
        safePosition = new Vector2(x, y);
    }

    @Override
    public void initBody(float x, float y, float width, float height) {
        tag = EntityTag.ofMax(this);

        BodyDef bd = new BodyDef();
        bd.type = BodyDef.BodyType.DynamicBody;
        bd.position.set(x, y);

        body = world.getWorld().createBody(bd);
        body.setUserData(tag);
        // The box never tips over on slopes or edges.
        body.setFixedRotation(true);
        // Continuous collision keeps a fast fall from passing through thin platforms.
        body.setBullet(true);
        body.setGravityScale(GRAVITY_SCALE);

        baseWidth = width * WIDTH_FACTOR;
        baseHeight = height;
        createFixture(baseWidth, baseHeight);
    }

    /**
     * A box whose bottom corners are cut, so the player slides over the joins between platforms.
     */
    private void createFixture(float width, float height) {
        float hw = width * 0.5f;
        float hh = height * 0.5f;
        // At most 0.1 units, and less on narrow boxes so the cuts never meet. A 1 unit map object
        // gives hw 0.4 and 0.3 * 0.4 = 0.12, so the cut is 0.1.
        float cut = Math.min(0.1f, hw * 0.3f);

        PolygonShape shape = new PolygonShape();
        shape.set(new Vector2[] {
                new Vector2(-hw, hh),
                new Vector2(-hw, -hh + cut),
                new Vector2(-hw + cut, -hh),
                new Vector2(hw - cut, -hh),
                new Vector2(hw, -hh + cut),
                new Vector2(hw, hh)});

        FixtureDef fd = new FixtureDef();
        fd.shape = shape;
        fd.density = 1f;
        // Running comes only from setting the velocity; with no friction a wall pressed against
        // does not hold the player up.
        fd.friction = 0f;
        // A box rebuilt while dead or in a pipe keeps passing through everything.
        fd.isSensor = collisionsDisabled || dead;

        body.createFixture(fd);
        // Later code reads the box's size from here, not from the fixture.
        size.set(width, height);

        // The fixture keeps its own copy, and the shape's native memory must be freed.
        shape.dispose();
    }

    /**
     * Rebuilds the box for the current scale and crouch, keeping the feet where they are. Must not
     * run during a world step.
     */
    private void updateBodySize() {
        float height = baseHeight * scale * (crouching ? CROUCH_SCALE : 1f);
        // Read from the old size before createFixture overwrites it.
        float bottom = body.getPosition().y - size.y * 0.5f;

        // Takes the first fixture until none is left, since each destroyFixture shortens the list.
        while (body.getFixtureList().size > 0) {
            body.destroyFixture(body.getFixtureList().get(0));
        }
        createFixture(baseWidth, height);
        // The same bottom with the new height: a box 1 high centred at 0.5 becomes 0.6 high
        // centred at 0.3 when crouching.
        body.setTransform(body.getPosition().x, bottom + height * 0.5f, 0);
        // A sleeping body would not react to its new shape.
        body.setAwake(true);
    }

    private void setSensors(boolean sensor) {
        for (Fixture fx : body.getFixtureList()) {
            fx.setSensor(sensor);
        }
    }

    /** The stage steps every actor through beforeStep, the world step and afterStep. */
    @Override
    public void beforeStep() {
        preStep();
    }

    @Override
    public void afterStep() {
        postStep();
        super.afterStep();
    }

    /**
     * Before a world step: runs towards the input speed or climbs a vine. Nothing
     * is driven while dead or while collisions are off (pipes), where the controller sets the
     * velocity itself.
     */
    public void preStep() {
        if (hurtTimer > 0) {
            // Counts down on every step, even when frozen or dead.
            hurtTimer -= world.timeStep;
        }
        if (frozen || dead) {
            return;
        }

        if (onVine) {
            float vy = verticalSpeed;
            // Stops climbing down once the feet reach the vine's bottom, its centre less half its
            // height.
            if (vine != null && vy < 0 && getY() - size.y * 0.5f <= vine.getPosition().y - vineHalfHeight()) {
                vy = 0;
            }
            // No sideways motion on a vine, and gravity is off, so only the climb moves the body.
            body.setLinearVelocity(0, vy);
            return;
        }
        if (collisionsDisabled) {
            return;
        }

        float target = horizontalSpeed * RUN_SPEED;
        // Crouching on the ground brakes to a stop, while in the air the player can still steer.
        if (crouching && isOnGround()) {
            target = 0;
        }
        float accel = (isOnGround() ? GROUND_ACCELERATION : AIR_ACCELERATION) * world.timeStep;
        if (moveSpeed < target) {
            moveSpeed = Math.min(moveSpeed + accel, target);
        } else if (moveSpeed > target) {
            moveSpeed = Math.max(moveSpeed - accel, target);
        }

        // The left border of the view is a wall for the player.
        float left = world.getScreenEdgeBody().getPosition().x + size.x * 0.5f;
        if (getX() <= left && moveSpeed < 0) {
            moveSpeed = 0;
            // Pushed back onto the edge when the view has already moved past the player.
            if (getX() < left) {
                body.setTransform(left, getY(), 0);
            }
        }

        surfaceSpeed = 0;
        FixtureContactInfo ground = groundSensor.getGroundContact();
        if (isOnGround() && ground != null) {
            surfaceSpeed = ground.getSurfaceSpeed();
        }

        // Sets only the horizontal speed; gravity, jumps and bounces keep the vertical one.
        body.setLinearVelocity(moveSpeed + surfaceSpeed, body.getLinearVelocity().y);
    }

    /**
     * After a world step: applies a pending bounce, works out the ground state and keeps the last
     * position on static ground as the safe position.
     */
    public void postStep() {
        if (frozen || dead || onVine || collisionsDisabled) {
            return;
        }

        // The bounce is found in contact callbacks during the step and applied only here, once the
        // step is done; the ground check is skipped so the player counts as jumping at once.
        if (bounceSpeed > 0) {
            body.setLinearVelocity(body.getLinearVelocity().x, bounceSpeed);
            bounceSpeed = 0;
            groundState = GroundState.JUMPING;
            return;
        }

        FixtureContactInfo ground = groundSensor.getGroundContact();
        float vy = body.getLinearVelocity().y;
        // On the floor only when not rising faster than the ground body, with 0.5 to spare: on a
        // platform going up at 2, up to 2.5 still counts.
        if (ground != null && vy <= ground.fixture.getBody().getLinearVelocity().y + 0.5f) {
            // Landing with the key still held uses up that press.
            if (groundState != GroundState.ON_FLOOR && jumpPressed) {
                jumpStarted = true;
            }
            groundState = GroundState.ON_FLOOR;
            if (ground.isStaticBody()) {
                safePosition.set(body.getPosition());
            }
        } else {
            groundState = vy > 0 ? GroundState.JUMPING : GroundState.FALLING;
        }
        // Taken back from the result of the step, so hitting a wall at 8 leaves a running speed of
        // 0.
        moveSpeed = body.getLinearVelocity().x - surfaceSpeed;

        // Carried below the level without falling (on a sinking platform, or moving up): the
        // controller's fall check needs a falling player, so this counts as a fatal hurt.
        if (getY() < FALL_LIMIT && groundState != GroundState.FALLING && !hurt) {
            hurt = true;
            hurtByFall = true;
        }
    }

    @Override
    public void beginContact(Contact contact) {
        super.beginContact(contact);
        // The ground sensor sees every contact, even while dead or in a pipe.
        groundSensor.onBeginContact(contact, null);

        EntityTag other = (EntityTag) fixtureA.getBody().getUserData();
        if (other == null || collisionsDisabled || dead) {
            return;
        }
        String name = other.getName();

        if ("vine".equals(name)) {
            // A vine just let go of cannot be caught again until the contact with it ends.
            if (fixtureA.getBody() != releasedVine) {
                touchingVine = true;
                vine = fixtureA.getBody();
            }
        } else if ("pipe_sensor".equals(name)) {
            touchingPipe = true;
            pipeSensor = ((PipeSensorBody) other.getOwner()).getPipeSensor();
        } else if ("spring".equals(name)) {
            if (isAbove(fixtureA.getBody())) {
                bounceSpeed = SPRING_SPEED;
            }
        } else {
            onEnemyContact(name, other.getOwner(), fixtureA);
        }
    }

    @Override
    public void endContact(Contact contact) {
        super.endContact(contact);
        groundSensor.onContactEnd(contact);

        EntityTag other = (EntityTag) fixtureA.getBody().getUserData();
        if (other == null) {
            return;
        }
        String name = other.getName();
        if ("vine".equals(name)) {
            touchingVine = false;
            // The released vine is forgotten only when its contact ends with collisions on.
            if (fixtureA.getBody() == releasedVine && !collisionsDisabled) {
                releasedVine = null;
            }
        } else if ("pipe_sensor".equals(name)) {
            touchingPipe = false;
        }
    }

    /**
     * Enemies never push the player: a touch is only a stomp, a kick or a hurt.
     */
    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        super.preSolve(contact, oldManifold);
        EntityTag other = (EntityTag) fixtureA.getBody().getUserData();
        if (other != null && isEnemy(other.getName())) {
            // Box2D enables each contact again before every step, so it must be turned off here
            // each time.
            contact.setEnabled(false);
        }
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse contactImpulse) {
        super.postSolve(contact, contactImpulse);
    }

    private static boolean isEnemy(String name) {
        return "snail".equals(name) || "snake".equals(name) || "skull".equals(name)
                || "skeleton".equals(name) || "spider".equals(name) || "spider_king".equals(name)
                || "hornet".equals(name) || "cloud_pig".equals(name) || "spine_worm".equals(name)
                || "sword_fish".equals(name) || "snowman_head".equals(name)
                || "snowman_body".equals(name) || "snowman_king".equals(name)
                || "cactus".equals(name) || "cannon_bullet".equals(name)
                || "enemy_weapon".equals(name) || "trap".equals(name);
    }

    /** True when the player's feet are above the other body's centre and it is not rising. */
    private boolean isAbove(Body other) {
        // The feet may be up to 0.1 below the other centre, and the player may rise up to 0.5
        // faster than the other body.
        return getY() - size.y * 0.5f >= other.getPosition().y - 0.1f
                && body.getLinearVelocity().y <= other.getLinearVelocity().y + 0.5f;
    }

    /**
     * Stomps from above, kicks while invincible (cola), pushes resting shells and is hurt by the
     * rest. Enemies turned into sensors are defeated or passing through and are left alone, except
     * the ones that are sensors by design (hornets, sword fish, weapons and traps).
     */
    private void onEnemyContact(String name, Object owner, Fixture fixture) {
        if (!isEnemy(name)) {
            return;
        }
        boolean sensorByDesign = "hornet".equals(name) || "sword_fish".equals(name)
                || "enemy_weapon".equals(name) || "trap".equals(name);
        // Defeated or passing enemies are sensors and are left alone.
        if (fixture.isSensor() && !sensorByDesign) {
            return;
        }
        NewMaxController controller = NewMaxController.getInstance();
        boolean invincible = controller.isInvincible();
        // Worked out once here, before any enemy reacts to the touch.
        boolean stomp = isAbove(fixture.getBody());

        if (owner instanceof SnailEnemy) {
            SnailEnemy snail = (SnailEnemy) owner;
            if (invincible) {
                snail.loseWings();
            } else if (stomp) {
                snail.onStomped(body);
                bounceSpeed = STOMP_SPEED;
            } else if (snail.isSnail() || snail.isMovingShell()) {
                hurtByEnemy();
            } else {
                snail.onKicked(body);
            }
        } else if (owner instanceof BumpBrick) {
            BumpBrick snake = (BumpBrick) owner;
            if (invincible) {
                snake.kick();
            } else if (stomp) {
                snake.onPlayerHit(body);
                bounceSpeed = STOMP_SPEED;
            } else {
                hurtByEnemy();
            }
        } else if (owner instanceof ZombieEnemy) {
            ZombieEnemy penguin = (ZombieEnemy) owner;
            if (invincible) {
                penguin.kick();
            } else if (stomp) {
                penguin.stomp(body);
                bounceSpeed = STOMP_SPEED;
            } else {
                hurtByEnemy();
            }
        } else if (owner instanceof SkullEnemy) {
            SkullEnemy skull = (SkullEnemy) owner;
            if (invincible) {
                skull.kick();
            } else if (stomp) {
                skull.onStomped(body);
                bounceSpeed = STOMP_SPEED;
            } else if (skull.isAttacking() || skull.isMoving()) {
                hurtByEnemy();
            } else {
                skull.onPushed(body);
            }
        } else if (owner instanceof SkeletonEnemy) {
            SkeletonEnemy skeleton = (SkeletonEnemy) owner;
            // A defeated skeleton does nothing, even to an invincible player.
            if (skeleton.isDefeated()) {
                return;
            }
            if (invincible) {
                skeleton.onKick();
            } else if (stomp) {
                skeleton.onStomp(body);
                bounceSpeed = STOMP_SPEED;
            } else {
                hurtByEnemy();
            }
        } else if (owner instanceof SpiderBody) {
            SpiderBody spider = (SpiderBody) owner;
            if (invincible) {
                spider.onWeaponHit();
            } else if (stomp) {
                spider.onStompHit(body);
                bounceSpeed = STOMP_SPEED;
            } else {
                hurtByEnemy();
            }
        } else if (owner instanceof HornetBody) {
            HornetBody hornet = (HornetBody) owner;
            if (invincible) {
                hornet.fallDown();
            } else if (stomp) {
                hornet.fallDown();
                bounceSpeed = STOMP_SPEED;
            } else {
                hurtByEnemy();
            }
        } else if (owner instanceof CloudPigPlatform) {
            CloudPigPlatform cloudPig = (CloudPigPlatform) owner;
            if (invincible) {
                cloudPig.onKickHit();
            } else if (stomp) {
                cloudPig.onStompHit(body);
                bounceSpeed = STOMP_SPEED;
            } else {
                hurtByEnemy();
            }
        } else if (owner instanceof SpineWormBody) {
            SpineWormBody worm = (SpineWormBody) owner;
            if (invincible) {
                worm.playKickSound();
            } else if (stomp) {
                worm.playKickSound();
                bounceSpeed = STOMP_SPEED;
            } else {
                hurtByEnemy();
            }
        } else if (owner instanceof JumpingFish) {
            JumpingFish fish = (JumpingFish) owner;
            if (invincible) {
                fish.onKicked();
            } else if (stomp) {
                fish.onKicked();
                bounceSpeed = STOMP_SPEED;
            } else {
                hurtByEnemy();
            }
        } else if (owner instanceof SnowmanEnemy) {
            SnowmanEnemy snowman = (SnowmanEnemy) owner;
            if (invincible) {
                snowman.kick();
            } else if (stomp && "snowman_head".equals(name)) {
                snowman.onStomp(body);
                bounceSpeed = STOMP_SPEED;
            } else {
                hurtByEnemy();
            }
        } else if (owner instanceof KickedPlatform) {
            KickedPlatform bullet = (KickedPlatform) owner;
            if (invincible) {
                bullet.onKicked();
            } else if (stomp) {
                bullet.onStomped(body);
                bounceSpeed = STOMP_SPEED;
            } else {
                hurtByEnemy();
            }
        } else if (owner instanceof SegmentedCactusBody) {
            // A cactus cannot be stomped: from above it hurts like from the side.
            if (invincible) {
                ((SegmentedCactusBody) owner).requestKick();
            } else {
                hurtByEnemy();
            }
        } else if (owner instanceof BrokenBrickBody) {
            // Pieces of a broken brick are tagged "hornet" but are harmless.
        } else if (!invincible) {
            // Bosses, cactus king segments, enemy weapons and traps.
            hurtByEnemy();
        }
    }

    /** A touch by an enemy hurts unless the player is still blinking from the last hurt. */
    private void hurtByEnemy() {
        // The controller's blinking is checked apart from hurtTimer.
        if (!NewMaxController.getInstance().isFlashing()) {
            hurt();
        }
    }

    /**
     * Marks the player hurt; NewMaxController shrinks or kills it on its next update. Further
     * hurts are ignored for a short time.
     */
    public void hurt() {
        // One hurt until clearHurt, and none for 1.5 s after it.
        if (dead || hurt || hurtTimer > 0) {
            return;
        }
        hurt = true;
        hurtByFall = false;
        hurtTimer = HURT_TIME;
    }

    public boolean isHurt() {
        return hurt;
    }

    public boolean isHurtByFall() {
        return hurtByFall;
    }

    public void clearHurt() {
        hurt = false;
        hurtByFall = false;
    }

    /** Killed by an enemy: jumps up and falls out of the level through everything. */
    public void die() {
        dead = true;
        touchingPipe = false;
        touchingVine = false;
        // Sensors so the body falls through the ground and everything else.
        setSensors(true);
        body.setGravityScale(GRAVITY_SCALE);
        body.setLinearVelocity(0, DIE_SPEED);
        groundState = GroundState.JUMPING;
    }

    /** Fell below the level: keeps falling through everything. */
    public void dieByFall() {
        dead = true;
        touchingPipe = false;
        touchingVine = false;
        setSensors(true);
        body.setGravityScale(GRAVITY_SCALE);
        // Keeps any downward speed but drops an upward one.
        body.setLinearVelocity(0, Math.min(body.getLinearVelocity().y, 0));
        groundState = GroundState.FALLING;
    }

    /** Out of the level for good: the body is held where it is until resetState. */
    public void fallOut() {
        dead = true;
        frozen = true;
        // No speed and no gravity, so the body stays where it is until resetState.
        body.setLinearVelocity(0, 0);
        body.setGravityScale(0);
    }

    public boolean isFrozen() {
        return frozen;
    }

    /** Back to a live, standing player after a restart or revive. */
    public void resetState() {
        dead = false;
        frozen = false;
        clearHurt();
        hurtTimer = 0;
        bounceSpeed = 0;
        onVine = false;
        touchingVine = false;
        vine = null;
        releasedVine = null;
        resetPipeState();
        jumpPressed = false;
        jumpStarted = false;
        // Rebuilt only when crouching; the current scale is kept.
        if (crouching) {
            crouching = false;
            updateBodySize();
        }
        enableCollisions();
        // Contacts from before the reset would give a wrong ground state.
        groundSensor.clearContacts();
        groundState = GroundState.FALLING;
    }

    public void disableCollisions() {
        collisionsDisabled = true;
        setSensors(true);
        // No gravity, so a velocity set by the controller moves the body in a straight line.
        body.setGravityScale(0);
    }

    public void enableCollisions() {
        collisionsDisabled = false;
        setSensors(false);
        body.setGravityScale(GRAVITY_SCALE);
        body.setAwake(true);
    }

    /**
     * The stage hands on each frame's input before its world steps, of which there may be none: a
     * jump that the controller has taken up leaves the ground now, as its next update expects.
     */
    public void moveHorizontally(float speed) {
        horizontalSpeed = speed;
        // Jumps now, not in preStep, since a frame may have no world step.
        if (canJump()) {
            body.setLinearVelocity(body.getLinearVelocity().x, JUMP_SPEED);
            jumpStarted = true;
            groundState = GroundState.JUMPING;
        }
    }

    public void moveVertically(float speed) {
        verticalSpeed = speed;
    }

    /** Own running speed in units per second (negative is left). */
    public float getMoveSpeed() {
        return moveSpeed;
    }

    /** The input direction: negative when moving left. */
    public float getMoveDirection() {
        return horizontalSpeed;
    }

    /** Climbing speed while hanging on a vine. */
    public float getSwingSpeed() {
        return onVine ? verticalSpeed : 0f;
    }

    /** The camera does not scroll while the player passes through pipes or hangs on a vine. */
    public boolean isScrollLocked() {
        return collisionsDisabled;
    }

    /** Guide boards ignore the contacts of a player without collisions or dead. */
    public boolean isGuideSuppressed() {
        return collisionsDisabled || dead;
    }

    public void onJumpPressed() {
        jumpPressed = true;
        // A new press allows one new jump.
        jumpStarted = false;
    }

    /** Releasing the key while rising cuts the jump short. */
    public void onJumpReleased() {
        if (groundState == GroundState.JUMPING && !dead && !collisionsDisabled
                && body.getLinearVelocity().y > 0) {
            // Halves the rise: 18 units a second becomes 9.
            body.setLinearVelocity(body.getLinearVelocity().x, body.getLinearVelocity().y * JUMP_CUT);
        }
        releaseJump();
    }

    public void releaseJump() {
        jumpPressed = false;
        jumpStarted = false;
    }

    /** A held jump key starts one jump from the ground. */
    public boolean canJump() {
        // A jump needs a fresh press, the ground, standing up, life, collisions and no vine.
        return jumpPressed && !jumpStarted && isOnGround() && !crouching && !dead && !collisionsDisabled
                && !onVine;
    }

    public void startCrouch() {
        if (!crouching) {
            crouching = true;
            updateBodySize();
        }
    }

    public void stopCrouch() {
        if (crouching) {
            crouching = false;
            updateBodySize();
        }
    }

    public boolean isCrouching() {
        return crouching;
    }

    public void setBigBody() {
        // 58 / 40 = 1.45 times the small height.
        setScale(BIG_SCALE);
    }

    public void setSmallBody() {
        setScale(1f);
    }

    /** Back to the small body, standing. */
    public void shrink() {
        // Cleared before setScale so the box is rebuilt only once, at full height.
        crouching = false;
        setScale(1f);
    }

    /** Height of the body against the small body's. */
    public void setScale(float scale) {
        this.scale = scale;
        updateBodySize();
    }

    public float getScale() {
        return scale;
    }

    /** The body keeps the player's drawn size, as its scale. */
    public PlayerBody getSprite() {
        return this;
    }

    /** Forgets the input and the running speed. */
    public void resetMotion() {
        horizontalSpeed = 0;
        verticalSpeed = 0;
        moveSpeed = 0;
        surfaceSpeed = 0;
    }

    /** Stops the body where it is. */
    public void stop() {
        body.setLinearVelocity(0, 0);
        body.setAngularVelocity(0);
        moveSpeed = 0;
    }

    public void setVelocity(Vector2 velocity) {
        body.setLinearVelocity(velocity);
        // Keeps the running speed in step, or preStep would accelerate from the old one.
        moveSpeed = velocity.x;
    }

    public void setPosition(Vector2 position) {
        body.setTransform(position.x, position.y, 0);
        body.setAwake(true);
    }

    public boolean isOnGround() {
        return groundState == GroundState.ON_FLOOR;
    }

    public boolean isFalling() {
        return groundState == GroundState.FALLING;
    }

    public void setGroundState(GroundState groundState) {
        this.groundState = groundState;
    }

    /** Standing on a static body, not on a platform that moves or falls. */
    public boolean isOnSafeGround() {
        FixtureContactInfo ground = groundSensor.getGroundContact();
        return ground != null && ground.isStaticBody();
    }

    /** The last position where the player stood on static ground. */
    public Vector2 getSafePosition() {
        return safePosition;
    }

    public float getFloorAngleLimit() {
        return FLOOR_ANGLE_LIMIT;
    }

    public float getCeilingAngleLimit() {
        return CEILING_ANGLE_LIMIT;
    }

    public boolean isTouchingVine() {
        return touchingVine && !onVine;
    }

    /** Holds on to the touched vine: centred on it, with no gravity, climbing with the up key. */
    public void grabVine() {
        onVine = true;
        touchingVine = false;
        if (vine != null) {
            // Centred on the vine across, at the same height.
            body.setTransform(vine.getPosition().x, getY(), 0);
        }
        body.setLinearVelocity(0, 0);
        body.setGravityScale(0);
        // FALLING stays while on the vine, as postStep returns early there.
        groundState = GroundState.FALLING;
    }

    /** Lets go of the vine with a small hop; the vine is ignored until it is left. */
    public void releaseVine() {
        onVine = false;
        releasedVine = vine;
        vine = null;
        // Gives back the gravity grabVine turned off.
        enableCollisions();
        // The hop is half a jump, 9 units a second up, and moves the way the input points.
        body.setLinearVelocity(horizontalSpeed * RUN_SPEED, JUMP_SPEED * 0.5f);
        groundState = GroundState.JUMPING;
    }

    /** The vine held, or null. */
    public Body getAttachedBody() {
        return onVine ? vine : null;
    }

    private float vineHalfHeight() {
        // Only called with a vine held; an owner that is not a PhysicsActor puts its bottom at its
        // centre.
        EntityTag vineTag = (EntityTag) vine.getUserData();
        if (vineTag != null && vineTag.getOwner() instanceof PhysicsActor) {
            return ((PhysicsActor) vineTag.getOwner()).getHeight() * 0.5f;
        }
        return 0;
    }

    public boolean isTouchingPipe() {
        return touchingPipe;
    }

    public PipeSensor getPipeSensor() {
        return pipeSensor;
    }

    public void setPipeSensor(PipeSensor pipeSensor) {
        this.pipeSensor = pipeSensor;
    }

    public void resetPipeState() {
        touchingPipe = false;
        pipeSensor = null;
    }
}
