package com.superadventure.boy;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zensalix.supermaxadventure.actor.Snail;
import com.zensalix.supermaxadventure.stage.HUDStage;
import com.zensalix.supermaxadventure.stage.NewLevelStage;

import unnamed.NewMaxController;

/**
 * Level 1 (map/world1/level1.tmx) played from the start: the title, the world map's play button on
 * the level 1 node, then the level's HUD controls. Positions are in tiles of the level: coins at
 * 4-6, a snail from 12 and a step at 15 that it cannot pass, boxes over the path at 20 (coin), 24
 * and 30 (axe boxes: a fish for small Max, an axe for big Max), 35 (breakable brick) and 38 (speed
 * boots), the checkpoint at 42, snails from 55 and 60, a pit at 65-67 and the end pipe at 71.
 */
public class LevelOne {

    public final Play play;
    public final Pad pad;

    private LevelOne(Play play) {
        this.play = play;
        this.pad = new Pad(play);
    }

    /** A returning player taps the title, then the play button over level 1 on the world map. */
    public static LevelOne open() {
        Play play = Play.onWorldMap();
        play.playLevel();
        return new LevelOne(play);
    }

    static NewMaxController max() {
        return NewMaxController.getInstance();
    }

    static float x() {
        return max().getPlayerX();
    }

    /** Frames until the condition holds, holding whatever the fingers hold. */
    public void until(String what, BooleanSupplier condition) {
        play.until(what, 600, condition);
    }

    /**
     * Tile x of the step that a snail cannot pass.
     */
    private static final float STEP = 15;

    /** Runs right (or left) to x, jumping over the step and a walking snail that comes near. */
    public void runTo(float to) {
        if (x() < to) {
            pad.right();
        } else {
            pad.left();
        }
        // When Max is already at the target, direction is 0 and the run ends on its first check.
        float direction = Math.signum(to - x());
        play.until("Max runs to " + to, 1500, () -> {
            float snail = distanceToSnail();
            // Jumps when 0.6 to 1.3 tiles short of the step.
            boolean atTheStep = x() > STEP - 1.3f && x() < STEP - 0.6f;
            // Jumps only when running right and on the ground, so the check made each frame does
            // not trigger again in the air; a snail 1.9 to 3.2 tiles ahead also triggers it.
            if (direction > 0 && (atTheStep || snail > 1.9f && snail < 3.2f) && max().getPlayer().isOnGround()) {
                pad.jump(20);
            }
            return (x() - to) * direction >= 0;
        });
    }

    /** Runs right and jumps once Max is under the box whose left edge is at tile x. */
    void bump(float box) {
        // 0.2 past the box's left edge puts Max under it.
        runTo(box + 0.2f);
        pad.jump(10);
    }

    /** Jumps over the pit at 65-67 and runs into the end pipe. */
    void jumpThePitToThePipe() {
        // Just short of the pit at 65, so the jump clears 65-67.
        runTo(64.3f);
        pad.jump(20);
        pad.right();
    }

    /** From Max's centre to the centre of the nearest walking snail ahead, in tiles. */
    static float distanceToSnail() {
        // 99 when no walking snail is ahead.
        float best = 99;
        for (Actor actor : GameView.actors(GameView.stage(NewLevelStage.class))) {
            if (actor instanceof Snail && ((Snail) actor).getBody().isSnail()) {
                // Snail rectangles are in pixels of 32 per tile: x 384 and width 32 give a centre
                // at tile 12.5.
                float d = (((Snail) actor).getRect().x + ((Snail) actor).getRect().width / 2) / 32 - x();
                // A snail up to one tile behind Max's centre still counts, as it may overlap him.
                if (d > -1 && d < best) best = d;
            }
        }
        return best;
    }

    /** The number the HUD's three coin digits show (hud.tmx: CoinsDigit at x 72-124, y 436). */
    static int hudCoins() {
        return number(GameView.stage(HUDStage.class), 436, 72, 124);
    }

    /** The HUD's life digits (lifeDigit at x 256-308). */
    static int hudLives() {
        return number(GameView.stage(HUDStage.class), 436, 256, 308);
    }

    /** The number shown by the digit images at height y between the two x, left to right. */
    static int number(Stage stage, float y, float fromX, float toX) {
        List<Image> digits = new ArrayList<>();
        for (Actor actor : GameView.actors(stage)) {
            // Digits match only on their exact height and an x inside the range.
            if (actor instanceof Image && actor.getY() == y && actor.getX() >= fromX && actor.getX() <= toX) {
                digits.add((Image) actor);
            }
        }
        digits.sort((a, b) -> Float.compare(a.getX(), b.getX()));
        int n = 0;
        for (Image digit : digits) {
            // Atlas indexes are the digit values: 0, 1, 5 read left to right give 15.
            n = n * 10 + GameView.imageRegion(digit).index;
        }
        return n;
    }
}
