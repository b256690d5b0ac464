/*
 * An enemy drawn as five stacked segments, three body pieces, an arm and a head, that follow the
 * sensors of a physics drill body. act turns each sensor into a screen position offset by that
 * sprite's size, and draw paints the segments from those positions. While the body is in its
 * special phase, the segments are tinted by a rotating colour list. While it drills, the actor
 * sits low in z-order and a smoke animation plays at the spot set by generateSmoke. The floor
 * shake, the exit and clearing the group's actors are passed to the owning group, cast to
 * CactusKingGroup.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.actor.group.CactusKingGroup;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import java.util.LinkedList;

import com.badlogic.gdx.graphics.g2d.Batch;
import unnamed.CactusKingDrill;
import com.badlogic.gdx.graphics.Color;
import unnamed.MapObject2;
import unnamed.NewMaxController;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.math.Vector2;

public class CactusKing extends Enemy {

    private final static float bodyWidth = 53f;
    private final static float bodyHeight = 36f;
    private final static float armWidth = 123f;
    private final static float armHeight = 97f;
    private final static float armMargin = 24f;
    private final static float headWidth = 65f;
    private final static float headHeight = 62f;
    private final static float headMargin = 3f;
    private final static float smokeWidth = 218f;
    private final static float smokeHeight = 77f;

    private CactusKingDrill body;

    private int cactusJointNum = 5;
    /**
     * With five joints the head uses slot 4 and the arm slot 3, so slots 0 to 2 are plain body
     * segments.
     */
    private int cactusHeadIndex = cactusJointNum - 1;
    private int cactusArmIndex = cactusJointNum - 2;

    private Array<Vector2> bodyPosition;

    public CactusKing(MapObject2 obj) {
        super(obj);

        body = WorldUtils.createCactusKing(obj.getX(), obj.getY(), obj.getWidth(), obj.getHeight());
        body.setCactusKing(this);
        // Limits the body to a range that starts 1.2 in from the left and ends 1.2 short of the
        // stage width scaled by 1/32.
        body.setBounds(1.2f, NewMaxController.getInstance().getStage().getWidth() / 32f - 1.2f);

        bodyPosition = new Array<Vector2>();
        for (int i = 0; i < cactusJointNum; i++) {
            // Each slot starts at (-100, -100), so a draw that comes before the first act puts the
            // segments off screen.
            bodyPosition.add(new Vector2(-100, -100));
        }

        effectColors = new LinkedList<Color>();

        effectColors.add(Color.DARK_GRAY);
        effectColors.add(Color.GRAY);
        // With two colours and 200 ms, the tint alternates between dark gray and gray about five
        // times a second.
        effectDeltaMillis = 200L;
        // Stored so endDefence can put the batch back to the actor's own colour after the tinted
        // segments.
        parentColor = getColor();

        stateTime = 0;
        smokeTime = 0;
        smokePosition = new Vector2(0, 0);
    }

    private float stateTime;
    private float smokeTime;

    @Override
    public void reset() {

    }

    @Override
    public void setMovementSpeed(Vector2 movementSpeed) {

    }

    @Override
    public void act(float delta) {
        stateTime += delta;
        if (body.isDrilling()) {
            smokeTime += delta;
            // Drops the actor to the bottom of the z-order while drilling, and uses a high index
            // otherwise so it draws over its neighbours.
            setZIndex(0);
        } else {
            setZIndex(100);
        }

        for (int i = 0; i < cactusJointNum - 2; i++) {
            // Centres the 53x36 sprite on its sensor: a sensor at screen x 200 gives sprite x
            // 173.5.
            bodyPosition.get(i).x = transformToScreen(body.getSensor(i).x) - bodyWidth * 0.5f;
            bodyPosition.get(i).y = transformToScreen(body.getSensor(i).y) - bodyHeight * 0.5f;
        }
        if (cactusArmIndex >= 0) {
            bodyPosition.get(cactusArmIndex).x = transformToScreen(body.getSensor(cactusArmIndex).x) - armWidth * 0.5f;
            // The arm is centred on x; its y comes from the sensor y minus half the body's scaleX
            // before conversion, and is then lowered by armMargin.
            bodyPosition.get(cactusArmIndex).y = transformToScreen(body.getSensor(cactusArmIndex).y - body.getScaleX() * 0.5f) - armMargin;
        }
        if (cactusHeadIndex >= 0) {
            bodyPosition.get(cactusHeadIndex).x = transformToScreen(body.getSensor(cactusHeadIndex).x) - headWidth * 0.5f;
            // The head is centred the same way, using half of scaleY and the smaller headMargin.
            bodyPosition.get(cactusHeadIndex).y = transformToScreen(body.getSensor(cactusHeadIndex).y - body.getScaleY() * 0.5f) - headMargin;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        // The tint is set before the segments and restored after them, so the smoke below is drawn
        // untinted.
        if(isDefencing()){
            startDefence(batch);
        }

        for (int i = 0; i < cactusJointNum - 2; i++) {
            batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.cactusKingBody),
                    bodyPosition.get(i).x, bodyPosition.get(i).y, bodyWidth, bodyHeight);
        }
        if (cactusArmIndex >= 0) {
            batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.cactusKingArm).getKeyFrame(stateTime),
                    bodyPosition.get(cactusArmIndex).x, bodyPosition.get(cactusArmIndex).y, armWidth, armHeight);
        }
        if (cactusHeadIndex >= 0) {
            // The angry head texture replaces the normal head while the body reports busy.
            if (body.isBusy()) {
                batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.cactusKingAngryHead),
                        bodyPosition.get(cactusHeadIndex).x, bodyPosition.get(cactusHeadIndex).y, headWidth, headHeight);
            } else {
                batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.cactusKingHead),
                        bodyPosition.get(cactusHeadIndex).x, bodyPosition.get(cactusHeadIndex).y, headWidth, headHeight);
            }
        }

        if(isDefencing()){
            endDefence(batch);
        }

        // smokeTime only advances while drilling and is set back to zero by generateSmoke, so each
        // burst plays from its first frame.
        if (body.isDrilling()) {
            batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.cactusKingSmoke).getKeyFrame(smokeTime),
                    smokePosition.x, smokePosition.y, smokeWidth, smokeHeight);
        }
    }

    public void shakeFloor() {
        ((CactusKingGroup) group).shakeFloor();
    }

    @Override
    public void requestActive(boolean b) {
        // Only a false request does anything: the group's actors are removed and then an exit is
        // generated, and a true request is ignored.
        if (!b) {
            group.removeAllActors();
            ((CactusKingGroup) group).generateExit();
        }
    }

    public void requestDefeat() {
        ((CactusKingGroup) group).generateExit();
    }

    @Override
    public boolean isDefencing(){
        return body.isSpecialPhase();
    }

    private LinkedList<Color> effectColors;
    private Color parentColor;
    private long effectStartMillis;
    private long effectDeltaMillis;

    /**
     * Draws with the colour at the head of the list, then moves that colour to the tail once
     * effectDeltaMillis has passed. effectStartMillis starts at 0, so the first call rotates right
     * away.
     */
    @Override
    public void startDefence(Batch batch) {
        batch.setColor(effectColors.get(0));

        if(TimeUtils.timeSinceMillis(effectStartMillis) > effectDeltaMillis){
            Color color = effectColors.remove(0);
            effectColors.add(color);
            effectStartMillis = TimeUtils.millis();
        }
    }

    @Override
    public void endDefence(Batch batch) {
        // Restores the batch colour only when a parent colour was captured.
        if(parentColor != null){
            batch.setColor(parentColor);
        }
    }

    private Vector2 smokePosition;
    public void generateSmoke() {
        smokeTime = 0f;
        // Subtracting 109, half of the 218 smoke width, centres the smoke on the head sensor's x;
        // its y is a fixed world height converted to the screen.
        smokePosition.set(transformToScreen(body.getSensor(cactusHeadIndex).x) - 109f,
                transformToScreen(2.9f));
    }
}
