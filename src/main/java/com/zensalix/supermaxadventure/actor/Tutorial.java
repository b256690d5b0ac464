/*
 * An empty scene2d Group subclass that adds nothing to Group's behaviour.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.scenes.scene2d.Group;

public class Tutorial extends Group{

}
