package com.zensalix.supermaxadventure.resource;

/**
 * Static registry of animation keys. PathLoader.loadAnimationByLocal fills every field from the
 * AnimationConfig file by reflection, so the fields are not final and hold null until then. Each
 * value has the form "atlas:<atlas>.<region>;speed:<frame duration>;mode:<play mode>", as
 * NewAssetsManager.getAnimation reads it.
 */
public class AnimationPath {
    /**
     * Max in his three sizes.
     */
    public static String smallMaxStand;
    /**
     * Each size has stand, moving, climb, swing-climb and in-pipe animations. Only small Max has
     * rip.
     */
    public static String smallMaxMoving;
    public static String smallMaxClimb;
    public static String smallMaxSwingClimb;
    public static String smallMaxInPipe;
    public static String smallMaxRip;
    public static String bigMaxStand;
    public static String bigMaxMoving;
    public static String bigMaxClimb;
    public static String bigMaxSwingClimb;
    public static String bigMaxInPipe;
    public static String superMaxStand;
    public static String superMaxMoving;
    public static String superMaxClimb;
    public static String superMaxSwingClimb;
    public static String superMaxInPipe;
    /**
     * Throwing the axe is Max's animation. The flying axe itself uses baseball.
     */
    public static String maxThrowAxe;
    public static String inPipeEffect;
    /**
     * Max's blinking face on the result, rate and daily award dialogs.
     */
    public static String maxBlink;

    /**
     * Max walking on the world map.
     */
    public static String mapMaxUp;
    /**
     * Max on the world map has one animation per walking direction.
     */
    public static String mapMaxDown;
    public static String mapMaxLeft;
    public static String mapMaxRight;
    /**
     * These are effects for the buttons on the menus and the map.
     */
    public static String lightOnButtonEffect;
    public static String playButtonOut;
    public static String cannotPlayButtonOut;

    /**
     * These are pickups, blocks and checkpoints.
     */
    public static String coinBlink;
    public static String pickCoinEffect;
    public static String brickShine;
    public static String boxOpenShing;
    public static String spearShine;
    /**
     * FlyAxeActor plays this for the flying axe and takes its size from frame 0.
     */
    public static String baseball;
    public static String checkpoint;
    public static String checkpointoff;
    public static String dailyGet;

    /**
     * Enemies start here. Fields are read by reflection, so a new field stays null unless the
     * loader finds a value for it.
     */
    public static String snailmove;
    public static String snailshell;
    public static String smartSnail;
    public static String smartShell;
    public static String flySnail;
    public static String snakemove;
    public static String hornet;
    /**
     * SpiderKing also uses this, showing only the frames at 0 and 0.2 seconds.
     */
    public static String spider;
    public static String skullWalk;
    public static String skullRun;
    public static String penguinMoving;
    public static String penguinAttack;
    public static String fishTurnDown;
    public static String cloudPig;
    public static String stoneMonsterWalk;
    public static String stoneMonsterThrow;
    public static String boomerangsMonsterWalk;
    public static String boomerangsMonsterThrow;
    public static String cannonFire;
    public static String bulletEffect;
    public static String cactusKingArm;
    public static String cactusKingSmoke;
    /**
     * Boss animations sit next to their enemies. The cactus king has one for its arm and one for
     * its smoke.
     */
    public static String snowmanKing;

    /**
     * These are scenery effects: swamp and water drops for the different level themes.
     */
    public static String swamp;
    public static String waterDrop;
    public static String seaWaterDrop;
    public static String oasisWaterDrop;
}
