/*
 * Creates the labels that actors attach to their Box2D bodies as user data, so contact code can
 * tell what a body belongs to. Each static factory builds a new tag holding a kind, a name string
 * and the owning object. Contact handlers read the tag back from the body's user data, compare its
 * name or kind, and then cast the owner. Several factories share one kind or one name, so a kind
 * or name marks a group of entities rather than a single owner type.
 */
package unnamed;

import lombok.Getter;
import lombok.Setter;

/**
 * Only kind has a setter, so name and owner are fixed once a factory returns. Lombok generates
 * getKind, setKind, getName and getOwner from the annotations.
 */
public class EntityTag {
	@Getter
	@Setter
	private EntityKind kind = EntityKind.unknown;
	@Getter private String name = "UNKNOWN";
	/**
	 * Typed as Object because owners come from many unrelated classes. A reader must cast it, and
	 * the cast only holds when the name or kind checked first maps to one owner type.
	 */
	@Getter private Object owner = null;

	/**
	 * Constant names are used as they stand. cacute is the kind both cactus factories assign, and
	 * frame, trap and enemy_weapon are each shared by several factories.
	 */
	public enum EntityKind {
		snake, snail,
		cloud_pig,
		spider, spider_king,
		skeleton, skull,
		cannon_bullet, sword_fish,
		spike_worm, cacute, rubber_scorpion,
		enemy_weapon, hornet, water,
		trap, vine, swing,
		spring, pipe_sensor,frame,
		sand, snow, snowsurface, icebrick, ice, snowman_king,
		penguin, snowman_head, snowman_body,
		unknown,
	}

