package unnamed;

import com.zensalix.supermaxadventure.actor.GameActor;

/**
 * Base of the enemies' pooled weapons. An owner takes one from its pool, calls launch() and
 * updateAim(), then adds it to its stage; the weapon returns itself through the owner's
 * recycleObject when its body reports it spent.
 */
public abstract class WeaponActor extends GameActor {

    /**
     * Places the weapon's body at its owner.
     */
    public abstract void launch();

    /**
     * Sets the weapon moving, towards the player or along its own path.
     */
    public abstract void updateAim();
}
