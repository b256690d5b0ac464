package unnamed;

import com.zensalix.supermaxadventure.actor.GameActor;

/**
 * Base of the one-shot projectiles that are made when fired and never pooled: the player's thrown
 * axe (FlyAxeActor) and the dragon's fireball (FireBallActor). ThrownWeapon keeps its axe as one.
 */
public abstract class ProjectileActor extends GameActor {
}
