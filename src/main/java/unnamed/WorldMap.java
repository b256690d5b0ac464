/*
 * Builds a navigation graph from the "path" object layer of a Tiled map and finds routes on it.
 * The constructor makes one node per object, turning "Level" objects into LevelData indexed by
 * order, then links neighbors by name. findPath steps greedily through nextNode, which ranks
 * neighbors by the breadth-first edge count from distance and expandFrontier.
 */
package unnamed;

import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.Vector2;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class WorldMap {

	private int maxLevelOrder = 0;
	private ArrayList<MapNode> nodes = new ArrayList<MapNode>();
	private HashMap<Integer, LevelData> levelsByOrder = new HashMap<Integer, LevelData>();
	private HashMap<String, MapNode> nodesByName = new HashMap<String, MapNode>();
	
	public WorldMap(TiledMap map) {
		MapLayer layer = map.getLayers().get("path");
		MapProperties properties;
		MapObject object;

		// The first pass creates every node before any link is made, because a direction may name
		// an object that appears later in the layer.
		for (MapObject obj : layer.getObjects()) {
			object = obj;
			Vector2 position = readPosition(object);
			properties = object.getProperties();

			String type = properties.get("Type", String.class);

			if (type.equals("Level")) {
				LevelData level = new LevelData();
				// A missing or non-numeric LevelOrder throws NumberFormatException; a repeated
				// order replaces the earlier entry.
				level.levelOrder = Integer.parseInt(properties.get("LevelOrder", String.class));
				levelsByOrder.put(level.levelOrder, level);
				level.levelName = properties.get("LevelName", String.class);

				level.mapFilePath = properties.get("MapFilePath", String.class);
				
				String unlockPrice = properties.get("unlockPrice", String.class);
				// isNumeric accepts only digits, so "-5" or "2.5" leave unlockPrice at 0.
				if(unlockPrice != null && StringUtils.isNumeric(unlockPrice)){
					level.unlockPrice = Integer.parseInt(unlockPrice);
				}

				level.x = position.x;
				level.y = position.y;
				level.name = properties.get("PosName", String.class);

				nodes.add(level);
				nodesByName.put(level.name, level);
				maxLevelOrder = Math.max(maxLevelOrder, level.levelOrder);
			} else {
				MapNode pos = new MapNode();
				pos.x = position.x;
				pos.y = position.y;
				pos.name = properties.get("PosName", String.class);

				nodes.add(pos);
				nodesByName.put(pos.name, pos);
			}
		}

		for (MapObject obj : layer.getObjects()) {
			object = obj;
			properties = object.getProperties();
			String posName = properties.get("PosName", String.class);
			MapNode pos = nodesByName.get(posName);

			for (String direction : MapNode.DIRECTIONS) {
				String dirName = properties.get(direction, String.class);
				if (dirName != null) {
					MapNode neighbor = nodesByName.get(dirName);
					if (neighbor == null) {
						// An unknown name is printed and still stored under that direction with a
						// null node.
						System.out.println("error:" + posName + "\t dir " + direction + dirName);
					}
					pos.neighbors.put(direction, neighbor);
				}

			}
		}
	}

	public Collection<LevelData> getLevels() {
		// A view of the map's values in HashMap order, not sorted by level order.
		return levelsByOrder.values();
	}

	public LevelData getLevel(int order) {
		return levelsByOrder.get(order);
	}

	public MapNode getNode(String key) {
		if (key == null)
			return null;

		return nodesByName.get(key);
	}

	/**
	 * The list starts with current and gains one nextNode step per loop until it reaches goal.
	 */
	public ArrayList<MapNode> findPath(MapNode current, MapNode goal) {
		ArrayList<MapNode> waypoints = new ArrayList<MapNode>(nodes.size());

		waypoints.add(current);
		while (current != goal) {
			current = nextNode(current, goal);
			waypoints.add(current);
		}

		return waypoints;
	}

	public MapNode nextNode(MapNode current, MapNode goal) {
		if (current == goal)
			return goal;

		Collection<MapNode> paths = current.neighbors.values();
		MapNode next = null;

		// A shortest path has fewer edges than there are nodes, so nodes.size() serves as the
		// starting minimum; on ties the first neighbor found is kept.
		int min = nodes.size();

		for (MapNode m : paths) {
			int d = distance(m, goal);
			if (min > d) {
				next = m;
				min = d;
			}

		}

		return next;
	}

	

	/**
	 * Returns every neighbor of the set minus the set itself; nodes from two steps back may
	 * reappear.
	 */
	public HashSet<MapNode> expandFrontier(Set<MapNode> current) {
		HashSet<MapNode> frontier = new HashSet<MapNode>();

		for (MapNode m : current) {
			frontier.addAll(m.neighbors.values()); // add them all!
		}

		frontier.removeAll(current);
		return frontier;
	}

	/**
	 * Breadth-first count of edges from a to b; a == b gives 0, and for a chain a-c-b the sets go
	 * {a}, {c}, {a, b}, giving 2. The loop ends only once b enters the set.
	 */
	public int distance(MapNode a, MapNode b) {
		HashSet<MapNode> frontier = new HashSet<MapNode>();
		frontier.add(a);
		int distance = 0;

		while (!frontier.contains(b)) {
			frontier = expandFrontier(frontier);
			++distance;
		}

		return distance;
	}

	private Vector2 readPosition(MapObject object) {
		MapProperties properties = object.getProperties();
		float x = properties.get("x", Float.class);
		float y = properties.get("y", Float.class);
		float width = properties.get("width", Float.class);;
		float height = properties.get("height", Float.class);;

		// Tiled gives the rectangle's corner and size; adding half of each yields its center, e.g.
		// x 100 with width 32 gives 116.
		return new Vector2(x + width / 2f, y + height / 2f);
	}

}
