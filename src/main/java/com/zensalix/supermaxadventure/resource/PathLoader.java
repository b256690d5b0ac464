/*
 * Fills the public static fields of TexturePath, AnimationPath and StringResource from
 * locale-sectioned config files in storage. Each loader takes the device language in lower case,
 * or DEFAULT when no locale is available. It parses its config into one key-value map per section
 * and then sets every public field by name. The value from the language section wins; otherwise
 * the DEFAULT section's value is used.
 */
package com.zensalix.supermaxadventure.resource;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;

import com.badlogic.gdx.files.FileHandle;
import unnamed.GameServicesProxy;

public class PathLoader{
    /**
     * Returns whatever locale GameServicesProxy reports, which may be null, and prints its
     * language when one is present.
     */
    private static Locale loadLocale() {
        GameServicesProxy files = GameServicesProxy.getInstance();
        Locale locale = null;
        locale = files.getLocale();
        if (locale != null)
            System.out.println("locale" + locale.getLanguage());
        return locale;
    }

    // Config format: "@<locale>" starts a section, "key=value" lines fill it, "#" starts a comment.
    private static HashMap<String, HashMap<String, String>> getLocalMaps( FileHandle configFile) {
        // Example: the lines "@DEFAULT", "title=Go", "@fr", "title=Allez" give two maps, DEFAULT
        // and fr, each holding title. A repeated section header replaces the earlier map, and a
        // repeated key keeps the last value. Returns null when the file is absent.
        HashMap<String, HashMap<String, String>> mapsMap = new HashMap<String, HashMap<String, String>>();
        if (configFile != null && configFile.exists()) {
            HashMap<String, String> map = null;
            String configString = configFile.readString();
            String[] lines = configString.split("\n");
            for(String line : lines) {
                line = line.trim();
                if (line.startsWith("#") || line.trim().equals("")) {
                    continue;
                } else if (line.startsWith("@")) {
                    // replace drops every '@' in the line, not only the first one.
                    line = line.replace("@", "");
                    map = new HashMap<String, String>();
                    mapsMap.put(line, map);
                } else {
                    // Lines without exactly one '=' are skipped, and so is "key=", because split
                    // drops the trailing empty part. Whitespace around '=' stays in the key and
                    // the value.
                    String[] kv = line.split("=");
                    if (kv.length == 2) {
                        map.put(kv[0], kv[1]);
                    }
                }
            }
        } else {
            System.out.println("error did not get configFile");
            return null;
        }

        return mapsMap;
    }

    public static void loadTexturePathByLocal() {
        String localeStr = "DEFAULT";
        Locale locale = loadLocale();
        if (locale != null) {
            // Example: a French locale gives "fr", which is matched against an "@fr" section.
            localeStr = locale.getLanguage().toLowerCase();
        }

        GameServicesProxy files = GameServicesProxy.getInstance();
        FileHandle configFile = files.openStorage("TextureConfig");
        HashMap<String, HashMap<String, String>> mapsMap = getLocalMaps(configFile);

        HashMap<String, String> DEFAULT_local = mapsMap.get("DEFAULT");
        HashMap<String, String> new_local = mapsMap.get(localeStr);

        // getFields lists only public fields; a field named in neither section is set to null.
        for (Field f : TexturePath.class.getFields()) {
            try {
                f.setAccessible(true);
                String key = f.getName();
                if (new_local != null && new_local.get(f.getName()) != null) {
                    // For a static field, Field.set ignores the object it is given, so the name
                    // string serves as the target.
                    f.set(key, new_local.get(f.getName()));
                } else {
                    f.set(key, DEFAULT_local.get(f.getName()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same steps as loadTexturePathByLocal, using AnimationConfig and AnimationPath, but a failing
     * field also prints its name.
     */
    public static void loadAnimationByLocal() {
        String localeStr = "DEFAULT";
        Locale locale = loadLocale();
        if (locale != null) {
            localeStr = locale.getLanguage().toLowerCase();
        }

        GameServicesProxy files = GameServicesProxy.getInstance();
        FileHandle configFile = files.openStorage("AnimationConfig");
        HashMap<String, HashMap<String, String>> mapsMap = getLocalMaps(configFile);

        HashMap<String, String> DEFAULT_local = mapsMap.get("DEFAULT");
        HashMap<String, String> new_local = mapsMap.get(localeStr);

        for (Field f : AnimationPath.class.getFields()) {
            try {
                f.setAccessible(true);
                String key = f.getName();
                if (new_local != null && new_local.get(f.getName()) != null) {
                    f.set(key, new_local.get(f.getName()));
                } else {
                    f.set(key, DEFAULT_local.get(f.getName()));
                }
            } catch (Exception e) {
                System.out.print("error:"+f.getName());
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like loadTexturePathByLocal, but reads StringConfig into StringResource.
     */
    public static void loadStringResouceByLocal() {
        String localeStr = "DEFAULT";
        Locale locale = loadLocale();
        if (locale != null) {
            localeStr = locale.getLanguage().toLowerCase();
        }

        GameServicesProxy files = GameServicesProxy.getInstance();
        FileHandle configFile = files.openStorage("StringConfig");
        HashMap<String, HashMap<String, String>> mapsMap = getLocalMaps(configFile);

        HashMap<String, String> DEFAULT_local = mapsMap.get("DEFAULT");
        HashMap<String, String> new_local = mapsMap.get(localeStr);

        for (Field f : StringResource.class.getFields()) {
            try {
                f.setAccessible(true);
                String key = f.getName();
                if (new_local != null && new_local.get(f.getName()) != null) {
                    f.set(key, new_local.get(f.getName()));
                } else {
                    f.set(key, DEFAULT_local.get(f.getName()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
