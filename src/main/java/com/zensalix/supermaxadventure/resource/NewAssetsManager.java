/*
 * Loads and caches textures, animations, fonts and tiled maps, opening every file through
 * GameServicesProxy.openStorage. Atlas paths look like "atlas:<atlas>.<region>", and each atlas is
 * loaded once per name; regions, region arrays, animations and fonts are cached by their full path
 * string. getInstance creates the single manager lazily, and cleanup disposes atlases and fonts
 * and drops the instance, so the next getInstance starts fresh. Failed lookups are logged and fall
 * back to a white error region or to null.
 */
package com.zensalix.supermaxadventure.resource;

import java.util.HashMap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.utils.Array;
import unnamed.GameServicesProxy;

public class NewAssetsManager {

    private static NewAssetsManager instance;
    private HashMap<String, TextureRegion> regionHashMap;
    private HashMap<String, TextureAtlas> atlasHashMap;
    private HashMap<String, Animation<TextureRegion>> animationCacheMap;
    private HashMap<String, BitmapFont> fontCacheMap;
    private HashMap<String, Array<TextureAtlas.AtlasRegion>> regionArrayMap;
    /**
     * A 10 by 10 white region, returned in place of any atlas region that cannot be found.
     */
    public TextureRegion errorTextureRegion;

    /**
     * Lets TmxMapLoader open the map and any files it resolves through the same storage as the
     * other assets.
     */
    private FileHandleResolver resolver = new FileHandleResolver(){
        @Override
        public FileHandle resolve(String fileName) {
            return GameServicesProxy.getInstance().openStorage(fileName);
        }
    };

    private NewAssetsManager() {
        regionHashMap = new HashMap<String, TextureRegion>();
        atlasHashMap = new HashMap<String, TextureAtlas>();
        animationCacheMap = new HashMap<String, Animation<TextureRegion>>();
        fontCacheMap = new HashMap<String, BitmapFont>();
        regionArrayMap = new HashMap<String, Array<TextureAtlas.AtlasRegion>>();

        loadErrorTexture();
    }

    public static NewAssetsManager getInstance() {
        if (instance == null) {
            instance = new NewAssetsManager();
        }
        return instance;
    }

    /**
     * Only the atlas type is handled; any other prefix is logged and yields the error region, so a
     * region is always returned once the path has a ':'.
     */
    public TextureRegion getTextureRegion(String path) {
        TextureRegion region = null;
        if ("atlas".equals(getPathType(path))) {
            region = loadAtlasRegion(path);
        } else {
            region = errorTextureRegion;
            Gdx.app.log("assets", "path error" + path);
        }
        return region;
    }

    /**
     * Unlike getTextureRegion, a non-atlas path or a failed load yields null here.
     */
    public Array<TextureAtlas.AtlasRegion> getTextureRegionArray(String path) {
        Array<TextureAtlas.AtlasRegion> regionArray = null;
        if ("atlas".equals(getPathType(path))) {
            regionArray = loadAtlasRegionArray(path);
        }

        return regionArray;
    }

    // Path format: "<atlas path>;speed:<frame duration>;mode:<play mode>"
    public Animation<TextureRegion> getAnimation(String path) {
        // Example: "atlas:actor2.pipe;speed:0.1;mode:LOOP" gives the frames named pipe in atlas
        // actor2, a frame duration of 0.1 and PlayMode.LOOP. The whole string is the cache key, so
        // the same frames at another speed become a separate Animation.
        if (animationCacheMap.containsKey(path)) {
            return animationCacheMap.get(path);
        }
        String[] strs = path.split(";");
        Array<TextureAtlas.AtlasRegion> regionArray = loadAtlasRegionArray(strs[0]);
        float speed = Float.parseFloat(strs[1].replace("speed:", ""));
        // valueOf throws IllegalArgumentException when the mode name is not a PlayMode constant,
        // and fewer than three ';' parts make the array index fail.
        Animation.PlayMode playMode = Animation.PlayMode.valueOf(strs[2].replace("mode:", ""));
        Animation<TextureRegion> animation;
        System.out.println("ss: "+strs[0]);
        animation = new Animation<TextureRegion>(speed, regionArray);
        animation.setPlayMode(playMode);
        animationCacheMap.put(path, animation);
        return animation;
    }

    public BitmapFont getFont(String path) {
        if (fontCacheMap.containsKey(path)) {
            return fontCacheMap.get(path);
        } else {
            FileHandle storage = GameServicesProxy.getInstance().openStorage(path);
            BitmapFont font = new BitmapFont(storage);
            fontCacheMap.put(path, font);
        }

        return fontCacheMap.get(path);
    }

