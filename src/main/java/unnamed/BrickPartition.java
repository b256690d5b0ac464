/*
 * Models a platform as a Box2D chain body that listens for contacts, remembers which of its bricks
 * was last struck from below, and can later replace itself with up to two narrower platforms.
 * beginContact acts only on BRICK surfaces and on bricks registered through addBrick; it finds the
 * horizontal span of the contact points and marks a brick near its middle as lastBrick, asking it
 * to jump when the other body is the selected actor. markDivided sets the enabled flag. run then
 * cuts around lastBrick's x, hands each brick to the child whose span holds it, and destroys this
 * body. getNext and getPrevious expose the two children.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.utils.Array;

/** A platform surface that keeps track of the bricks and sensors on it.
 * When flagged, it splits into two platforms around the
 * last brick that was hit from below. */
public class BrickPartition extends ActorBehavior implements ContactListener {

    /** An interface to the physical/game world */
    PhysicsWorldStage level;

    /** User data tag of this platform */
    EntityTag userData;

    /** Physical body of this platform */
    Body body;

    /** Bricks on this platform */
    Array<BumpBrickBody> bricks;

    /** Sensors along this platform */
    Array<Sensor> sensors;

    /** Corner points; 0 and 1 on the left edge, 2 and 3 on the right edge */
    Vector2[] corners;

    /** Last brick hit */
    BumpBrickBody lastBrick;

    /** Two platforms resulting from a split */
    BrickPartition leftChild, rightChild;

    /**
     * Only BRICK lets beginContact go past its early return; children created in run copy the
     * parent's kind.
     */
    public enum SurfaceType {
        FLOOR, BRICK, SAND, SNOW, ICE, WATER
    }

    /** Surface type */
    private SurfaceType surfaceType;

    /**
     * Runs the two-argument constructor, which sets FLOOR, then overrides the surface type.
     */
    public BrickPartition(PhysicsWorldStage _level, Vector2[] _corners, SurfaceType st){
        this(_level, _corners);
        surfaceType = st;
    }

    public BrickPartition(PhysicsWorldStage _level, Vector2[] _corners){
        this.level = _level;
        this.userData = EntityTag.ofFrameBrickPartition(this);
        // The tag is built first so it can be attached to the chain body as its user data.
        body = _level.createChainBody(_corners, userData);
        bricks = new Array<BumpBrickBody>();
        sensors = new Array<Sensor>();
        // Copies the four corners, so later changes to the caller's vectors do not move this
        // platform's bounds; run reads these copies.
        corners = new Vector2[4];
        corners[0] = new Vector2(_corners[0]);
        corners[1] = new Vector2(_corners[1]);
        corners[2] = new Vector2(_corners[2]);
        corners[3] = new Vector2(_corners[3]);
        lastBrick = null;
        leftChild = null;
        rightChild = null;
        surfaceType = SurfaceType.FLOOR;
    }

    /** Add a brick to the platform before a split happens */
    public void addBrick(BumpBrickBody brick){
        bricks.add(brick);
        // Links the brick back to this platform as well.
        brick.setPlatform(this);
    }

    /** Removes all bricks from this platform. */
    public void removeLastBrick(){
        int last = bricks.size - 1;
        bricks.removeRange(0, last);
    }

