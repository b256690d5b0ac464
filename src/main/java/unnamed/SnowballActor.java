package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.zensalix.supermaxadventure.actor.SnailBase;
import com.zensalix.supermaxadventure.actor.SnowmanKing;
import com.zensalix.supermaxadventure.actor.WorldUtils;
import com.zensalix.supermaxadventure.resource.TexturePath;

/**
 * Snowball that the snowman king throws from a side stance. Its SandEnemy flies it towards the
 * player; once it lands it rolls by following a snail body of its own, which walks and turns at
 * walls as snails do. Off screen the snowball stops and goes back to the king's pool.
 */
public class SnowballActor extends WeaponActor {

    private static final float throwSpeedX = 3f;
    private static final float throwSpeedY = 5f;
    /**
     * Degrees a second the drawn ball turns while it rolls.
     */
    private static final float rollSpin = 360f;

    private SandEnemy body;
    private SnailBase snail;
    private SnowmanKing owner;
    private float spin;

    public SnowballActor() {
        super(TexturePath.snowball);
        setOrigin(screenRectangle.width * 0.5f, screenRectangle.height * 0.5f);

        // The snail is never put on a stage; only its body is used. It must exist before
        // setController, which reads it. Both wait below the world until the snowball is used.
        snail = new SnailBase(new MapObject2(new Vector2(0, -320), new Vector2(screenRectangle.width,
                screenRectangle.height), "SnailBase"));
        body = follow(WorldUtils.createSnowball(0, -320, screenRectangle.width, screenRectangle.height));
        body.setController(this);
    }

    public void setOwner(SnowmanKing owner) {
        this.owner = owner;
    }

    public SnailEnemy getSnailBody() {
        return snail.getBody();
    }

    /**
     * Starts at the king's centre.
     */
    @Override
    public void launch() {
        float x = owner.getScreenRectangeX() + owner.getScreenRectangeWidth() * 0.5f;
        float y = owner.getScreenRectangeY() + owner.getScreenRectangeHeight() * 0.5f;
        // Dividing by 32 turns the king's screen centre into body units; a centre at 320 puts the
        // body at 10.
        body.moveTo(x / 32f, y / 32f);
        // A pooled snowball would otherwise start with the angle and spin of its last roll.
        spin = 0;
        setRotation(0);
        active = true;
    }

    /**
     * Thrown up and towards the player.
     */
    @Override
    public void updateAim() {
        // When the player is level with the ball, it is thrown to the right.
        if (NewMaxController.getInstance().getPlayerX() < body.getX()) {
            body.launch(-throwSpeedX, throwSpeedY);
        } else {
            body.launch(throwSpeedX, throwSpeedY);
        }
    }

    /**
     * Called when the snowball lands: the snail body starts where it lies.
     */
    public void setStartPosition(Vector2 position) {
        getSnailBody().setPosition(position.x, position.y);
    }

    public void rollLeft() {
        snail.setMovementSpeed(new Vector2(-1, 0));
        // Rolling left turns the drawing by positive degrees and rolling right by negative ones,
        // so the ball seems to roll the way it moves.
        spin = rollSpin;
    }

    public void rollRight() {
        snail.setMovementSpeed(new Vector2(1, 0));
        spin = -rollSpin;
    }

    /**
     * Called by the body once it is off screen.
     */
    public void stop() {
        // Setting active false here means a later false report from the body no longer passes the
        // check in requestActive, so the ball goes back to the pool only once.
        snail.reset();
        active = false;
        recycle();
        remove();
    }

    @Override
    protected void recycle() {
        owner.recycleObject(this);
    }

    @Override
    public void act(float delta) {
        if (active) {
            // Spin is zero until the ball lands and rolls, so a flying ball is drawn upright.
            rotateBy(spin * delta);
        }
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        drawTurned(batch, getRotation());
    }
}
