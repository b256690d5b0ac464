/*
 * Gives a boss barrier a kinematic bullet body with nine hit points. beginContact ignores contacts
 * whose otherFixture is a sensor, then scores by the tag name on myFixture's body: weapon costs 1
 * point, and snail costs 3 when its owner is a moving shell. Each damage call also triggers the
 * dragon's effect. beforeStep freezes the body as static and switches the dragon off once the
 * barrier is off screen, and afterStep calls activate when health is gone.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.RedDragon;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

public class DragonBarrier extends PhysicsActor {

    private RedDragon dragon;
    /**
     * health starts equal to maxHealth, so getHealthRatio begins at 1.0.
     */
    private int maxHealth = 9;
    private int health = 9;

    public DragonBarrier(PhysicsWorldStage stage, float x, float y, float width, float height) {
        super(stage, x, y, width, height);

    }

    @Override
    public void initBody(float x, float y, float width, float height) {
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.KinematicBody;
        def.position.set(x, y);
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(width * 0.5f, height * 0.5f);
        FixtureDef fx = new FixtureDef();
        fx.shape = shape;
        fx.density = 1.0f;
        fx.friction = 0;
        fx.isSensor = false;

        body = world.getWorld().createBody(def);
        body.setBullet(true);
        body.resetMassData();
        body.createFixture(fx);
        tag = EntityTag.ofDragon(this);
        body.setUserData(tag);
        shape.dispose();
        // Active from creation; once beforeStep clears the flag, beginContact and afterStep do
        // nothing.
        active = true;
    }

    @Override
    public void beginContact(Contact c) {
        if(!active) return;
        boolean aBody = isFirstBodyMine(c);

        Fixture myFixture = c.getFixtureA(), otherFixture = c.getFixtureB();
        if(aBody){
            myFixture = c.getFixtureB();
            otherFixture = c.getFixtureA();
        }
        if(otherFixture.isSensor()) return; // don't respond to sensors

        EntityTag tag = (EntityTag) myFixture.getBody().getUserData();
        if(tag != null){
            // A weapon deals 1 damage, a moving snail shell 3
            String name = tag.getName();
            if("weapon".equals(name)){
                damage(1);
            }
            else if("snail".equals(name)){
                // The snail tag's owner is cast to SnailEnemy, and only a moving shell deals
                // damage.
                SnailEnemy snail = (SnailEnemy)tag.getOwner();
                if(snail.isMovingShell()){
                    damage(3);
                }
            }
        }
    }

    public float getHealthRatio(){
        // Example: health 6 of 9 gives 0.667. health can end below zero because the subtraction is
        // not clamped, so 1 minus 3 gives -2/9.
        return (float)health / (float)maxHealth;
    }

    public void damage(int np){
        // Subtracts only while health is positive, but the dragon's effect fires on every call
        // when a dragon is set.
        if(health > 0){
            health -= np;
        }
        if(dragon != null)
            dragon.effect();
    }

    @Override
    public void beforeStep() {
        super.beforeStep();
        if(isOffScreen()) {
            // The velocity is saved before the type change, and the dragon is switched off
            // together with the barrier, so it must have been set by then.
            savedVelocity.set(body.getLinearVelocity());
            body.setType(BodyDef.BodyType.StaticBody);
            body.resetMassData();
            dragon.requestActive(false);
            active = false;
        }
    }

    @Override
    public void afterStep() {
        if(!active) return;
        // activate is called on every step that finds health at zero or below while the barrier is
        // active.
        if(health <= 0){
            activate();
        }
        super.afterStep();
    }

    public boolean isDefeated(){
        return health <= 0;
    }

    public void setDragon(RedDragon dragon){
        this.dragon = dragon;
    }
}
