package com.superadventure.boy;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zensalix.supermaxadventure.actor.SpiderKing;
import com.zensalix.supermaxadventure.stage.HUDStage;
import com.zensalix.supermaxadventure.stage.NewLevelStage;
import com.zensalix.supermaxadventure.stage.ResultStage;

import unnamed.AxeItem;
import unnamed.FishItem;
import unnamed.LevelManager;
import unnamed.NewMaxController;
import unnamed.SpiderKingBody;

/**
 * Level 3 opened from the world map and played through the HUD: Max takes a fish and an axe from
 * the boxes, keeps out from under the spider king and throws axes at it while it hangs low, until
 * it falls; its exit pipe takes him to the chest room, whose chest ends the level with the complete
 * board and the level's score.
 */
@RunWith(RobolectricTestRunner.class)
public class BossTest {

    Play play;
    NewMaxController max;

    @Test
    public void spiderKingFightsAndFallsAndTheLevelEndsInItsChestRoom() {
        Play.save(".worlddbnew", "{\"unlockedLevels\":[\"1\",\"2\",\"3\"],\"currentLevel\":\"level3\"}");
        play = PipeTest.openLevel();
        max = NewMaxController.getInstance();
        arm(4.5f, FishItem.class, "bounds", NewMaxController.MaxForm.BIGMAX, 0);
        arm(8.5f, AxeItem.class, "screenRectangle", NewMaxController.MaxForm.AXE_BIGMAX, 0.9f);
        // Each hit costs the king one of its 12 stamina points and sends it up to hide.
        for (int i = 0; i < 60000 && !"falling".equals(state()); i++) {
            SpiderKingBody king = spider();
            float dx = king.getX() - max.getPlayerX();
            step(king.getX() + (king.getX() < 12 ? 3.5f : -3.5f));
            if (dir == 0 && king.getY() < max.getPlayerY() + 2.5f && !king.isHiding() && Math.abs(dx) > 1.8f && Math.abs(dx) < 6) {
                if ((dx < 0) != max.isFacingLeft()) {
                    hold(dx < 0 ? -1 : 1);
                    play.frames(2);
                    hold(0);
                }
                float[] fire = PipeTest.screenPoint(GameView.actor(GameView.stage(HUDStage.class), "FireButton"), 0.5f);
                play.device.tap(fire[0], fire[1]);
            }
        }
        assertEquals("falling", state());
        assertEquals(0, spider().getStaminaRatio(), 0);

        // The king's exit pipe opens at the right edge: Max walks into it and comes out in the chest
        // room, where the chest he opens ends the level.
        hold(1);
        play.until("in the chest room", 1200, () -> "map/world2/level_boss_chest.tmx".equals(PipeTest.mapPath()));
        hold(0);
        play.until("out of the pipe", 600, max::isGameRunning);
        hold(1);
        play.until("at the chest", 600, () -> max.getPlayerX() > 12.5f);
        hold(0);
        play.until("the complete board", 3000, () -> GameView.stage(ResultStage.class) != null
                && "BOARD_COMPLETE".equals(String.valueOf((Object) ReflectionHelpers.getField(GameView.stage(ResultStage.class), "board_type"))));
        assertEquals(3, LevelManager.getInstance().getLevelScore(3));
    }

    int dir;

    /** The finger on the pad's left half (-1), right half (1) or off it (0). */
    void hold(int d) {
        if (d == dir) return;
        if (dir != 0) {
            float[] p = pad(dir < 0);
            play.device.touchUp(p[0], p[1]);
        }
        if (d != 0) {
            float[] p = pad(d < 0);
            play.device.touchDown(p[0], p[1]);
        }
        dir = d;
    }

    /**
     * One frame of play: Max keeps out from under the king (unless it is hiding after a hit) and
     * otherwise walks to the goal.
     */
    void step(float goal) {
        SpiderKingBody king = spider();
        float mx = max.getPlayerX();
        boolean danger = Math.abs(king.getX() - mx) < 2.4f && !king.isHiding() && !"falling".equals(state());
        if (danger) {
            hold(king.getX() > mx ? (mx > 1.5f ? -1 : 1) : (mx < 22 ? 1 : -1));
        } else if (Math.abs(goal - mx) > 0.3f) {
            hold(goal > mx ? 1 : -1);
        } else {
            hold(0);
        }
        tick();
    }