    @Override
    public void beginContact(Contact c){
        WorldManifold manifold = c.getWorldManifold();
        // isThisBody is true when fixture A belongs to this platform. Box2D's world normal points
        // from A to B, so it is flipped when this platform is B, leaving it pointing from the
        // platform toward the other body.
        boolean aBody = isThisBody(c);
        Vector2 manifoldNormal = manifold.getNormal();
        if(!aBody){
            manifoldNormal.scl(-1f);
        }
        if(surfaceType != SurfaceType.BRICK) {
            return;
        }

        // The other fixture's user data is cast to BumpBrickBody; when it is null the membership
        // check is skipped and the contact still proceeds.
        BumpBrickBody brick = null; Body other = null;
        if(!aBody){
             brick = (BumpBrickBody)c.getFixtureA().getUserData();
            other = c.getFixtureA().getBody();
        }else{
            brick = (BumpBrickBody)c.getFixtureB().getUserData();
            other = c.getFixtureB().getBody();
        }
        if(brick != null){
            // Identity search of the registered bricks; a brick registered on another platform
            // ends the handling here.
            boolean existance = false;
            for(BumpBrickBody b: bricks){
                if(b == brick){
                    existance = true;
                    break;
                }
            }
            if(!existance){
                return;
            }
        }
        // With the normal pointing away from this platform, a negative y means the other body is
        // below it, as in a hit from underneath.
        boolean impulseDown = manifoldNormal.y < 0f;
        if(impulseDown){
            Vector2[] intrusion = manifold.getPoints();
            // Both extremes start at the first point; the loop widens them using only the valid
            // point count.
            Vector2 bottomContact = intrusion[0], topContact = intrusion[0];
            for(int x = 1; x < manifold.getNumberOfContactPoints(); x++){
                if(intrusion[x].x > topContact.x) topContact = intrusion[x];
                if(intrusion[x].x < bottomContact.x) bottomContact = intrusion[x];
            }

            // A single contact point, or points at equal x, gives no span and is ignored.
            if(bottomContact.x != topContact.x){

                // get mid x of the contact
                float mid = (bottomContact.x + topContact.x) * 0.5f;

                // Example: contact points at x=2.0 and x=3.0 give mid 2.5; a brick at x=2.2 with
                // width 1 is near, because 2.5 lies within 2.2±1.5. Every near brick overwrites
                // lastBrick, so the last near one in list order wins.
                int count = bricks.size;
                for(int x = 0; x < count; x++){
                    BumpBrickBody b = bricks.get(x);
                    if(isNear(b, mid)){
                        lastBrick = b;
                        if(other == level.getSelectedActor().getBody()){
                            b.requestJump();
                        }
                    }else{
                        // notify the sensor that covers the contact point
                        Sensor sensor;
                        // This lookup runs once for every brick that is not near, so one contact
                        // may deactivate the same sensor several times.
                        if((sensor=findSensorAt(mid)) != null){
                            sensor.deactivate();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void endContact(Contact c){

    }

    /**
     * Compares only fixture A's body; every other case counts as this platform being fixture B.
     */
    private boolean isThisBody(Contact c){
        return (c.getFixtureA().getBody() == body);
    }

    @Override
    public void preSolve(Contact c, Manifold m){

    }

    @Override
    public void postSolve(Contact c, ContactImpulse contactImpulse){

    }

    /**
     * Accepts x within 1.5 widths on either side of the brick's x, a window three widths wide.
     */
    private boolean isNear(BumpBrickBody bb, float xCoord){
        return xCoord <= bb.getX() + bb.getWidth() * 1.5f
            && xCoord >= bb.getX() - bb.getWidth() * 1.5f;
    }

    @Override
    public boolean isDone() {
        // Reports done while enabled is true; markDivided sets the flag and run clears it.
        return enabled;
    }

    @Override
    public void run(){
        // Clearing the flag first makes isDone false again once the split has started.
        enabled = false;
        // Requires lastBrick to have been set by beginContact. A gap of 0.5 on each side of its x
        // removes the struck brick's column. Example: lastBrick at x=5 gives a left piece ending
        // at 4.5 and a right piece starting at 5.5.
        float midX = lastBrick.getX();

        Vector2[] leftCorners = new Vector2[4];
        Vector2[] rightCorners = new Vector2[4];

        leftCorners[0] = new Vector2(corners[0]);
        leftCorners[1] = new Vector2(corners[1]);
        leftCorners[2] = new Vector2(midX - 0.5f, corners[2].y);
        leftCorners[3] = new Vector2(midX - 0.5f, corners[3].y);

        // A child is made only when its left edge is still left of its right edge, so a hit near
        // an end can leave one side null.
        if(leftCorners[0].x < leftCorners[3].x) {
            leftChild = new BrickPartition(level, leftCorners);
            leftChild.setSurface(surfaceType);
        }

        rightCorners[0] = new Vector2(midX + 0.5f, corners[0].y);
        rightCorners[1] = new Vector2(midX + 0.5f, corners[1].y);
        rightCorners[2] = new Vector2(corners[2]);
        rightCorners[3] = new Vector2(corners[3]);

        if(rightCorners[0].x < rightCorners[3].x) {
            rightChild = new BrickPartition(level, rightCorners);
            rightChild.setSurface(surfaceType);
        }

        //Split bricks to two new platforms depending on body position.
        for(BumpBrickBody brick: bricks){
            // The comparisons are strict, so a brick exactly on a boundary or inside the removed
            // gap joins neither child; lastBrick itself, at midX, is one of these.
            if(brick.getX() > leftCorners[0].x && brick.getX() < leftCorners[2].x){
                leftChild.addBrick(brick);
            }else if(brick.getX() > rightCorners[0].x && brick.getX() < rightCorners[2].x){
                rightChild.addBrick(brick);
            }
        }

        removeLastBrick();
        // The old chain body is destroyed only after both children have been built from its
        // corners.
        level.destroyBody(body);
    }

    @Override
    public ActorBehavior getNext(){
        // getNext yields the left child and getPrevious the right; either is null before run, or
        // when its side had no width.
        return leftChild;
    }

    @Override
    public ActorBehavior getPrevious(){
        return rightChild;
    }

    /** Flags this platform to be split */
    public void markDivided(){
        enabled = true;
    }

    public void addSensor(Sensor sensor){
        // The identity check keeps a sensor from being registered twice.
        int index = sensors.size;
        for(int i = 0; i < index; i++){
            if(sensor == sensors.get(i)){
                return;
            }
        }
        sensors.add(sensor);
    }

    public Sensor findSensorAt(float x){
        int i = sensors.size;
        for(int j = 0; j < i; j++){
            // A range's x is its inclusive start and its y its exclusive end; the first match in
            // insertion order is returned.
            if(x >= sensors.get(j).getRange().x && x < sensors.get(j).getRange().y){
                return sensors.get(j);
            }
        }
        return null;
    }

    public void setSurface(SurfaceType st){ surfaceType = st; }

    /**
     * These read the copied corners: corner 0 for bottom and left, corner 2 for right.
     */
    public float getBottomY(){ return corners[0].y; }

    public float getLeftX(){ return corners[0].x; }

    public float getRightX(){ return corners[2].x; }

    /**
     * Changes only the tag's kind; surfaceType is left as it is.
     */
    public void applyIceSurface(){ userData.setKind(EntityTag.EntityKind.ice); }
}
