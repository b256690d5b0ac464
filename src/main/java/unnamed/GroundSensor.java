/*
 * Keeps one FixtureContactInfo record per surface fixture touching the hero and answers queries
 * for the nearest floor, side or slip contacts. onBeginContact adds or updates a record with a
 * normal pointing from the hero toward the surface, a flag and the extreme contact points. The
 * flag is 1 when the normal lies within the floor limit of gravity, 4 when it lies within the
 * ceiling limit of the opposite direction or when gravity is zero, and 2 otherwise. Each change
 * raises the stale flags, so the ground and slip results are rebuilt on the next query.
 * onContactEnd, removeFixture, removePaddleContact and clearContacts drop records.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.utils.Array;

import java.util.Arrays;

/**
 * Tracks the surface fixtures the hero touches.
 *
 * Each contact is classified as floor (1), slope (2) or wall/ceiling (4) by comparing its normal with the current
 * gravity, and the nearest contact of a kind can be queried.
 */

public class GroundSensor {

    /** Cached results of the contact searches */
    FixtureContactInfo groundContact, sideContact;
    /**
     * Records flagged 4, cached until slipStale is raised.
     */
    Array<FixtureContactInfo> slipContacts;

    /** Protection flags to only recalculate contact info when that information changes */
    boolean groundStale = true, sideStale = true, slipStale = true;
    PhysicsWorldStage level;
    PlayerBody hero;
    /**
     * One record per touched surface fixture, matched by identity in indexOfFixture.
     */
    Array<FixtureContactInfo> contacts;

    /** List of surface tags to check before updating contact infos */
    public String[] surfaceTags = {"frame", "paddle", "sand", "snow", "ice"};

    public GroundSensor(PhysicsWorldStage level, PlayerBody hero){
        this.level = level;
        this.hero = hero;
        contacts = new Array<FixtureContactInfo>();
    }

    public FixtureContactInfo getGroundContact(){
        if(groundStale){
            groundContact = findGroundContact();
            groundStale = false;
        }
        return groundContact;
    }

    public FixtureContactInfo getSideContact(){
        // Not cached: sideStale is ignored here, so the search runs on every call.
        sideContact = findSideContact();
        return sideContact;
    }

    public Array<FixtureContactInfo> getSlipContacts(){
        if(slipStale){
            slipContacts = filterByFlag(4);
            slipStale = false;
        }
        return slipContacts;
    }

    /** Forgets the touched fixture when the hero's contact with it ends */
    public void onContactEnd(Contact c){
        // When the hero is fixture A the surface is B, and the reverse.
        Fixture feet = isHeroContact(c) ? c.getFixtureB() : c.getFixtureA();
        int i = indexOfFixture(feet);
        if(i >= 0){
            contacts.removeIndex(i);
            groundStale = sideStale = slipStale = true;
        }
    }

    /** Forgets the given fixture */
    public void removeFixture(Fixture f){
        int i = indexOfFixture(f);
        if(i >= 0){
            contacts.removeIndex(i);
            groundStale = sideStale = slipStale = true;
        }
    }

    /** Drops the current ground contact if it is a paddle. */
    public void removePaddleContact(){
        if(getGroundContact() != null) {
            // Repeated getGroundContact calls reuse the cached result, since nothing in between
            // raises groundStale.
            EntityTag tag = (EntityTag) getGroundContact().fixture.getBody().getUserData();
            if (tag != null && "paddle".equals(tag.getName())) {
                removeFixture(getGroundContact().fixture);
            }
        }
    }

    /** Clears all ground contacts. */
    public void clearContacts(){
        // The size check avoids calling removeRange with an end of -1 on an empty list.
        if(contacts.size > 0) contacts.removeRange(0, contacts.size - 1);
        groundStale = sideStale = slipStale = true;
    }