    /**
     * Max bumps the box over x and takes what comes out of it, out of the king's way: he follows a
     * fish as it bounces about, and jumps onto the box for an axe that stays on it.
     */
    void arm(float box, Class<?> item, String bounds, NewMaxController.MaxForm form, float beside) {
        boolean bumped = false;
        for (int i = 0; i < 30000 && max.getForm() != form; i++) {
            float goal = box;
            for (Actor actor : GameView.actors(GameView.stage(NewLevelStage.class))) {
                if (!item.isInstance(actor)) continue;
                Rectangle r = ReflectionHelpers.getField(actor, bounds);
                goal = (r.x + r.width / 2) / 32f;
                bumped = true;
            }
            if (bumped && beside > 0) {
                // Beside the box, as the king starts back up, Max jumps and steers onto the box by
                // the axe (a second finger on the pad while the first holds jump).
                goal = box + beside;
                if (Math.abs(goal - max.getPlayerX()) <= 0.2f && "move_up".equals(state()) && spider().getY() < 10) {
                    hold(0);
                    float[] jump = PipeTest.screenPoint(GameView.actor(GameView.stage(HUDStage.class), "JumpButton"), 0.5f);
                    float[] left = pad(true);
                    Fingers fingers = new Fingers(play);
                    fingers.down(0, jump[0], jump[1]);
                    boolean steering = false;
                    for (int f = 0; f < 40; f++) {
                        // Steers left only once his feet are above the box, and stops over it.
                        boolean over = max.getPlayerY() - max.getPlayer().getHeight() / 2 > 10.1f
                                && max.getPlayerX() > box + 0.1f;
                        if (over != steering) {
                            if (over) fingers.down(1, left[0], left[1]);
                            else fingers.up(1);
                            steering = over;
                        }
                        play.frames(1);
                    }
                    if (steering) fingers.up(1);
                    fingers.up(0);
                    play.frames(10);
                    continue;
                }
            }
            step(goal);
            if (!bumped && dir == 0 && Math.abs(goal - max.getPlayerX()) <= 0.3f) {
                jump();
            }
        }
        hold(0);
        play.until("Max " + form, 1, () -> max.getForm() == form);
    }

    float[] pad(boolean left) {
        return PipeTest.screenPoint(GameView.actor(GameView.stage(HUDStage.class), "LRBtn"), left ? 0.25f : 0.75f);
    }

    String state() {
        return String.valueOf((Object) ReflectionHelpers.getField(spider(), "state"));
    }

    void tick() {
        play.frames(1);
    }

    SpiderKingBody spider() {
        for (Actor actor : GameView.actors(GameView.stage(NewLevelStage.class))) {
            if (actor instanceof SpiderKing) return ReflectionHelpers.getField(actor, "body");
        }
        return null;
    }

    /**
     * Holds the jump button for a third of a second. A press read in a frame without a physics step
     * is dropped by the game (Max counts as landed before he leaves the ground), so, as a player
     * would, Max presses again when he did not leave the ground.
     */
    void jump() {
        float[] button = PipeTest.screenPoint(GameView.actor(GameView.stage(HUDStage.class), "JumpButton"), 0.5f);
        float ground = max.getPlayerY();
        for (int attempt = 0; attempt < 3; attempt++) {
            float top = ground;
            play.device.touchDown(button[0], button[1]);
            for (int i = 0; i < 20; i++) {
                play.frames(1);
                top = Math.max(top, max.getPlayerY());
            }
            play.device.touchUp(button[0], button[1]);
            play.frames(40);
            if (top > ground + 0.3f) return;
        }
    }

    /** Several fingers on the screen at once, sent as Android reports them (pointer downs and ups). */
    static class Fingers {
        private final AndroidApplication app;
        private final List<float[]> down = new ArrayList<>();

        Fingers(Play play) {
            app = play.launcher.get();
        }

        void down(int id, float x, float y) {
            down.add(new float[] {id, x, y});
            send(down.size() == 1 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_POINTER_DOWN, down.size() - 1);
        }

        void up(int id) {
            for (int i = 0; i < down.size(); i++) {
                if (down.get(i)[0] == id) {
                    send(down.size() == 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_POINTER_UP, i);
                    down.remove(i);
                    return;
                }
            }
        }

        private void send(int action, int index) {
            int n = down.size();
            MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
            for (int i = 0; i < n; i++) {
                props[i] = new MotionEvent.PointerProperties();
                props[i].id = (int) down.get(i)[0];
                props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
                coords[i] = new MotionEvent.PointerCoords();
                coords[i].x = down.get(i)[1];
                coords[i].y = down.get(i)[2];
                coords[i].pressure = 1;
                coords[i].size = 1;
            }
            long now = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(now, now, action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                    n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
            app.getInput().onTouch(((AndroidGraphics) app.getGraphics()).getView(), event);
            event.recycle();
        }
    }
}
