/*
 * Runs a boss enemy that cycles through standing, throwing projectiles, fading out, switching
 * stance and fading back in. Snowflakes, icecones and snowballs are created once from map
 * properties and kept in pools. Throws pop them onto the stage, and recycleObject puts them back;
 * a full pool triggers prepareNextAttack. requestDefence and requestDefeat start a flashing
 * defence phase timed in act. It ends in hiding or, when defeated, a 2 s fade, after which the
 * body is moved away and the group shows its hidden pipe. The body's stamina ratio drives a blood
 * bar drawn above the sprite.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.actor.group.SnowmanKingGroup;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

import java.util.LinkedList;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.graphics.g2d.Batch;
import unnamed.BloodBarActor;
import com.badlogic.gdx.graphics.Color;
import unnamed.IceconeActor;
import unnamed.MapObject2;
import com.badlogic.gdx.utils.Array;
import unnamed.SnowballActor;
import unnamed.SnowflakeActor;
import unnamed.SnowmanKingBody;
import com.badlogic.gdx.utils.TimeUtils;
import unnamed.WeaponActor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.MathUtils;

public class SnowmanKing extends Enemy {

    private static final float textureWidth = 190f;
    private static final float textureHeight = 144f;
    private SnowmanKingBody body;
    /**
     * The three pools hold idle projectiles. A throw pops them and recycleObject adds them back,
     * so size == max means none are in flight.
     */
    private Array<SnowflakeActor> SnowflakeOnScreen;
    private Array<IceconeActor> IceconeOnScreen;
    private Array<SnowballActor> SnowballOnScreen;
    /**
     * Flash colours for defence; startDefence rotates this list every effectDeltaMillis (100 ms).
     */
    private LinkedList<Color> effectColors;
    private Color parentColor;
    /**
     * Starts at 0, so the first startDefence call rotates the colours at once.
     */
    private long effectStartMillis;
    private long effectDeltaMillis;
    private float stateTime;
    // Standing and attack
    private float standSeconds;
    /**
     * Set to 1000 while hidden so the stand timer cannot trigger a throw before showAction resets
     * the threshold.
     */
    private float maxStandSeconds;
    private float defenceSeconds;
    private float maxDefenceSeconds;
    private boolean isHidden;
    private boolean isDefence;
    private boolean isDefeated;
    private BloodBarActor label;

    private int maxSnowflakeNum = 0;
    private int maxSnowballNum = 0;
    private int maxIceconeNum = 0;

    /**
     * Runs after the fade-out: switches the body's stance, then starts the fade-in. Returning true
     * ends the action in the same frame.
     */
    Action hideAction = new Action() {
        @Override
        public boolean act(float delta) {
            body.switchStand();
            fadeIn();
            return true;
        }
    };

    /**
     * Runs after the fade-in: saves the stance, shows the king again and leaves a 0.5 s stand
     * threshold before the next throw.
     */
    Action showAction = new Action() {
        @Override
        public boolean act(float delta) {
            maxStandSeconds = MathUtils.random(0, 1.0f);
            body.saveStance();
            isHidden = false;
            standSeconds = 0;
            maxStandSeconds = 0.5f;
            return true;
        }
    };

    /**
     * Runs after the 2 s defeat fade. It moves the body to (-10, -10) and casts group, so this
     * actor must belong to a SnowmanKingGroup.
     */
    Action defeatAction = new Action() {
        @Override
        public boolean act(float delta) {
            body.moveTo(-10, -10);
            ((SnowmanKingGroup)group).showHiddenPipe();
            return true;
        }
    };

    public SnowmanKing(MapObject2 object) {
        super(object);
        body = WorldUtils.createSnowmanKing(object.getX(),
                object.getY(),
                object.getWidth(),
                object.getHeight());
        body.setSnowmanKing(this);

        // The screen size is fixed at 190 x 144, centred on the body's position converted to
        // screen units.
        screenRectangle.width = textureWidth;
        screenRectangle.height = textureHeight;
        screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
        screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;

        effectColors = new LinkedList<Color>();
        effectColors.add(Color.DARK_GRAY);
        effectColors.add(Color.GRAY);
        effectDeltaMillis = 100;
        parentColor = getColor();
        label = new BloodBarActor();
        label.setScale(0.5f);
        // The "Blood" property must be present and numeric; otherwise parsing throws and the
        // constructor fails.
        String hp = (String)object.getProperties().get("Blood");
        // The bar starts full; act then sets it from the body's stamina ratio every frame.
        label.setProgress(1.0f);
        body.setMaxStamina(Float.parseFloat(hp));

        // Initiate projectiles (Snowflake, Icecone, Snowball)
        SnowflakeOnScreen = new Array<SnowflakeActor>();
        if (object.getProperties().containsKey("Snowflake")) {
            maxSnowflakeNum = Integer.parseInt((String)object.getProperties().get("Snowflake"));
            // Spreads the snowflakes evenly over 120 degrees starting at 30, at speed 12. Five
            // snowflakes give a 30-degree step: 30, 60, 90, 120, 150.
            float delta = 120f / (maxSnowflakeNum - 1);
            float degrees = 30f;
            for (int i = 0; i < maxSnowflakeNum; i++) {
                SnowflakeActor snowflakeActor = new SnowflakeActor();
                snowflakeActor.setVelocity(
                        MathUtils.cosDeg(degrees) * 12f,
                        MathUtils.sinDeg(degrees) * 12f);
                snowflakeActor.setOwner(this);
                SnowflakeOnScreen.add(snowflakeActor);
                degrees += delta;
            }
        }
        IceconeOnScreen = new Array<IceconeActor>();
        if (object.getProperties().containsKey("Icecone")) {
            maxIceconeNum = Integer.parseInt((String)object.getProperties().get("Icecone"));
            // Spreads the icecones over 240 degrees starting at -30, at speed 6. Five icecones
            // give a 60-degree step: -30, 30, 90, 150, 210.
            float delta = 240f / (maxIceconeNum - 1);
            float degrees = -30f;
            for (int i = 0; i < maxIceconeNum; i++) {
                IceconeActor iceconeActor = new IceconeActor();
                iceconeActor.setVelocity(
                        MathUtils.cosDeg(degrees) * 6f,
                        MathUtils.sinDeg(degrees) * 6f);
                iceconeActor.setOwner(this);
                IceconeOnScreen.add(iceconeActor);
                degrees += delta;
            }
        }
        SnowballOnScreen = new Array<SnowballActor>();
        if (object.getProperties().containsKey("Snowball")) {
            // No velocity is given to snowballs here.
            maxSnowballNum = Integer.parseInt((String)object.getProperties().get("Snowball"));
            for (int i = 0; i < maxSnowballNum; i++) {
                SnowballActor snowballActor = new SnowballActor();
                snowballActor.setOwner(this);
                SnowballOnScreen.add(snowballActor);
            }
        }

        // Set boundaries (left, right, bottom, top)
        String left = (String)object.getProperties().get("LeftTile");
        // Each boundary property holds "x,y" and is parsed into a Vector2 offset on the body. All
        // four properties must exist and have two numeric fields.
        String[] offset = left.split(",", -1);
        body.setLeftOffset(new Vector2(Float.parseFloat(offset[0]), Float.parseFloat(offset[1])));
        String right = (String)object.getProperties().get("RightTile");
        offset = right.split(",", -1);
        body.setRightOffset(new Vector2(Float.parseFloat(offset[0]), Float.parseFloat(offset[1])));
        String bottom = (String)object.getProperties().get("BottomTile");
        offset = bottom.split(",", -1);
        body.setBottomOffset(new Vector2(Float.parseFloat(offset[0]), Float.parseFloat(offset[1])));
        String top = (String)object.getProperties().get("TopTile");
        offset = top.split(",", -1);
        body.setTopOffset(new Vector2(Float.parseFloat(offset[0]), Float.parseFloat(offset[1])));

        stateTime = 0;
        active = true;

        standSeconds = 0;
        maxStandSeconds = 0.8f;
        defenceSeconds = 0;
        maxDefenceSeconds = 1.0f;
        parentColor = getColor();
        isHidden = false;
        isDefence = false;
        isDefeated = false;
    }

    @Override
    public void act(float delta) {
        if (active) {
            // stateTime selects the animation frame in draw.
            stateTime += delta;

            screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
            screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;

            label.setProgress(body.getStaminaRatio());

            // While in defence no throwing happens. After maxDefenceSeconds (1.0 s, or 1.5 s for a
            // defeat) the king hides, either through the defeat fade or the normal fade-out.
            if (isDefence) {
                defenceSeconds += delta;
                if (defenceSeconds > maxDefenceSeconds) {
                    defenceSeconds = 0;
                    isDefence = false;
                    if (isDefeated) {
                        isHidden = true;
                        defeatWithFadeout();
                    } else {
                        isHidden = true;
                        maxStandSeconds = 1000;
                        fadeOut();
                    }
                }
            } else {
                standSeconds += delta;
                if (standSeconds >= maxStandSeconds) {
                    // Past the threshold a throw needs every snowflake and icecone back in its
                    // pool. Until then standSeconds keeps growing and the check repeats every
                    // frame.
                    if (canThrowWeapon()) {
                        throwWeapon();
                    }
                }
            }

            // Runs the fade sequences whose trailing actions drive the hide/show cycle.
            super.act(delta);
        }
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (active) {
            // The bar is placed 20 units above the sprite's top and 56 units left of its centre.
            if (body.getStaminaRatio() >= 0) {
                label.setPosition(
                        screenRectangle.x + screenRectangle.width * 0.5f - 56,
                        screenRectangle.y + screenRectangle.height + 20);
                label.draw(batch, parentAlpha);
            }

            // Defence tints the batch with the current flash colour. Hidden uses the actor colour,
            // whose alpha the fade actions change, multiplied by parentAlpha.
            if (isDefence) {
                startDefence(batch);
            } else if (isHidden) {
                parentColor = getColor();
                batch.setColor(parentColor.r, parentColor.g, parentColor.b, parentColor.a * parentAlpha);
            }
            region = NewAssetsManager.getInstance().getAnimation(AnimationPath.snowmanKing).getKeyFrame(stateTime);
            batch.draw(region,
                    screenRectangle.x,
                    screenRectangle.y,
                    getOriginX(),
                    getOriginY(),
                    screenRectangle.width,
                    screenRectangle.height,
                    getScaleX(),
                    getScaleY(),
                    getRotation());
            // Restores the batch after drawing: hidden resets alpha to 1 and keeps the RGB, while
            // defence restores parentColor.
            if (isHidden) {
                batch.setColor(parentColor.r, parentColor.g, parentColor.b, 1.0f);
            } else if (isDefence){
                endDefence(batch);
            }
        }
    }

    @Override
    public void startDefence(Batch batch) {
        // Draws with the head of the colour list. Once 100 ms have passed, the head moves to the
        // tail, so the two greys alternate about every 100 ms.
        batch.setColor(effectColors.get(0));
        if (TimeUtils.timeSinceMillis(effectStartMillis) > effectDeltaMillis) {
            Color color = effectColors.remove(0);
            effectColors.add(color);
            effectStartMillis = TimeUtils.millis();
        }
    }

    @Override
    public void endDefence(Batch batch) {
        if (parentColor != null) {
            batch.setColor(parentColor);
        }
    }

    /**
     * Returns a finished projectile to its pool. Completing the snowflake or icecone volley starts
     * the next hide cycle; snowballs don't, because throwSnowball decides the next step itself.
     */
    public void recycleObject(WeaponActor weaponActor) {
        if (weaponActor instanceof SnowflakeActor) {
            SnowflakeOnScreen.add((SnowflakeActor) weaponActor);
            if (SnowflakeOnScreen.size == maxSnowflakeNum) {
                prepareNextAttack();
            }
        } else if (weaponActor instanceof IceconeActor) {
            IceconeOnScreen.add((IceconeActor) weaponActor);
            if (IceconeOnScreen.size == maxIceconeNum) {
                prepareNextAttack();
            }
        } else if (weaponActor instanceof SnowballActor) {
            SnowballOnScreen.add((SnowballActor) weaponActor);
        }
    }

    /**
     * Takes 0.6 s, then hideAction starts a 1.0 s fade-in followed by showAction, so a full hide
     * cycle lasts 1.6 s plus frame timing.
     */
    private void fadeOut() {
        addAction(Actions.sequence(Actions.fadeOut(0.6f), hideAction));
    }

    private void defeatWithFadeout() {
        addAction(Actions.sequence(Actions.fadeOut(2.0f), defeatAction));
    }

    private void fadeIn() {
        addAction(Actions.sequence(Actions.fadeIn(1.0f), showAction));
    }

    /**
     * Always resets the stand timer. During defence or after defeat it does nothing else, because
     * the defence branch in act handles the fade itself.
     */
    private void prepareNextAttack() {
        standSeconds = 0;
        if (!isDefence && !isDefeated) {
            isHidden = true;
            maxStandSeconds = 1000;
            body.enterDefence();
            fadeOut();
        }
    }

    /**
     * Picks the weapon by the body's current stance. If no stance matches, nothing is thrown and
     * the timer is not reset, so act retries every frame.
     */
    public void throwWeapon(){
        if (body.isBottomStand()) {
            throwIcecone();
        } else if (body.isTopStand()) {
            throwSnowflake();
        } else if (body.isLeftStand()) {
            throwSnowball();
        } else if (body.isRightStand()) {
            throwSnowball();
        }
    }

    public void throwSnowflake() {
        // Launches the whole pool at once. getStage() must be non-null, so the king has to be on a
        // stage.
        while (SnowflakeOnScreen.size > 0) {
            SnowflakeActor snowflakeActor = SnowflakeOnScreen.pop();
            snowflakeActor.launch();
            snowflakeActor.updateAim();
            getStage().addActor(snowflakeActor);
        }
    }

    public void throwIcecone() {
        while (IceconeOnScreen.size > 0) {
            IceconeActor iceconeActor = IceconeOnScreen.pop();
            iceconeActor.launch();
            iceconeActor.updateAim();
            getStage().addActor(iceconeActor);
        }
    }

    /**
     * Throws at most one snowball. A coin flip then either starts the hide cycle or stands again
     * for a random 0.5–1.0 s.
     */
    public void throwSnowball() {
        if (SnowballOnScreen.size > 0) {
            SnowballActor snowballActor = SnowballOnScreen.pop();
            snowballActor.launch();
            snowballActor.updateAim();
            getStage().addActor(snowballActor);
        }

        if (MathUtils.randomBoolean()) {
            prepareNextAttack();
        } else {
            standSeconds = 0f;
            maxStandSeconds = MathUtils.random(0.5f, 1.0f);
        }
    }

    /**
     * With no snowflakes or icecones configured, both sizes and maxima are 0, so only isDefeated
     * blocks throwing.
     */
    public boolean canThrowWeapon() {
        return !isDefeated &&
                SnowflakeOnScreen.size == maxSnowflakeNum && IceconeOnScreen.size == maxIceconeNum;
    }

    /**
     * Flashes for 1.5 s. The defence branch in act then sees isDefeated and runs the defeat fade.
     */
    public void requestDefeat() {
        defenceSeconds = 0f;
        maxDefenceSeconds = 1.5f;
        isDefeated = true;
        isDefence = true;
    }

    /**
     * Each call restarts the 1.0 s defence timer.
     */
    public void requestDefence() {
        defenceSeconds = 0f;
        maxDefenceSeconds = 1.0f;
        isDefence = true;
    }

    @Override
    public void reset() {
        // Do nothing
    }

    @Override
    public void setMovementSpeed(Vector2 movementSpeed) {

    }
}
