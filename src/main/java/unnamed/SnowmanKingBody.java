/*
 * Models a boss as a static, rotation-locked box with a stamina count, four positional stands and
 * a separate defence stance. The constructor builds the stand list in enum order, so each
 * StandType ordinal indexes its own entry; the offset setters and switchStand rely on this. Solver
 * contacts are disabled, so the body never pushes anything. beginContact turns hits from a moving
 * snail shell or a weapon into takeHit, which lowers stamina and asks the owning SnowmanKing to
 * either defend or be defeated. setSnowmanKing and setMaxStamina must be called before any hit
 * lands, since takeHit and getStaminaRatio use them.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.actor.SnowmanKing;

public class SnowmanKingBody extends PhysicsActor
{

    /**
     * Owner told about hits by takeHit; null until setSnowmanKing is called.
     */
    private SnowmanKing snowmanKing;
    private float maxStamina;
    private float stamina;
    /**
     * Stand currently occupied. It is only ever one of the four position entries, because stands
     * holds no entry for defence.
     */
    private StandState currentStand;
    /**
     * Kept apart from currentStand because it can hold defence, which currentStand cannot;
     * isDefending reads only this field.
     */
    private StandType stance;
    /**
     * Indexed by StandType ordinal: entries 0 to 3 are bottom, left, right and top, matching the
     * add order in the constructor.
     */
    private Array<StandState> stands = new Array<>();

    public SnowmanKingBody(PhysicsWorldStage world,
            float x,
            float y,
            float width,
            float height)
    {
        super(world, x, y, width, height);
        // The add order must match the enum order bottom, left, right, top, because every lookup
        // in stands uses ordinal() as the index. Reordering either would make setLeftOffset change
        // a different stand.
        stands.add(new BottomStandState(StandType.bottom_stand, new Vector2(0.0f, 0.0f)));
        stands.add(new LeftStandState(StandType.left_stand, new Vector2(0.0f, 0.0f)));
        stands.add(new RightStandState(StandType.right_stand, new Vector2(0.0f, 0.0f)));
        stands.add(new TopStandState(StandType.top_stand, new Vector2(0.0f, 0.0f)));
        currentStand = stands.get(StandType.bottom_stand.ordinal());
        stance = currentStand.stand;
    }

    @Override
    protected void initBody(float x, float y, float width, float height)
    {
        tag = EntityTag.ofSnowmanKing(this);
        //Create a BodyDef(Body Definition)
        BodyDef bd = new BodyDef();

        //Set its world position
        bd.type = BodyDef.BodyType.StaticBody;
        bd.position.set(x, y);

        PolygonShape kingBox = new PolygonShape();
        // Collision box is 80% of the width and 90% of the height, given as half extents. For
        // example, width 2 and height 3 give half extents 0.8 and 1.35.
        kingBox.setAsBox(width * 0.8f * 0.5f, height * 0.9f * 0.5f);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = kingBox;
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 0.3f;

        // A static body is moved only by setTransform, through moveTo or a stand's update, never
        // by forces.
        body = world.getWorld().createBody(bd);
        body.createFixture(fixtureDef);
        body.setUserData(tag);
        body.setFixedRotation(true);
    }

    @Override
    public void beforeStep()
    {
    }

    @Override
    public void afterStep()
    {
        super.afterStep();
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold)
    {
        super.preSolve(contact, oldManifold);
        // Disabling the contact in every solver callback keeps collisions from having any physical
        // response, so hits are seen only in beginContact.
        contact.setEnabled(false);
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse)
    {
        super.postSolve(contact, impulse);
        contact.setEnabled(false);
    }

    @Override
    public void endContact(Contact contact)
    {
        super.endContact(contact);
        contact.setEnabled(false);
    }

    @Override
    public void beginContact(Contact contact)
    {
        super.beginContact(contact);
        EntityTag tag = (EntityTag) fixtureA.getBody().getUserData();
        if (tag == null)
        {
            return;
        }
        String otherTag = tag.getName();

        // While defending, the contact is disabled here, and the isDefending checks below keep
        // hits from costing stamina.
        if (stance == StandType.defence)
        {
            contact.setEnabled(false);
        }
        if ("snail".equals(otherTag))
        {
            // A snail counts as a hit only while its shell is moving; a resting shell just passes
            // through.
            if (((SnailEnemy) tag.getOwner()).isMovingShell())
            {
                if (!isDefending())
                {
                    SoundManager.getInstance().playSound("audio/kick.wav");
                    takeHit();
                }
            }
            contact.setEnabled(false);
        } else if ("weapon".equals(otherTag))
        {
            if (!isDefending())
            {
                SoundManager.getInstance().playSound("audio/kick.wav");
                takeHit();
            }
            contact.setEnabled(false);
        } else if ("enemy_weapon".equals(otherTag))
        {
            contact.setEnabled(false);
        }
    }

    /**
     * Each hit removes one stamina and switches to defence before the owner is told, so another
     * contact before saveStance finds isDefending true and is ignored. With max stamina 3, the
     * first two hits lead to defence and the third to defeat.
     */
    private void takeHit()
    {
        stamina--;
        enterDefence();
        Gdx.app.debug("b2dSnowmanKing", "SnowmanKing stamina: " + stamina);
        if (stamina <= 0)
        {
            // At zero stamina all fixtures become sensors, so the defeated body stops blocking
            // anything.
            for (Fixture fix : body.getFixtureList())
            {
                fix.setSensor(true);
            }
            snowmanKing.requestDefeat();
        } else
        {
            snowmanKing.requestDefence();
        }
    }

    @Override
    public void onFreeze()
    {
    }

    public void setSnowmanKing(SnowmanKing snowmanKing)
    {
        this.snowmanKing = snowmanKing;
    }

    public void setMaxStamina(float maxStamina)
    {
        this.maxStamina = maxStamina;
        this.stamina = maxStamina;
    }

    public float getStaminaRatio()
    {
        // Fraction of stamina left; for example, 2 left of 4 gives 0.5.
        return stamina / maxStamina;
    }

    public boolean isBottomStand()
    {
        return currentStand.stand == StandType.bottom_stand;
    }

    public boolean isTopStand()
    {
        return currentStand.stand == StandType.top_stand;
    }

    public boolean isLeftStand()
    {
        return currentStand.stand == StandType.left_stand;
    }

    public boolean isRightStand()
    {
        return currentStand.stand == StandType.right_stand;
    }

    public boolean isDefending()
    {
        return stance == StandType.defence;
    }

    public void setLeftOffset(Vector2 offset)
    {
        // Copies into the stand's own vector, so the caller's Vector2 can be reused. The new
        // offset takes effect the next time switchStand picks this stand.
        this.stands.get(StandType.left_stand.ordinal()).offset.set(offset);
    }

    public void setRightOffset(Vector2 offset)
    {
        this.stands.get(StandType.right_stand.ordinal()).offset.set(offset);
    }

    public void setTopOffset(Vector2 offset)
    {
        this.stands.get(StandType.top_stand.ordinal()).offset.set(offset);
    }

    public void setBottomOffset(Vector2 offset)
    {
        this.stands.get(StandType.bottom_stand.ordinal()).offset.set(offset);
    }

    /**
     * Picks a different stand at random by redrawing until the choice differs from the current
     * one. MathUtils.random(int, int) includes both ends, so ordinals 0 to 3 can all be drawn and
     * defence never is. With three other stands, each draw succeeds 3 times in 4. stance is left
     * unchanged here; saveStance copies it over later.
     */
    public void switchStand()
    {
        StandType current = this.currentStand.stand;
        while (this.currentStand.stand == current)
        {
            this.currentStand
                    = stands.get(MathUtils.random(StandType.bottom_stand.ordinal(), StandType.top_stand.ordinal())
                    );
        }
        this.currentStand.update();
    }

    /**
     * Leaves defence by copying the current stand into stance, which makes hits count again.
     */
    public void saveStance()
    {
        this.stance = this.currentStand.stand;
    }

    public void enterDefence()
    {
        this.stance = StandType.defence;
    }

    public void moveTo(float x, float y)
    {
        body.setTransform(x, y, 0);
    }

    /**
     * Position slot: a StandType plus the world position the body jumps to when this stand is
     * entered.
     */
    abstract class StandState
    {

        public StandType stand;
        public Vector2 offset;

        public StandState(StandType stand, Vector2 offset)
        {
            this.stand = stand;
            // Copies the argument, so each stand owns its offset and the setters change only that
            // copy.
            this.offset = new Vector2(offset);
        }

        public abstract void update();
    }

    class BottomStandState extends StandState
    {

        public BottomStandState(StandType stand, Vector2 offset)
        {
            super(stand, offset);
        }

        @Override
        public void update()
        {
            // offset is an absolute world position, not a shift from the current position.
            body.setTransform(offset, 0);
        }
    }

    class TopStandState extends StandState
    {

        public TopStandState(StandType stand, Vector2 offset)
        {
            super(stand, offset);
        }

        @Override
        public void update()
        {
            body.setTransform(offset, 0);
        }
    }

    class RightStandState extends StandState
    {

        public RightStandState(StandType stand, Vector2 offset)
        {
            super(stand, offset);
        }

        @Override
        public void update()
        {
            body.setTransform(offset, 0);
        }
    }

    class LeftStandState extends StandState
    {

        public LeftStandState(StandType stand, Vector2 offset)
        {
            super(stand, offset);
        }

        @Override
        public void update()
        {
            body.setTransform(offset, 0);
        }
    }

    /**
     * The first four ordinals index stands; defence has no stand entry and is used only as a
     * stance.
     */
    enum StandType
    {
        bottom_stand, left_stand, right_stand, top_stand, defence;
    }
}
