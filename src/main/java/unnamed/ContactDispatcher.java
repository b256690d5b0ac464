/*
 * Routes Box2D contact callbacks to game objects. Each body's user data is read as an EntityTag:
 * its name selects a handler and its owner receives callbacks. In beginContact, a handler
 * registered for the ordered pair of names is tried first as given and then swapped, and it
 * decides whether the contact stays enabled. Without a handler, both owners get the raw callback.
 * The other three callbacks skip the handler table and go straight to the owners.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

import java.util.HashMap;
import java.util.Map;

public class ContactDispatcher implements ContactListener {

    /**
     * Creates the shared dispatcher on the first call and returns that same object on every later
     * call.
     */
    public static ContactDispatcher getInstance() {
        if (instance == null) {
            instance = new ContactDispatcher();
        }
        return instance;
    }

    private static ContactDispatcher instance;

    /**
     * Maps an ordered pair of tag names to the check that handles it; in the shown code only the
     * constructor fills it.
     */
    private Map<CollisionKey, CollisionCheck> handlers = new HashMap<CollisionKey, CollisionCheck>();

    /**
     * Key for an ordered pair of tag names. Equality compares the hash codes of the two names
     * joined, so of("bullet","max") matches any key whose joined string is "bulletmax".
     */
    static class CollisionKey {

        public static CollisionKey of(String firstType, String secondType) {
            CollisionKey key = new CollisionKey();
            key.firstType = firstType;
            key.secondType = secondType;
            return key;
        }

        public static CollisionKey reverse(CollisionKey original) {
            CollisionKey key = new CollisionKey();
            key.secondType = original.firstType;
            key.firstType = original.secondType;
            return key;
        }

        private CollisionKey() {
        };

        private String firstType;
        private String secondType;

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof CollisionKey)) {
                return false;
            }

            return this.hashCode() == ((CollisionKey) o).hashCode();
        }

        @Override
        public int hashCode() {
            // Concatenation turns a null name into "null", so a key with a missing name still
            // hashes without throwing.
            return (firstType + secondType).hashCode();
        }
    }

    /**
     * Registers two handlers, both with "max" as the second name; beginContact also finds them
     * when the fixtures arrive in the opposite order.
     */
    protected ContactDispatcher() {
        CollisionKey max_fish = CollisionKey.of("max", "fish");
        CollisionKey max_snail = CollisionKey.of("max", "snail");
        CollisionKey max_snake = CollisionKey.of("max", "snake");
        CollisionKey max_trap = CollisionKey.of("max", "trap");

        handlers.put(CollisionKey.of("bullet", "max"), new BulletHitHandler());
        handlers.put(CollisionKey.of("dragon", "max"), new PlayerHitHandler());
    }

    @Override
    public void beginContact(Contact contact) {

        EntityTag tag1 = (EntityTag) contact.getFixtureA().getBody().getUserData();
        EntityTag tag2 = (EntityTag) contact.getFixtureB().getBody().getUserData();

        // Bodies without an EntityTag get no handler and no forwarded callback, and the contact
        // stays enabled.
        if ((tag1 == null) || (tag2 == null)) {
            return;
        }

        // Only a handler that returns false disables the contact.
        boolean result = true;

        CollisionKey key = CollisionKey.of(tag1.getName(), tag2.getName());

        if (handlers.get(key) != null) {
            result = handlers.get(key).onCollide(tag1.getOwner(),
                    tag2.getOwner(), contact.getWorldManifold().getNormal());
        } else {
            key = CollisionKey.reverse(key);
            if (handlers.get(key) != null) {
                // handler registered for the swapped pair: swap owners and flip the normal
                Vector2 normal = new Vector2(contact.getWorldManifold().getNormal());
                // The normal is copied before negating, so the manifold's own vector is left as it
                // was. For a normal of (0,1) the handler receives (0,-1).
                result = handlers.get(key).onCollide(tag2.getOwner(),
                        tag1.getOwner(), normal.scl(-1));
            } else {
                // With no handler in either order, each owner must implement ContactListener or
                // the cast throws ClassCastException; tag1's owner is called before tag2's.
                if ((tag1 != null) && (tag1.getOwner() != null)) {
                    ((ContactListener) tag1.getOwner()).beginContact(contact);
                }
                if ((tag2 != null) && (tag2.getOwner() != null)) {
                    ((ContactListener) tag2.getOwner()).beginContact(contact);
                }
            }
        }

        if (!result) {
            contact.setEnabled(false);
        }

    }

    /**
     * Forwards to both owners, A first, with no handler lookup, so owners of a pair that has a
     * handler still see endContact.
     */
    @Override
    public void endContact(Contact contact) {
        EntityTag tag1 = (EntityTag) contact.getFixtureA().getBody().getUserData();
        EntityTag tag2 = (EntityTag) contact.getFixtureB().getBody().getUserData();

        if ((tag1 != null) && (tag1.getOwner() != null)) {
            ((ContactListener) tag1.getOwner()).endContact(contact);
        }

        if ((tag2 != null) && (tag2.getOwner() != null)) {
            ((ContactListener) tag2.getOwner()).endContact(contact);
        }
    }

    /**
     * Runs before the solver, so an owner can still change or disable this contact here.
     */
    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        EntityTag tag1 = (EntityTag) contact.getFixtureA().getBody().getUserData();
        EntityTag tag2 = (EntityTag) contact.getFixtureB().getBody().getUserData();

        if ((tag1 != null) && (tag1.getOwner() != null)) {
            ((ContactListener) tag1.getOwner()).preSolve(contact, oldManifold);
        }

        if ((tag2 != null) && (tag2.getOwner() != null)) {
            ((ContactListener) tag2.getOwner()).preSolve(contact, oldManifold);
        }
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
        EntityTag tag1 = (EntityTag) contact.getFixtureA().getBody().getUserData();
        EntityTag tag2 = (EntityTag) contact.getFixtureB().getBody().getUserData();

        if ((tag1 != null) && (tag1.getOwner() != null)) {
            ((ContactListener) tag1.getOwner()).postSolve(contact, impulse);
        }

        if ((tag2 != null) && (tag2.getOwner() != null)) {
            ((ContactListener) tag2.getOwner()).postSolve(contact, impulse);
        }
    }
}
