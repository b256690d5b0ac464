package com.superadventure.boy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zensalix.supermaxadventure.stage.HUDStage;
import com.zensalix.supermaxadventure.stage.NewLevelStage;
import com.zensalix.supermaxadventure.stage.TitleStage;

import unnamed.NewMaxController;
import unnamed.WorldMapStage;

/**
 * Every map the game ships loads as the game loads it: the title, world map and HUD on the way into
 * level 1, and every level, sub-map and chest room through the level stage (as a pipe loads its
 * map). Each object on a map's object layers must become an actor of its Type, and the level then
 * runs for a second.
 */
@RunWith(RobolectricTestRunner.class)
public class MapsLoadTest {

    /**
     * Only object groups with these names are read for Type properties; objects on other layers go
     * unchecked.
     */
    static final String[] OBJECT_LAYERS = {"actor", "pipe", "generator", "levelpoints"};

    @Test
    public void everyShippedMapLoadsAndBuildsItsObjects() throws Exception {
        Play play = Play.onWorldMap();
        // Entering level 1 once means the title, world map and HUD stages exist before any map is
        // loaded directly.
        play.playLevel();
        assertNotNull(GameView.stage(TitleStage.class));
        assertNotNull(GameView.stage(WorldMapStage.class));
        assertNotNull(GameView.stage(HUDStage.class));

        Path root = Paths.get("src/main/assets");
        List<String> levels;
        try (Stream<Path> files = Files.walk(root.resolve("map"))) {
            // Paths become relative to the assets root with forward slashes, e.g.
            // map/world1/level3.tmx; title, hud and world_mapN are left to their own stages.
            levels = files.map(p -> root.relativize(p).toString().replace('\\', '/'))
                    .filter(p -> p.endsWith(".tmx") && !p.matches("map/(title|hud|world_map\\d)\\.tmx"))
                    .sorted().collect(Collectors.toList());
        }
        // A walk from the wrong working directory would find nothing and let the loop pass without
        // checking a map.
        assertTrue(levels.toString(), levels.contains("map/world1/level3.tmx"));
        for (String path : levels) {
            // Every map is loaded as level index 1; only the map file changes.
            NewMaxController.getInstance().loadLevel(1, path);
            NewLevelStage stage = GameView.stage(NewLevelStage.class);
            Set<String> built = new TreeSet<>();
            for (Actor actor : GameView.actors(stage)) built.add(actor.getClass().getSimpleName());
            Set<String> missing = new TreeSet<>(types(path));
            missing.removeAll(built);
            // Types are compared with class simple names, so each Type must equal the simple name
            // of the actor class built for it.
            assertEquals(path + " builds every object", new TreeSet<String>(), missing);
            // The level runs for a second, so an actor that fails while updating fails here.
            play.frames(60);
        }
    }

    /** The Type of every object on the map's object layers, read from the file. */
    static Set<String> types(String path) throws Exception {
        Document map = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/assets/" + path));
        Set<String> types = new TreeSet<>();
        NodeList groups = map.getElementsByTagName("objectgroup");
        for (int i = 0; i < groups.getLength(); i++) {
            Element group = (Element) groups.item(i);
            if (!Arrays.asList(OBJECT_LAYERS).contains(group.getAttribute("name"))) continue;
            // getElementsByTagName searches all descendants, so a property anywhere inside the
            // group counts.
            NodeList properties = group.getElementsByTagName("property");
            for (int j = 0; j < properties.getLength(); j++) {
                Element property = (Element) properties.item(j);
                // Duplicates collapse in the set; an object without a Type property adds nothing.
                if ("Type".equals(property.getAttribute("name"))) types.add(property.getAttribute("value"));
            }
        }
        return types;
    }
}
