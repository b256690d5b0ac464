/*
 * Places a kinematic sensor box that shows a GuideBoard when the player's body starts touching it
 * and fades the board when the contact ends. Both handlers first run the PhysicsActor handler and
 * then read the tag on fixtureA's body. When its owner is a PlayerBody whose guide is not
 * suppressed and a board has been set, the board is shown or faded. Contacts with any other owner
 * do nothing.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.GuideBoard;

public class GuideTrigger extends PhysicsActor {

    private GuideBoard guide;

    public GuideTrigger(PhysicsWorldStage stage, float x, float y, float width, float height){
        super(stage, x, y, width, height);
    }

    @Override
    protected void initBody(float x, float y, float width, float height) {
        // The tag is created first and attached to the body as its user data.
        tag = EntityTag.ofGuideBoard(this);

        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.KinematicBody;
        def.position.set(x, y);
        def.angle = 0;

        PolygonShape shape = new PolygonShape();

        shape.setAsBox(width * 0.5f, 0.5f * height);

        FixtureDef fx = new FixtureDef();
        // A sensor fixture reports overlap without blocking the player.
        fx.isSensor = true;
        fx.shape = shape;
        fx.density = 1f;
        fx.friction = 0f;

        body = world.getWorld().createBody(def);

        body.setUserData(tag);
        body.createFixture(fx);
    }

    @Override
    public void beginContact(Contact contact) {
        super.beginContact(contact);

        // fixtureA is inherited state, read right after the superclass handler has run.
        EntityTag tag = (EntityTag)fixtureA.getBody().getUserData();
        if(tag != null) {
            if (tag.getOwner() instanceof PlayerBody) {
                PlayerBody player = (PlayerBody) tag.getOwner();
                if (!player.isGuideSuppressed() && guide != null)
                    guide.showGuide();
                return;
            }
        }
    }

    @Override
    public void endContact(Contact contact) {
        super.endContact(contact);

        // Same check as in beginContact, so leaving fades the board only for a player whose guide
        // is not suppressed.
        EntityTag tag = (EntityTag)fixtureA.getBody().getUserData();
        if(tag != null) {
            if (tag.getOwner() instanceof PlayerBody) {
                PlayerBody player = (PlayerBody) tag.getOwner();
                if(!player.isGuideSuppressed() && guide != null)
                    guide.fadeoutGuide();
                return;
            }
        }
    }

    /**
     * Until this is called guide is null, and contacts have no effect.
     */
    public void setGuide(GuideBoard guide){
        this.guide = guide;
    }
}
