/*
 * Dynamic circle tagged "weapon" that is thrown and reacts to what it touches. beginContact reads
 * the other body's tag. Terrain names bounce the weapon on near-vertical hits and end the throw on
 * other angles, and listed enemies end the throw. Cactus tags also hand the touched fixture to
 * their owner, and other tagged bodies get the contact disabled. onHit turns the weapon into a
 * stopped sensor, plays a sound, unregisters a FlyAxeActor target and sets hit. The following
 * beforeStep removes the actor, which is also removed with an effect once it leaves the screen.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;

public class ThrownWeapon extends PhysicsActor {
    /**
     * Linked projectile that is unregistered from BulletLauncher when this weapon ends.
     */
    private ProjectileActor target;

    private Vector2 gravity;
    private boolean hit;

    public ThrownWeapon(PhysicsWorldStage stage, float fx, float fy, float fWidth, float fHeight) {
        super(stage, fx, fy, fWidth, fHeight);
    }

    @Override
    public void initBody(float x, float y, float width, float height) {
        tag = EntityTag.ofNamed("weapon", this);

        // Create bodyDef datum
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(x, y);

        CircleShape shape = new CircleShape();
        shape.setRadius(0.5f * width);

        // Create fixtureDef
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 1.f;
        fixtureDef.friction = 0.0f;

        // Create body in the world
        body = world.getWorld().createBody(bodyDef);
        body.setGravityScale(3f);
        body.resetMassData();

        body.createFixture(fixtureDef);
        body.setUserData(tag);
        body.setAwake(true);

        // The final gravity scale is 5, and resetMassData recomputes mass from the fixture's
        // density of 1.
        body.setGravityScale(5);
        body.resetMassData();
        shape.dispose();

        hit = false;

        gravity = new Vector2(0, 2 * getBody().getMass());
    }

    @Override
    public Body getBody() {
        return body;
    }

    public void setFixturesSensor() {
        for (Fixture fixture : body.getFixtureList())
            fixture.setSensor(true);
    }

    @Override
    public void beginContact(Contact contact) {
        Fixture fixtureA, fixtureB;

        // Get contact data
        fixtureA = contact.getFixtureA();
        fixtureB = contact.getFixtureB();
        Vector2 normal = contact.getWorldManifold().getNormal();

        // Check fixture ownership
        if (fixtureA.getBody() != body) {
            Fixture temp = fixtureA;
            fixtureA = fixtureB;
            fixtureB = temp;

            // flip normal if switching fixtures
            normal.scl(-1f);
        }

        // Skip if own sensor
        if (fixtureA.isSensor())
            return;

        // May be null - check data in fixtureB
        EntityTag tag = (EntityTag) fixtureB.getBody().getUserData();

        if (tag == null)
            return;

        // Take action depending on what the weapon hits
        String name = tag.getName();
        if ("frame".equals(name) || "sand".equals(name) || "spring".equals(name)
            || "ice".equals(name) || "snow".equals(name)) {
            // A near-vertical normal counts as floor or ceiling. Landing on ground gives normal
            // (0, −1) and a bounce up at 8, while a wall with normal (1, 0) ends the throw.
            if (Math.abs(normal.x) < 0.01f
                && Math.abs(normal.y) > 0.999f) {

                if (normal.y < 0f)
                    this.body.setLinearVelocity(this.body.getLinearVelocity().x, 8f);
                else
                    this.body.setLinearVelocity(this.body.getLinearVelocity().x, -8f);
            } else {
                onHit(tag);
            }
        } else if ("snake".equals(name) || "snail".equals(name) || "hornet".equals(name)
        || "spine_worm".equals(name) || "cloud_pig".equals(name)
        || "spider".equals(name) || "sword_fish".equals(name)
        || "skull".equals(name) || "scorpion".equals(name)
        || "skeleton".equals(name) || "penguin".equals(name)
        || "snowman_body".equals(name) || "snowman_head".equals(name)) {
            // smash
            onHit(tag);
        } else if ("cactus".equals(name)) {
            // A cactus owner that is not a SegmentedCactusBody is treated as a CactusKingDrill by
            // the else branch.
            if (tag.getOwner() instanceof SegmentedCactusBody) {
                SegmentedCactusBody body = (SegmentedCactusBody) tag.getOwner();
                body.grabBody(fixtureB);
            } else {
                CactusKingDrill body = (CactusKingDrill) tag.getOwner();
                System.out.println("weapon --> cactusking");
                body.startRelink(fixtureB);
            }
            onHit(tag);
        } else
            contact.setEnabled(false);
    }

    @Override
    public void afterStep() {

    }

    @Override
    public void beforeStep() {
        // Removal happens here rather than in beginContact because Box2D bodies cannot be
        // destroyed while the world is stepping.
        if (this.hit) {
            // Remove the weapon from the world
            this.world.removeActor(this, body);
        } else if (this.isOffScreen()){
            // Off screen without a hit, the linked projectile is removed with its effect and then
            // this actor.
            BulletLauncher.getInstance().removeBulletWithEffect((FlyAxeActor) target);
            this.world.removeActor(this, body);
        }
    }

    private void onHit(EntityTag tag) {
        // Runs at most once: the first call makes the fixtures sensors, and removalPending from
        // the superclass also blocks it.
        if (!getBody().getFixtureList().get(0).isSensor() && !this.removalPending) {

            this.setFixturesSensor();
            this.getBody().setLinearVelocity(0, 0);
            this.getBody().setAngularVelocity(0);

            String name = tag.getName();
            if ("frame".equals(name) || "sand".equals(name) || "spring".equals(name)
                    || "ice".equals(name) || "snow".equals(name)) {
                SoundManager.getInstance().playSound("audio/bump.wav");
            } else if ("snail".equals(name) || "snake".equals(name) || "hornet".equals(name)
                    || "spine_worm".equals(name) || "cloud_pig".equals(name)
                    || "spider".equals(name) || "sword_fish".equals(name)
                    || "skull".equals(name) || "scorpion".equals(name)
                    || "skeleton".equals(name) || "cactus".equals(name)
                    || "penguin".equals(name) || "snowman_body".equals(name)
                    || "snowman_head".equals(name)) {
                // smash
                SoundManager.getInstance().playSound("audio/kick.wav");
            }

            // Only a FlyAxeActor target is unregistered here.
            if (target instanceof FlyAxeActor)
                BulletLauncher.getInstance().removeBullet((FlyAxeActor) target);
            hit = true;
        }
    }

    public void setTarget(ProjectileActor target) {
        this.target = target;
    }
}