    // The type is the prefix before ':' (e.g. "atlas").
    private String getPathType(String path) {
        // With no ':', indexOf gives -1 and substring throws, so every path passed in needs a type
        // prefix.
        int p = path.indexOf(':');
        String type = path.substring(0, p);
        return type;
    }

    private void loadErrorTexture() {
        Pixmap pixmap = new Pixmap(10, 10, Pixmap.Format.RGB888);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        Texture region = new Texture(pixmap);
        errorTextureRegion = new TextureRegion(region);
    }

    /**
     * Example: "atlas:actor2.pipe" gives atlas name actor2, read from atlas/actor2.txt, and region
     * name pipe. The atlas name ends at the first '.', so it cannot hold a dot, while the region
     * name keeps any later dots. Only successes are cached, so a missing region is looked up and
     * logged again on every call.
     */
    private TextureRegion loadAtlasRegion(String path) {
        if (regionHashMap.containsKey(path)) {
            return regionHashMap.get(path);
        } else {
            String atlasName = path.substring(path.indexOf(':') + 1, path.indexOf('.'));
            String regionName = path.substring(path.indexOf(".") + 1);
            TextureAtlas atlas = getOrLoadAtlas(atlasName);
            if (atlas == null) {
                Gdx.app.log("assets error", "can not load atlas file:" + atlasName);
                return errorTextureRegion;
            }
            TextureAtlas.AtlasRegion region = atlas.findRegion(regionName);
            if (region == null) {
                Gdx.app.log("assets error", "can not load atlas region:" + regionName);
                return errorTextureRegion;
            }
            regionHashMap.put(path, region);

            return region;
        }
    }

    private Array<TextureAtlas.AtlasRegion> loadAtlasRegionArray(String path) {
        if (regionArrayMap.containsKey(path)) {
            return regionArrayMap.get(path);
        } else {
            String atlasName = path.substring(path.indexOf(':') + 1, path.indexOf('.'));
            String regionName = path.substring(path.indexOf(".") + 1);
            TextureAtlas atlas = getOrLoadAtlas(atlasName);
            if (atlas == null) {
                Gdx.app.log("assets error", "can not load atlas file:" + atlasName);
                return null;
            }
            // findRegions gathers every region with this name, as needed for animation frames.
            Array<TextureAtlas.AtlasRegion> region = atlas.findRegions(regionName);
            if (region == null) {
                Gdx.app.log("assets error", "can not load atlas region:" + regionName);
                return null;
            }
            regionArrayMap.put(path, region);

            return region;
        }
    }

    /**
     * Atlases are shared by name, so regions from different paths in one atlas all come from a
     * single loaded file.
     */
    private TextureAtlas getOrLoadAtlas(String atlasName) {
        TextureAtlas atlas = atlasHashMap.get(atlasName);
        if (atlas == null) {
            GameServicesProxy files = GameServicesProxy.getInstance();
            atlas = new TextureAtlas(files.openStorage("atlas/" + atlasName + ".txt"));
            if (atlas != null) {
                atlasHashMap.put(atlasName, atlas);
            }
        }

        return atlas;
    }

    /**
     * Disposes the atlases and fonts, then clears the caches and drops the instance; regions or
     * animations still held by callers point at disposed textures after this.
     */
    public void cleanup() {
        for (TextureAtlas atlas: atlasHashMap.values()) {
            atlas.dispose();
        }
        for (BitmapFont font: fontCacheMap.values()) {
            font.dispose();
        }
        atlasHashMap.clear();
        fontCacheMap.clear();
        animationCacheMap.clear();
        instance = null;
    }

    /**
     * No caching here: each call loads "map/<mapName>.tmx" anew, so "world3/level_chest" loads
     * map/world3/level_chest.tmx.
     */
    public TiledMap getTiledMap(String mapName) {
        TmxMapLoader.Parameters tmxLoadParams = new TmxMapLoader.Parameters();
        TmxMapLoader loader = new TmxMapLoader(resolver);
        TiledMap tiledMap = loader.load("map/" + mapName + ".tmx", tmxLoadParams);
        return tiledMap;
    }

    /**
     * Checks only the atlas, font and animation caches, which are the ones cleanup clears.
     */
    public boolean isEmpty() {
        return atlasHashMap.isEmpty() && fontCacheMap.isEmpty() && animationCacheMap.isEmpty();
    }
}
