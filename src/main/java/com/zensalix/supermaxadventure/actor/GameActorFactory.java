/*
 * Builds actors by reflection: the map object's type is used as a class name in this package, and
 * that class's MapObject2 constructor is called. setLevelInfo supplies the level path and order
 * that are used only in the error message.
 */
package com.zensalix.supermaxadventure.actor;

import unnamed.MapObject2;

public class GameActorFactory {

	private static int levelOrder;
	private static String levelMapPath;

	public static void setLevelInfo(int levelOrder, String levelMapPath) {
		GameActorFactory.levelOrder = levelOrder;
		GameActorFactory.levelMapPath = levelMapPath;
	}

	public static GameActor build(MapObject2 mapObject) {
		try {
			String packageStr = GameActorFactory.class.getPackage().getName()
					+ ".";
			GameActor actor = (GameActor) Class
					.forName(packageStr + mapObject.getType())
					.getConstructor(MapObject2.class).newInstance(mapObject);
			return actor;
		} catch (Exception e) {
			// Any failure ends up here, whether the class is unknown, the constructor is missing
			// or the constructor throws; tiles are 32 pixels, so x 100 gives tile 3.
			int tileX = (int) (mapObject.getX() / 32f);
			int tileY = (int) (mapObject.getY() / 32f);
			System.out.println(String.format("broken tile at (%2d,%2d)", tileX,
					tileY));
			throw new RuntimeException("can not create GameActor for "
					+ mapObject.getType() + "at tile(" + tileX + "," + tileY
					+ ") in tiled: '" + levelMapPath + levelOrder);
		}
	}

}
