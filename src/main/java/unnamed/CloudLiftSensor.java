/*
 * Adds one-way passage to a Lift2 for the player, tagged max, and for skeletons. A character whose
 * bottom is below the lift's top when contact begins gets that contact disabled. A per-kind flag
 * then makes preSolve and postSolve keep disabling it until a later beginContact finds the
 * character on top. The flags are per kind, not per body, so one skeleton passing through also
 * lets other skeleton contacts through. Disabling in every callback is needed because Box2D
 * re-enables contacts at each step.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.Contact;
import com.zensalix.supermaxadventure.actor.CloudLift;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.physics.box2d.ContactImpulse;

public class CloudLiftSensor extends Lift2 {
    private boolean hasHitMax, hasHitSkeleton;

    public CloudLiftSensor(PhysicsWorldStage physicsWorldStage, float x, float y, float width, float height) {
        super(physicsWorldStage, x, y, width, height);
        reverseVelocity();
    }

    @Override
    public void beginContact(Contact contact) {
        super.beginContact(contact);

        EntityTag objectTag = (EntityTag) fixtureA.getBody().getUserData();
        if (objectTag == null) {
            return;
        }

        if ("max".equals(objectTag.getName()) || "skeleton".equals(objectTag.getName())) {
            WorldManifold worldManifold = contact.getWorldManifold();
            Vector2 normal = worldManifold.getNormal();
            if (!contactFlag) {
                normal.scl(-1);
            }
            Vector2[] points = worldManifold.getPoints();
            Vector2 leftHit = worldManifold.getPoints()[0];
            Vector2 rightHit = worldManifold.getPoints()[1];
            for (int i = 1; i < points.length; ++i) {
                if (points[i].x > rightHit.x) {
                    rightHit = points[i];
                }
                if (points[i].x < leftHit.x) {
                    leftHit = points[i];
                }
            }
            // a character still below the lift passes through it
            PhysicsActor other = (PhysicsActor) objectTag.getOwner();
            // The test compares the character's bottom with the lift's top only when contact
            // begins; later overlap does not change the decision.
            if (other.getBottom() < getTop()) {
                if ("skeleton".equals(objectTag.getName())) {
                    hasHitSkeleton = true;
                } else {
                    hasHitMax = true;
                }
                // This disables the contact only now; the flag set above keeps it disabled in
                // later solver passes.
                contact.setEnabled(false);
            } else {
                // A character on top gets a normal solid contact, and its kind's flag is cleared.
                contact.setEnabled(true);
                if ("skeleton".equals(objectTag.getName())) {
                    hasHitSkeleton = false;
                } else {
                    hasHitMax = false;
                }
            }
        }
    }

    @Override
    public void preSolve(Contact contact, Manifold manifold) {
        super.preSolve(contact, manifold);

        EntityTag objectTag = (EntityTag) fixtureA.getBody().getUserData();
        if (objectTag == null) {
            return;
        }
        // preSolve and postSolve never set the flags, only read them; they are cleared by
        // beginContact or reverseVelocity.
        if (hasHitMax && "max".equals(objectTag.getName())) {
            contact.setEnabled(false);
        } else if (hasHitSkeleton && "skeleton".equals(objectTag.getName())) {
            contact.setEnabled(false);
        }
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse contactImpulse) {
        super.postSolve(contact, contactImpulse);
        EntityTag objectTag = (EntityTag) fixtureA.getBody().getUserData();
        if (objectTag == null) {
            return;
        }
        if (hasHitMax && "max".equals(objectTag.getName())) {
            contact.setEnabled(false);
        } else if (hasHitSkeleton && "skeleton".equals(objectTag.getName())) {
            contact.setEnabled(false);
        }
    }

    public void reverseVelocity() {
        // Clears both pass-through flags; the constructor calls it so both start cleared.
        hasHitMax = false;
        hasHitSkeleton = false;
    }

    public boolean isReviveLift() {
        // Casts the base's actor to CloudLift, so any other actor type throws ClassCastException.
        return ((CloudLift)actor).isForRevive();
    }
}
