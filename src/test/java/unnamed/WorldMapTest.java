package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;

/** The world map's path graph: LevelMap walks the player along findPath, one tween a hop. */
public class WorldMapTest {

    private final MapLayer path = new MapLayer();

    /** A node as Tiled gives it: a 32x32 rectangle at (x, y) with string properties. */
    private void node(String name, float x, float y, String... props) {
        // The bounds are set both on the rectangle and as x, y, width and height properties.
        RectangleMapObject object = new RectangleMapObject(x, y, 32, 32);
        object.getProperties().put("x", x);
        object.getProperties().put("y", y);
        object.getProperties().put("width", 32f);
        object.getProperties().put("height", 32f);
        object.getProperties().put("PosName", name);
        object.getProperties().put("Type", "Path");
        // props are key, value pairs; a later Type overrides the Path set above, making a node a
        // level.
        for (int i = 0; i < props.length; i += 2) object.getProperties().put(props[i], props[i + 1]);
        path.getObjects().add(object);
    }

    private static List<String> names(List<MapNode> nodes) {
        List<String> names = new ArrayList<>();
        for (MapNode node : nodes) names.add(node.name);
        return names;
    }

    @Test
    public void findPathTakesTheFewestHopsAroundTheLinks() {
        // level1 - link1 - level2 in a row, link1 also leads up to link2 and on to level3, and a
        // long way round joins level3 back to level1 through link3, link4 and link5.
        node("level1", 100, 100, "Type", "Level", "LevelOrder", "1", "Right", "link1",
                "Down", "link5");
        node("link1", 200, 100, "Left", "level1", "Right", "level2", "Up", "link2");
        node("level2", 300, 100, "Type", "Level", "LevelOrder", "2", "Left", "link1");
        node("link2", 200, 200, "Down", "link1", "Up", "level3");
        node("level3", 200, 300, "Type", "Level", "LevelOrder", "3", "Down", "link2", "Right", "link3");
        node("link3", 300, 300, "Left", "level3", "Right", "link4");
        node("link4", 400, 300, "Left", "link3", "Down", "link5");
        node("link5", 400, 0, "Up", "link4", "Down", "level1");
        TiledMap tiledMap = new TiledMap();
        // WorldMap reads the layer named path.
        path.setName("path");
        tiledMap.getLayers().add(path);
        WorldMap map = new WorldMap(tiledMap);

        LevelData level1 = map.getLevel(1);
        LevelData level2 = map.getLevel(2);
        LevelData level3 = map.getLevel(3);
        // 116 is 100 plus 16, the middle of the 32-wide node.
        assertEquals(116, level1.x, 0);
        assertEquals(116, level1.y, 0);
        // Neighbours are keyed by the direction property that names them.
        assertEquals(map.getNode("link1"), level1.neighbors.get("Right"));

        assertEquals(Arrays.asList("level1", "link1", "level2"), names(map.findPath(level1, level2)));
        // Three hops through link1 and link2 beat going round by link5, link4 and link3.
        assertEquals(Arrays.asList("level2", "link1", "link2", "level3"), names(map.findPath(level2, level3)));
        // Back through link2 and link1 is three hops; the way round by link3, link4 and link5 is
        // four.
        assertEquals(Arrays.asList("level3", "link2", "link1", "level1"), names(map.findPath(level3, level1)));
        // From link4, two hops through link5 beat four back through link3, level3, link2 and
        // link1.
        assertEquals(Arrays.asList("link4", "link5", "level1"), names(map.findPath(map.getNode("link4"), level1)));
        // A path from a node to itself holds just that node.
        assertEquals(Arrays.asList("level2"), names(map.findPath(level2, level2)));
    }
}
