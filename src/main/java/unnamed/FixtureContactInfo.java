/*
 * Holds data about one contact with a fixture: two contact points, a normal, a surface flag, an
 * enabled flag and the touched fixture. Its two helpers read that fixture's body, so fixture must
 * be set before they are called.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;

public class FixtureContactInfo {
    public Vector2 leftPoint;
    public Vector2 rightPoint;
    public Vector2 normal;
    public int surfaceFlag = 4;
    public boolean enabled = true;
    public Fixture fixture = null;

    /**
     * The surface's horizontal speed: paddles and shuttle platforms report their own velocity,
     * other bodies their linear velocity.
     */
    public float getSurfaceSpeed() {
        // A paddle or a ShuttlePlatform owner reports the x of its own velocity; any other body,
        // tagged or not, reports its linear velocity.
        if (fixture.getBody().getUserData() != null) {
            EntityTag objectTag = (EntityTag) fixture.getBody().getUserData();
            if ("paddle".equals(objectTag.getName())) {
                return ((Paddle2) (objectTag.getOwner())).getVelocity().x;
            } else if (objectTag.getOwner() instanceof ShuttlePlatform) {
                return ((ShuttlePlatform) objectTag.getOwner()).getVelocity().x;
            } else {
                return fixture.getBody().getLinearVelocity().x;
            }
        } else {
            return fixture.getBody().getLinearVelocity().x;
        }
    }

    public boolean isStaticBody() {
        return fixture.getBody().getType() == BodyDef.BodyType.StaticBody;
    }
}
