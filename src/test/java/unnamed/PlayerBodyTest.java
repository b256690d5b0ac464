package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.superadventure.boy.GameView;
import com.superadventure.boy.LevelOne;
import com.zensalix.supermaxadventure.actor.GameActorFactory;
import com.zensalix.supermaxadventure.actor.Snail;
import com.zensalix.supermaxadventure.actor.Snowman;
import com.zensalix.supermaxadventure.stage.NewLevelStage;

import unnamed.NewMaxController.MaxForm;

/**
 * What a jump press, a slow frame and a touch between Max and an enemy come to, in level 1's world.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerBodyTest {

    private final NewMaxController max = NewMaxController.getInstance();

    /**
     * From above Max stomps and bounces; from the side an enemy shrinks big Max and kills small
     * Max; a thrown axe stops at a snowman and beats it, and so does a stomp on its head.
     */
    @Test
    public void enemiesAreStompedFromAboveAndHurtFromTheSide() {
        LevelOne level = LevelOne.open();
        NewLevelStage stage = max.getStage();
        // Between the axe boxes, where no snail is on screen.
        max.getPlayer().setPosition(new Vector2(25, 2.7f));
        max.alignToFloor();

        // A snowman hops towards axe Max: his thrown axe hits it and goes no further.
        max.powerUpAxe();
        // Powering up stops the stage; waiting until it runs again means the change is done.
        level.until("Max has grown", () -> !stage.isStop());
        SnowmanEnemy snowmanBody = addSnowman(stage, 28.5f);
        level.until("the snowman comes near", () -> snowmanBody.getBodyPosition().x < max.getPlayerX() + 2.5f);
        max.throwAxe();
        // The snowman's defeat is read from its private field.
        level.until("the snowman is beaten", () -> ReflectionHelpers.<Boolean>getField(snowmanBody, "defeated"));
        float x = axe(stage).getRect().x;
        level.play.frames(8);
        // Eight frames later the axe has not moved on from the hit.
        assertEquals("the axe stays where it hit", x, axe(stage).getRect().x, 0.01f);

        // Small Max dropped on a second snowman's head beats it and bounces off.
        max.shrinkToSmall();
        level.until("Max has shrunk", () -> !stage.isStop());
        SnowmanEnemy secondBody = addSnowman(stage, 32);
        level.play.frames(30);
        // Max starts 1.5 above the snowman's head.
        drop(secondBody.getHeadPosition().x, secondBody.getHeadPosition().y + 1.5f);
        level.until("the head is stomped", () -> ReflectionHelpers.<Boolean>getField(secondBody, "defeated"));
        assertTrue(max.getPlayer().getBody().getLinearVelocity().y > 0);
        // Small Max's form is MaxForm.MAX, and the stomp leaves it so.
        assertEquals(MaxForm.MAX, max.getForm());

        // A snail walking into big Max makes him small...
        max.powerUpBig();
        level.until("Max has grown", () -> !stage.isStop());
        max.getPlayer().setPosition(new Vector2(51, 2.9f));
        max.alignToFloor();
        // Snails at tiles 55 and 60 start ahead of Max at 51 and walk into him.
        SnailEnemy first = snail(stage, 55), next = snail(stage, 60);
        level.until("the snail hurts big Max", () -> max.isSmallMax());
        // The hit costs big Max his size, not his life.
        assertFalse(max.isDead());
        // The first snail must be 2 tiles past Max before the drop, so it cannot touch him then.
        level.until("the snail has passed", () -> first.getX() < max.getPlayerX() - 2);

        // ...small Max dropped on the next one turns it into a shell and bounces off...
        drop(next.getX(), next.getY() + 2);
        level.until("the snail is stomped", () -> !next.isSnail());
        assertTrue(max.getPlayer().getBody().getLinearVelocity().y > 0);
        level.until("Max lands", () -> max.getPlayer().isOnGround());
        assertEquals(MaxForm.MAX, max.getForm());

        // ...and a snail walking into small Max kills him.
        max.getPlayer().setPosition(new Vector2(first.getX() - 2, 2.7f));
        max.alignToFloor();
        level.until("the snail hurts small Max", () -> max.isDead());
    }

    /** A press of the HUD's jump button in a frame that takes no physics step still jumps. */
    @Test
    public void aJumpPressedInAFrameWithoutAStepLeavesTheGround() {
        LevelOne level = LevelOne.open();
        level.until("Max stands", () -> max.getPlayer().isOnGround());
        float y = max.getPlayerY();
        // A little below zero, the next frame's time falls short of one step, so the press lands
        // in a frame with no physics step.
        ReflectionHelpers.setField(max.getStage(), "accumulator", -0.001f);
        level.pad.takeOff();
        level.play.frames(10);
        assertTrue(max.getPlayerY() > y + 1);
    }

    /** A frame three and a third steps long moves running Max three steps on, not one. */
    @Test
    public void aSlowFrameRunsThePhysicsForItsWholeTime() {
        LevelOne level = LevelOne.open();
        level.pad.right();
        // Twenty frames of running, so the speed holds over the steps measured.
        level.play.frames(20);
        NewLevelStage stage = max.getStage();
        float x = max.getPlayerX();
        // Distance one 1/60 s step covers at the current speed.
        float step = max.getPlayer().getVelocityX() / 60;
        ReflectionHelpers.setField(stage, "accumulator", 0f);
        // 0.055 s × 60 = 3.3 steps: three whole steps run, and with the accumulator at zero the
        // 0.005 s left over moves nothing yet.
        stage.act(0.055f);
        assertEquals(x + 3 * step, max.getPlayerX(), 0.01f);
    }

    /** Adds a snowman standing on the floor at the tile x, as the map would; returns its body. */
    private static SnowmanEnemy addSnowman(NewLevelStage stage, float x) {
        // A tile is 32 pixels here: tile 28.5 is at 912 px, and y 64 is two tiles up.
        Snowman snowman = (Snowman) GameActorFactory.build(new MapObject2(new Vector2(x * 32, 64),
                new Vector2(64, 96), "Snowman"));
        stage.addActor(snowman);
        return ReflectionHelpers.getField(snowman, "body");
    }

    /** The body of the snail that starts at the tile x. */
    private static SnailEnemy snail(NewLevelStage stage, int x) {
        for (Actor actor : GameView.actors(stage)) {
            // A snail's body sits about 0.9 tile right of its start tile; within one tile of that
            // counts as a match.
            if (actor instanceof Snail && Math.abs(((Snail) actor).getBody().getX() - x - 0.9f) < 1) {
                return ((Snail) actor).getBody();
            }
        }
        // Null when no snail is near that tile.
        return null;
    }

    private static FlyAxeActor axe(NewLevelStage stage) {
        for (Actor actor : GameView.actors(stage)) {
            if (actor instanceof FlyAxeActor) return (FlyAxeActor) actor;
        }
        return null;
    }

    /** Puts Max at (x, y), falling. */
    private void drop(float x, float y) {
        max.getPlayer().getBody().setTransform(x, y, 0);
        // Falling at 4 units a second, so the first contact is from above.
        max.getPlayer().getBody().setLinearVelocity(0, -4);
    }
}