    public void onBeginContact(Contact c, ContactImpulse impulse) {
        boolean feetContact = isHeroContact(c);

        Fixture feet = feetContact ? c.getFixtureB() : c.getFixtureA();
        int i = indexOfFixture(feet);

        WorldManifold manifold = c.getWorldManifold();
        Vector2 collisionDirection = manifold.getNormal();
        if(Math.abs(collisionDirection.x) == 1){ // if the collision is horizontal, don't do anything. it's not ground
            return;
        }
        // Box2D's normal points from A to B; flipping it when the hero is B makes the stored
        // normal point from the hero toward the surface in both cases.
        if(!feetContact) collisionDirection.scl(-1);

        FixtureContactInfo info;
        if(i == -1){
            info = new FixtureContactInfo();
            // enabled records whether the hero was fixture A when the record was created.
            info.enabled = feetContact;
            info.fixture = feetContact ? c.getFixtureB() : c.getFixtureA();
            // Non-surface fixtures return before being added, so neither a record nor the stale
            // flags change for them.
            if(!isSurfaceFixture(info.fixture)) return;
            contacts.add(info);
        } else {
            info = contacts.get(i);
        }

        // With no gravity there is no down, so every contact counts as wall or ceiling.
        if(level.gravity.len() == 0){
            info.surfaceFlag = 4;
        }else{
            float gravAngle = MathUtils.atan2(level.gravity.y, level.gravity.x),
                corAngle = MathUtils.atan2(collisionDirection.y, collisionDirection.x);
            // Example: gravity (0,-10) has angle -pi/2. A normal of (0,-1) is 0 from it and counts
            // as floor. A normal of (0,1) is pi from gravity but 0 from its opposite, so it is
            // flagged 4 if the ceiling limit allows.
            float deltAngle = Math.abs(angleDifference(corAngle, gravAngle)),
                antiAngle = Math.abs(angleDifference(corAngle, MathUtils.atan2(-level.gravity.y, -level.gravity.x)));
            // Floor is tested first, so a contact within both limits is flagged 1.
            if(deltAngle <= hero.getFloorAngleLimit()){
                info.surfaceFlag = 1;
            }else if(antiAngle <=  hero.getCeilingAngleLimit()){
                info.surfaceFlag = 4;
            }else{
                info.surfaceFlag = 2;
            }
        }

        // Find leftmost and rightmost contact points
        Vector2[] contactPoints = manifold.getPoints();
        Vector2 leftContact = contactPoints[0], rightContact = contactPoints[0];
        for(int x = 1; x < manifold.getNumberOfContactPoints(); x++){
            if(contactPoints[x].x > rightContact.x) rightContact = contactPoints[x];
            if(contactPoints[x].x < leftContact.x) leftContact = contactPoints[x];
        }
        // Copies keep the stored values independent of the manifold's vectors.
        info.normal = collisionDirection.cpy();
        info.leftPoint = leftContact.cpy();
        info.rightPoint = rightContact.cpy();

        groundStale = sideStale = slipStale = true;
    }

    private boolean isHeroContact(Contact contact){
        return contact.getFixtureA().getBody() == (hero.body);
    }

    private boolean isSurfaceFixture(Fixture fixture){
        if(fixture.getBody().getUserData() != null) {
            String tagName = ((EntityTag)fixture.getBody().getUserData()).getName();
            if(Arrays.asList(surfaceTags).contains(tagName)) return true;
        }
        return false;
    }

    private FixtureContactInfo findGroundContact(){
        if(contacts.size == 0) return null;
        Array<FixtureContactInfo> groundContacts = filterByFlag(1);
        if(groundContacts.size > 0) return findNearest(groundContacts);
        return null;
    }

    private FixtureContactInfo findSideContact(){
        if(contacts.size == 0) return null;
        Array<FixtureContactInfo> sideContacts = filterByFlag(4);
        if(sideContacts.size > 0) return findNearest(sideContacts);
        return null;
    }


    private FixtureContactInfo findNearest(Array<FixtureContactInfo> contacts){
        boolean moveLeft = false;
        // Picks by direction of motion. When moving left it takes the record with the smallest
        // left point x; otherwise, standing still included, it takes the largest right point x.
        // Example: right points at x=3 and x=5 with the hero still give the x=5 record.
        FixtureContactInfo nearest = contacts.get(0);
        float currentXVelocity = hero.body.getLinearVelocity().x;
        if(currentXVelocity < 0) moveLeft = true;

        for(int x = 1; x < contacts.size; x++){
            FixtureContactInfo current = contacts.get(x);
            if((moveLeft && current.leftPoint.x < nearest.leftPoint.x) || (!moveLeft && current.rightPoint.x > nearest.rightPoint.x)) nearest = current;
        }
        return nearest;
    }

    private Array<FixtureContactInfo> filterByFlag(int flag){
        Array<FixtureContactInfo> filtered = new Array<FixtureContactInfo>();
        for(int infoIndex = 0; infoIndex < contacts.size; infoIndex++){
            FixtureContactInfo info = contacts.get(infoIndex);
            // A bit test; each of the three flag values set here has a single bit, so each record
            // matches exactly one filter.
            if((info.surfaceFlag & flag) > 0){
                filtered.add(info);
            }
        }
        return filtered;
    }

    private int indexOfFixture(Fixture target){
        for(int x = 0; x < contacts.size; x++){
            if(contacts.get(x).fixture == target) return x;
        }
        return -1;
    }

    /**
     * Wraps when the difference exceeds pi in magnitude. Example: a=3, b=-3 gives diff 6, returned as
     * -3+6.283-3 = 0.283. Differences below -pi have 2*pi added.
     */
    private static float angleDifference(float a, float b){
        float diff = a - b;
        if(diff < -MathUtils.PI) return diff + MathUtils.PI2;
        if(diff <= MathUtils.PI) return diff;
        return b + MathUtils.PI2 - a;
    }
}