	/**
	 * Generic factory: the caller chooses the name and the kind is forced to unknown. Code that
	 * dispatches on kind cannot tell these tags apart and has to use the name.
	 */
	public static EntityTag ofNamed(final String name, final PhysicsActor body) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.unknown;
		tag.name = name;
		tag.owner = body;
		return tag;
	}
	/**
	 * Kind stays unknown, so this tag can only be recognised by its name "max".
	 */
	public static EntityTag ofMax(final PlayerBody body) {
		EntityTag tag = new EntityTag();
		tag.name = "max";
		tag.owner = body;
		return tag;
	}
	public static EntityTag ofPipeSensor(final PipeSensorBody body) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.pipe_sensor;
		tag.name = "pipe_sensor";
		tag.owner = body;
		return tag;
	}
	/**
	 * First of the ten frame factories. All of them set kind frame and name "frame" and differ
	 * only in the owner's parameter type. A handler that sees "frame" must check the owner's
	 * runtime class before casting it.
	 */
	public static EntityTag ofFrameBrickPartition(final BrickPartition bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.frame;
		tag.name = "frame";
		tag.owner = bp;
		return tag;
	}
	public static EntityTag ofFramePatrolPlatform(final PatrolPlatform bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.frame;
		tag.name = "frame";
		tag.owner = bp;
		return tag;
	}
	public static EntityTag ofFrameLift2(final Lift2 bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.frame;
		tag.name = "frame";
		tag.owner = bp;
		return tag;
	}
	public static EntityTag ofFramePulleyLift(final PulleyLiftPlatform bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.frame;
		tag.name = "frame";
		tag.owner = bp;
		return tag;
	}
	public static EntityTag ofFrameRubberRing(final RubberRingPlatform bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.frame;
		tag.name = "frame";
		tag.owner = bp;
		return tag;
	}
	public static EntityTag ofFrameLadder(final LadderBody bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.frame;
		tag.name = "frame";
		tag.owner = bp;
		return tag;
	}
	public static EntityTag ofFrameShuttle(final ShuttlePlatform bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.frame;
		tag.name = "frame";
		tag.owner = bp;
		return tag;
	}
	public static EntityTag ofFrameRotatingPlatform(final RotatingPlatform bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.frame;
		tag.name = "frame";
		tag.owner = bp;
		return tag;
	}
	public static EntityTag ofFrameRotatingJoint(final RotatingJoint bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.frame;
		tag.name = "frame";
		tag.owner = bp;
		return tag;
	}
	/**
	 * The spear and mace tags share kind trap and name "trap". ofHornetBrokenBrick also uses kind
	 * trap but with the name "hornet", so matching trap by kind and matching it by name select
	 * different sets.
	 */
	public static EntityTag ofTrapSpear(final SpearAttacker bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.trap;
		tag.name = "trap";
		tag.owner = bp;
		return tag;
	}
	public static EntityTag ofTrapMace(final Mace2 bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.trap;
		tag.name = "trap";
		tag.owner = bp;
		return tag;
	}
	public static EntityTag ofSnake(final BumpBrick bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.snake;
		tag.name = "snake";
		tag.owner = bp;
		return tag;
	}
	public static EntityTag ofPenguin(final ZombieEnemy bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.penguin;
		tag.name = "snake";
		tag.owner = bp;
		return tag;
	}
	/**
	 * The names "snowman_*" must match exactly wherever tags are compared by name.
	 */
	public static EntityTag ofSnowmanBody(final SnowmanEnemy bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.snowman_body;
		tag.name = "snowman_body";
		tag.owner = bp;
		return tag;
	}
	public static EntityTag ofSnowmanHead(final SnowmanEnemy bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.snowman_head;
		tag.name = "snowman_head";
		tag.owner = bp;
		return tag;
	}
	public static EntityTag ofSnail(final SnailEnemy bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.snail;
		tag.name = "snail";
		tag.owner = bp;
		return tag;
	}
	/**
	 * No kind is assigned, so this tag is kind unknown with name "bullet". It is separate from
	 * ofCannonBullet, which uses kind cannon_bullet.
	 */
	public static EntityTag ofBullet(final KinematicBlockBody bp) {
		EntityTag tag = new EntityTag();
		tag.name = "bullet";
		tag.owner = bp;
		return tag;
	}
	public static EntityTag ofDragon(final DragonBarrier bp) {
		EntityTag tag = new EntityTag();
		tag.name = "dragon";
		tag.owner = bp;
		return tag;
	}
	public static EntityTag ofSpring(final SpringBody bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.spring;
		tag.name = "spring";
		tag.owner = bp;
		return tag;
	}
	public static EntityTag ofHornet(final HornetBody bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.hornet;
		tag.name = "hornet";
		tag.owner = bp;
		return tag;
	}
	public static EntityTag ofCloudPig(final CloudPigPlatform bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.cloud_pig;
		tag.name = "cloud_pig";
		tag.owner = bp;
		return tag;
	}
	/**
	 * Kind is spike_worm while the name is "spine_worm", so checks by kind and checks by name use
	 * different strings.
	 */
	public static EntityTag ofSpikeWorm(final SpineWormBody bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.spike_worm;
		tag.name = "spine_worm";
		tag.owner = bp;
		return tag;
	}
	/**
	 * One of five enemy_weapon factories (sand, falling block, pass-through, chaser and orbiter).
	 * All five share the same kind and name, so the owner's type is only known from its runtime
	 * class.
	 */
	public static EntityTag ofEnemyWeaponSand(final SandEnemy bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.enemy_weapon;
		tag.name = "enemy_weapon";
		tag.owner = bp;
		return tag;
	}
	public static EntityTag ofSwordFish(final JumpingFish bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.sword_fish;
		tag.name = "sword_fish";
		tag.owner = bp;
		return tag;
	}
	public static EntityTag ofVine(final MovingPlatform2 bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.vine;
		tag.name = "vine";
		tag.owner = bp;
		return tag;
	}
	public static EntityTag ofSpider(final SpiderBody bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.spider;
		tag.name = "spider";
		tag.owner = bp;
		return tag;
	}
	public static EntityTag ofSpiderKing(final SpiderKingBody bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.spider_king;
		tag.name = "spider_king";
		tag.owner = bp;
		return tag;
	}
	public static EntityTag ofSnowmanKing(final SnowmanKingBody bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.snowman_king;
		tag.name = "snowman_king";
		tag.owner = bp;
		return tag;
	}
	/**
	 * Kind water is paired with the name "sensor", so a name-based check looks for "sensor" rather
	 * than "water".
	 */
	public static EntityTag ofWater(final WaterPlatform bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.water;
		tag.name = "sensor";
		tag.owner = bp;
		return tag;
	}
	public static EntityTag ofSwing(final SwingSeat bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.swing;
		tag.name = "swing";
		tag.owner = bp;
		return tag;
	}
	public static EntityTag ofPaddle(final Paddle2 bp) {
		EntityTag tag = new EntityTag();
		tag.name = "paddle";
		tag.owner = bp;
		return tag;
	}
	/**
	 * Both cactus factories give kind cacute and name "cactus", each for a different owner type.
	 */
	public static EntityTag ofCactusSegmented(final SegmentedCactusBody bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.cacute;
		tag.name = "cactus";
		tag.owner = bp;
		return tag;
	}
	public static EntityTag ofCactusKingDrill(final CactusKingDrill bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.cacute;
		tag.name = "cactus";
		tag.owner = bp;
		return tag;
	}
	public static EntityTag ofSand(final SandBrickPlatform bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.sand;
		tag.name = "sand";
		tag.owner = bp;
		return tag;
	}
	/**
	 * ofSnow and ofSnowSurface take the same owner type and differ only in kind and name, so one
	 * KinematicSnowBrick can be tagged either way.
	 */
	public static EntityTag ofSnow(final KinematicSnowBrick bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.snow;
		tag.name = "snow";
		tag.owner = bp;
		return tag;
	}
	public static EntityTag ofSnowSurface(final KinematicSnowBrick bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.snowsurface;
		tag.name = "snowsurface";
		tag.owner = bp;
		return tag;
	}
	public static EntityTag ofScorpion(final ScorpionPlatform bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.rubber_scorpion;
		tag.name = "scorpion";
		tag.owner = bp;
		return tag;
	}
	public static EntityTag ofSkull(final SkullEnemy bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.skull;
		tag.name = "skull";
		tag.owner = bp;
		return tag;
	}
	/**
	 * KinematicOrbiter.beginContact matches the name "skeleton" and casts the owner to
	 * SkeletonEnemy, so this name and this owner type must stay paired.
	 */
	public static EntityTag ofSkeleton(final SkeletonEnemy bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.skeleton;
		tag.name = "skeleton";
		tag.owner = bp;
		return tag;
	}
	public static EntityTag ofEnemyWeaponFallingBlock(final FallingBlock bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.enemy_weapon;
		tag.name = "enemy_weapon";
		tag.owner = bp;
		return tag;
	}
	public static EntityTag ofEnemyWeaponPassThrough(final PassThroughBody bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.enemy_weapon;
		tag.name = "enemy_weapon";
		tag.owner = bp;
		return tag;
	}
	public static EntityTag ofEnemyWeaponChaser(final ChaserBody bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.enemy_weapon;
		tag.name = "enemy_weapon";
		tag.owner = bp;
		return tag;
	}
	public static EntityTag ofEnemyWeaponOrbiter(final KinematicOrbiter bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.enemy_weapon;
		tag.name = "enemy_weapon";
		tag.owner = bp;
		return tag;
	}
	public static EntityTag ofFrameCannonActivator(final CannonActivator bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.frame;
		tag.name = "frame";
		tag.owner = bp;
		return tag;
	}
	/**
	 * The owner is a KickedPlatform, yet the kind and name are cannon_bullet.
	 */
	public static EntityTag ofCannonBullet(final KickedPlatform bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.cannon_bullet;
		tag.name = "cannon_bullet";
		tag.owner = bp;
		return tag;
	}
	/**
	 * Shares the name "hornet" with ofHornet but uses kind trap. Only the kind separates these
	 * tags from the ones ofHornet builds.
	 */
	public static EntityTag ofHornetBrokenBrick(final BrokenBrickBody bp) {
		EntityTag tag = new EntityTag();
		tag.kind = EntityKind.trap;
		tag.name = "hornet";
		tag.owner = bp;
		return tag;
	}
	/**
	 * Kind stays unknown, so this tag is identified only by the name "guide_board".
	 */
	public static EntityTag ofGuideBoard(final GuideTrigger bp) {
		EntityTag tag = new EntityTag();
		tag.name = "guide_board";
		tag.owner = bp;
		return tag;
	}
}
