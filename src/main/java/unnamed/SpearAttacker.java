/*
 * Kinematic sensor spear that shuttles between a start point and a target point, showing and
 * hiding a linked Spear. In attack mode it moves along direction at 1.2 units per second until it
 * reaches targetPos. It then stops, waits 1 to 1.5 s, reverses and switches to hidden mode. Hidden
 * mode mirrors this back to startPos, and an upward spear waits there while the player is close
 * above it. setDirection rotates the body and sets direction, targetPos and startPos; off and on
 * screen checks each step toggle the body type and the Spear.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.Spear;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.Gdx;

public class SpearAttacker extends PhysicsActor {
    enum AttackMode {
        attack, hidden
    }

    /**
     * Point at which an attack stops, derived from the body size in setDirection or the
     * constructor.
     */
    private Vector2 targetPos;
    private Vector2 startPos;
    private Vector2 direction;
    private Spear spear;

    /**
     * Seconds counted while stopped, reset to 0 at each arrival.
     */
    private float timer = 0;
    /**
     * The first wait is 1.5 s; each later stop draws a new wait between 1 and 1.5 s.
     */
    private float waitTime = 1.5f;

    AttackMode mode;
    public SpearAttacker(PhysicsWorldStage stage, float fx, float fy, float fWidth, float fHeight) {
        super(stage, fx, fy, fWidth, fHeight);

        // The vectors used here are allocated in initBody, so they must already exist when
        // super(...) returns. The default is an upward attack of 1.6 body heights.
        mode = AttackMode.attack;

        direction.set(0, 1);

        targetPos.set(this.body.getPosition().x, this.body.getPosition().y + 1.6f * getHeight());
        startPos.set(this.body.getPosition());
    }

    @Override
    public void initBody(float x, float y, float width, float height) {
        tag = EntityTag.ofTrapSpear(this);

        // Create bodyDef datum
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;

        // Makes height the longer side: an input of width 2 and height 1 becomes width 1 and
        // height 2.
        if (!(height > width)) {
            float temp = height;
            height = width;
            width = temp;
        }

        bodyDef.position.set(x, y);

        // Create shape
        Vector2[] polygon = new Vector2[5];
        // Outline with a peak at (0, 0.75·width) above a box of ±0.5·height in x down to
        // −0.5·width. For width 1 and height 2, x spans ±1, y runs from −0.5 to 0.25 and the tip
        // is at 0.75.
        polygon[0] = new Vector2(0.0f,  0.75f * width);
        polygon[1] = new Vector2(-0.5f * height, 0.25f * width);
        polygon[2] = new Vector2(-0.5f * height, -0.5f * width);
        polygon[3] = new Vector2(0.5f * height,  -0.5f * width);
        polygon[4] = new Vector2(0.5f * height, 0.25f * width);

        PolygonShape shape = new PolygonShape();
        shape.set(polygon);

        // Create fixtureDef
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 0.3f;
        fixtureDef.isSensor = true;

        // Create body
        body = world.getWorld().createBody(bodyDef);

        // Create fixture in body
        body.createFixture(fixtureDef);
        body.setUserData(tag);
        body.setAwake(true);

        shape.dispose();

        // Create movement vectors
        direction = new Vector2(0, 0);
        targetPos = new Vector2(0, 0);
        startPos = new Vector2(0, 0);
    }

    @Override
    public void beforeStep() {
        float delta = Gdx.graphics.getDeltaTime();
        if (mode == AttackMode.attack) {
            // Arrival: velocity has the same sign as direction on an axis and the position is at
            // or past targetPos. For direction (0,1), start y 5 and height 1, the target is 6.6,
            // so the spear stops once y ≥ 6.6 while moving up.
            if ((body.getLinearVelocity().x * direction.x > 0 && ((direction.x < 0 && body.getPosition().x <= targetPos.x) || (direction.x > 0 && body.getPosition().x >= targetPos.x)))
                || (body.getLinearVelocity().y * direction.y > 0 && ((direction.y < 0 && body.getPosition().y <= targetPos.y) || (direction.y > 0 && body.getPosition().y >= targetPos.y)))) {
                timer = 0;
                waitTime = MathUtils.random(1.f, 1.5f);
                body.setLinearVelocity(0, 0);
            } else if ((direction.x != 0 && body.getLinearVelocity().x == 0) || (direction.y != 0 && body.getLinearVelocity().y == 0)) {
                timer += delta;
                if (timer > waitTime) {
                    direction.scl(-1);
                    body.setLinearVelocity(direction.x * 1.2f, direction.y * 1.2f);
                    mode = AttackMode.hidden;
                }
            } else {
                if (body.getLinearVelocity().y == 0 && direction.y > 0 && NewMaxController.getInstance().getPlayerX() >= body.getPosition().x - size.x * 2
                    && NewMaxController.getInstance().getPlayerX() <= body.getPosition().x + size.x * 2 && NewMaxController.getInstance().getPlayerY() <= body.getPosition().y + size.y * 3 + 1.76f) {
                    body.setLinearVelocity(0, 0);
                } else
                    body.setLinearVelocity(direction.x * 1.2f, direction.y * 1.2f);
            }
        } else if (mode == AttackMode.hidden) {
            // direction is already reversed, so the same sign test now measures arrival at
            // startPos.
            if ((body.getLinearVelocity().x * direction.x > 0 && ((direction.x > 0 && body.getPosition().x >= startPos.x) || (direction.x < 0 && body.getPosition().x <= startPos.x)))
                    || (body.getLinearVelocity().y * direction.y > 0 && ((direction.y > 0 && body.getPosition().y >= startPos.y) || (direction.y < 0 && body.getPosition().y <= startPos.y)))) {
                timer = 0;
                waitTime = MathUtils.random(1.f, 1.5f);
                body.setLinearVelocity(0, 0);
            } else if ((direction.x != 0 && body.getLinearVelocity().x == 0) || (direction.y != 0 && body.getLinearVelocity().y == 0)) {
                timer += delta;
                if (timer > waitTime) {
                    // When hidden direction points down, meaning the spear will emerge upward, it
                    // stays put while the player is within two widths on x and no higher than
                    // three heights plus 1.76 above it. timer keeps growing, so it emerges on the
                    // first step this no longer holds.
                    if (!(direction.y < 0 && NewMaxController.getInstance().getPlayerX() >= body.getPosition().x - size.x * 2
                            && NewMaxController.getInstance().getPlayerX() <= body.getPosition().x + size.x * 2 && NewMaxController.getInstance().getPlayerY() <= body.getPosition().y + size.y * 3 + 1.76f)) {
                        direction.scl(-1);
                        body.setLinearVelocity(direction.x * 1.2f, direction.y * 1.2f);
                        mode = AttackMode.attack;
                    }
                }
            }
        }

        // The mode logic above runs whether or not the actor is active; this only switches body
        // type and the Spear's visibility.
        if (isOffScreen()) {
            this.active = false;
            body.setType(BodyDef.BodyType.StaticBody);
            body.resetMassData();
            this.spear.requestActive(false);
        } else {
            if (isOnScreen()) {
                this.active = true;
                body.setType(BodyDef.BodyType.KinematicBody);
                body.resetMassData();

                // start
                this.spear.requestActive(true);
            }
        }
    }

    /**
     * Rotates the body so its tip points along the new direction, with π/2 for left, −π/2 for
     * right and π for down. Reach is 2 widths left, 1.6 widths right, 1.6 heights up and 1.76
     * heights down. Any other text leaves the vectors unchanged, and the velocity is still set
     * from the current direction.
     */
    public void setDirection(String param) {
        if ("Left".equals(param)) {
            this.body.setTransform(this.body.getPosition(), MathUtils.PI / 2);
            direction.set(-1.f, 0.f);
            targetPos.set(this.body.getPosition().x - 2 * getWidth(), this.body.getPosition().y);
            startPos.set(this.body.getPosition());
        } else if ("Right".equals(param)) {
            this.body.setTransform(this.body.getPosition(), -MathUtils.PI / 2);
            direction.set(1.f, 0.f);
            targetPos.set(this.body.getPosition().x + 1.6f * getWidth(), this.body.getPosition().y);
            startPos.set(this.body.getPosition());
        } else if ("Up".equals(param)) {
            direction.set(0, 1);
            targetPos.set(this.body.getPosition().x, this.body.getPosition().y + 1.6f * getHeight());
            startPos.set(this.body.getPosition());
        } else if ("Down".equals(param)) {
            this.body.setTransform(this.body.getPosition(), MathUtils.PI);
            direction.set(0.f, -1.f);
            targetPos.set(this.body.getPosition().x, this.body.getPosition().y - 1.76f * getHeight());
            startPos.set(this.body.getPosition());
        }

        this.body.setLinearVelocity(direction.x * 1.2f, 1.2f * direction.y);
    }

    /**
     * Must be set before beforeStep runs, which calls requestActive on it.
     */
    public void setSpear(Spear spear) {
        this.spear = spear;
    }
}
