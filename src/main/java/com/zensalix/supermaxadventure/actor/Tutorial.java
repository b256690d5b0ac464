package com.zensalix.supermaxadventure.actor;

import unnamed.Group;

/**
 * A group with no behaviour of its own.
 */
public class Tutorial extends Group{

}
