/*
 * Wraps a static box body for a spring and passes physics events to the owning Spring: visibility
 * each step, a bounce when something lands on top, and a return to rest when a contact ends.
 * setSpring must be called before the first step or contact, since every callback uses the spring.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.Spring;

public class SpringBody extends PhysicsActor
{

    Spring spring;
 

    public SpringBody(PhysicsWorldStage world,
            float x,
            float y,
            float width,
            float height)
    {
        super(world, x, y, width, height);
    }
    
    @Override
    public void initBody(float x, float y, float width, float height)
    {
        tag = EntityTag.ofSpring(this);
       //Create a BodyDef(Body Definition)
        BodyDef bd = new BodyDef();

       //Set its world position
        bd.type = BodyDef.BodyType.StaticBody;
        bd.position.set(x, y);

        PolygonShape shape = new PolygonShape();
        shape.setAsBox(width * 0.5f, height * 0.5f);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 1;
        fixtureDef.friction = 0.3f;

        body = world.getWorld().createBody(bd);
        body.createFixture(fixtureDef);
        body.setUserData(tag);
        body.setFixedRotation(true);

       //Dispose of the PolygonShape when we're finished with it
        shape.dispose();
    }
    
    @Override
    public void beforeStep()
    {
       //determine its visibility
        if (this.isOnScreen())
        {
            // When neither visibility check is true, no request is sent that step and the last one
            // stands.
            spring.requestActive(true);
        } else if(isOffScreen())
        {
           //spring is now hidden
            spring.requestActive(false);
        }
    }

    @Override
    public void beginContact(Contact contact)
    {

       //rebound only when top is hit
        if (contact.getWorldManifold().getNormal().y < 0)
        {
            // Only contacts whose manifold normal has negative y trigger a bounce.
            spring.requestBounce();
        }
    }

    @Override
    public void endContact(Contact contact)
    {
        // Every ending contact requests rest, including ones that did not cause a bounce.
        spring.requestStatic();
    }

    public void setSpring(Spring spring)
    {
        this.spring = spring;
    }
}
