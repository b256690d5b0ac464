/*
 * A static brick tile that adds no behavior of its own to StaticBrick.
 */
package com.zensalix.supermaxadventure.actor;

import unnamed.MapObject2;

public class IceGround extends StaticBrick
{
    public IceGround(MapObject2 tileInfo)
    {
        super(tileInfo);
    }
}
