package com.zensalix.supermaxadventure.resource;

import java.util.HashMap;

import unnamed.bi;
import unnamed.cb;
import unnamed.do_;
import unnamed.dq;
import unnamed.dz;
import unnamed.eb;
import unnamed.eh;
import unnamed.ej;
import unnamed.et;
import unnamed.eu;
import unnamed.hs;
import unnamed.hz;
import unnamed.ly;
import unnamed.yn;

/**
 * A lazily created singleton that caches atlases, regions, animations and fonts by path string.
 */
public class NewAssetsManager {

    private static NewAssetsManager instance;
    private HashMap<String, eu> regionHashMap;
    private HashMap<String, et> atlasHashMap;
    private HashMap<String, eh> animationCacheMap;
    private HashMap<String, ej> fontCacheMap;
    private HashMap<String, ly<et.a>> regionArrayMap;
    public eu errorTextureRegion;

    /**
     * Resolves tiled map file names through the same file access used elsewhere in this class.
     */
    private cb resolver = new cb(){
        @Override
        public do_ resolve(String fileName) {
            return yn.a().a(fileName);
        }
    };

    private NewAssetsManager() {
        regionHashMap = new HashMap<String, eu>();
        atlasHashMap = new HashMap<String, et>();
        animationCacheMap = new HashMap<String, eh>();
        fontCacheMap = new HashMap<String, ej>();
        regionArrayMap = new HashMap<String, ly<et.a>>();

        loadErrorTexture();
    }

    /**
     * Creation is not synchronized, so the first call should come from one thread.
     */
    public static NewAssetsManager getInstance() {
        if (instance == null) {
            instance = new NewAssetsManager();
        }
        return instance;
    }

    /**
     * Only "atlas:" paths are supported; any other prefix logs an error and returns the error
     * texture.
     */
    public eu getTextureRegion(String path) {
        eu region = null;
        if ("atlas".equals(getPathType(path))) {
            region = loadAtlasRegion(path);
        } else {
            region = errorTextureRegion;
            bi.a.a("assets", "path error" + path);
        }
        return region;
    }

    /**
     * Returns null for a non-atlas path or when loading fails, unlike getTextureRegion.
     */
    public ly<et.a> getTextureRegionArray(String path) {
        ly<et.a> regionArray = null;
        if ("atlas".equals(getPathType(path))) {
            regionArray = loadAtlasRegionArray(path);
        }

        return regionArray;
    }

    // Path format: "<atlas path>;speed:<frame duration>;mode:<play mode>"
    public eh getAnimation(String path) {
        if (animationCacheMap.containsKey(path)) {
            return animationCacheMap.get(path);
        }
        // A path with fewer than three parts throws ArrayIndexOutOfBoundsException, and a null
        // region array is passed on unchecked.
        String[] strs = path.split(";");
        ly<et.a> regionArray = loadAtlasRegionArray(strs[0]);
        float speed = Float.parseFloat(strs[1].replace("speed:", ""));
        eh.a playMode = eh.a.valueOf(strs[2].replace("mode:", ""));
        eh animation;
        System.out.println("ss: "+strs[0]);
        animation = new eh(speed, regionArray);
        animation.a(playMode);
        animationCacheMap.put(path, animation);
        return animation;
    }

    public ej getFont(String path) {
        if (fontCacheMap.containsKey(path)) {
            return fontCacheMap.get(path);
        } else {
            do_ storage = yn.a().a(path);
            ej font = new ej(storage);
            fontCacheMap.put(path, font);
        }

        return fontCacheMap.get(path);
    }

    // The type is the prefix before ':' (e.g. "atlas").
    private String getPathType(String path) {
        int p = path.indexOf(':');
        String type = path.substring(0, p);
        return type;
    }

    /**
     * Builds a 10x10 solid-colour fallback region that is returned whenever a lookup fails.
     */
    private void loadErrorTexture() {
        dz pixmap = new dz(10, 10, dz.b.RGB888);
        pixmap.a(dq.c);
        pixmap.a();
        eb region = new eb(pixmap);
        errorTextureRegion = new eu(region);
    }

    /**
     * The atlas name lies between ':' and the first '.', and the region name is everything after
     * that '.'.
     */
    private eu loadAtlasRegion(String path) {
        if (regionHashMap.containsKey(path)) {
            return regionHashMap.get(path);
        } else {
            String atlasName = path.substring(path.indexOf(':') + 1, path.indexOf('.'));
            String regionName = path.substring(path.indexOf(".") + 1);
            et atlas = getOrLoadAtlas(atlasName);
            if (atlas == null) {
                bi.a.a("assets error", "can not load atlas file:" + atlasName);
                return errorTextureRegion;
            }
            et.a region = atlas.a(regionName);
            if (region == null) {
                bi.a.a("assets error", "can not load atlas region:" + regionName);
                return errorTextureRegion;
            }
            // Failed lookups are not cached, so a missing region is looked up again on every call.
            regionHashMap.put(path, region);

            return region;
        }
    }

    private ly<et.a> loadAtlasRegionArray(String path) {
        if (regionArrayMap.containsKey(path)) {
            return regionArrayMap.get(path);
        } else {
            String atlasName = path.substring(path.indexOf(':') + 1, path.indexOf('.'));
            String regionName = path.substring(path.indexOf(".") + 1);
            et atlas = getOrLoadAtlas(atlasName);
            if (atlas == null) {
                bi.a.a("assets error", "can not load atlas file:" + atlasName);
                return null;
            }
            ly<et.a> region = atlas.b(regionName);
            if (region == null) {
                bi.a.a("assets error", "can not load atlas region:" + regionName);
                return null;
            }
            regionArrayMap.put(path, region);

            return region;
        }
    }

    private et getOrLoadAtlas(String atlasName) {
        et atlas = atlasHashMap.get(atlasName);
        if (atlas == null) {
            yn files = yn.a();
            // Atlases are read from "atlas/<name>.txt"; the null check always passes because a
            // constructor never returns null.
            atlas = new et(files.a("atlas/" + atlasName + ".txt"));
            if (atlas != null) {
                atlasHashMap.put(atlasName, atlas);
            }
        }

        return atlas;
    }

    /**
     * Region caches are cleared here without disposing of them, because their textures belong to
     * the disposed atlases.
     */
    public void cleanup() {
        for (et atlas: atlasHashMap.values()) {
            atlas.dispose();
        }
        for (ej font: fontCacheMap.values()) {
            font.dispose();
        }
        atlasHashMap.clear();
        fontCacheMap.clear();
        animationCacheMap.clear();
        // Clearing the instance makes the next getInstance build a new manager with a new error
        // texture.
        instance = null;
    }

    public hs getTiledMap(String mapName) {
        hz.a tmxLoadParams = new hz.a();
        hz loader = new hz(resolver);
        hs tiledMap = loader.a("map/" + mapName + ".tmx", tmxLoadParams);
        return tiledMap;
    }

    /**
     * Region caches are not checked, so this can return true while cached regions remain.
     */
    public boolean isEmpty() {
        return atlasHashMap.isEmpty() && fontCacheMap.isEmpty() && animationCacheMap.isEmpty();
    }
}
