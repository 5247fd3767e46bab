// Stand-in for cocos2d-x's Cocos2dxLocalStorage (part of the game engine, a host that is not rebuilt):
// keeps the items the Java side sets, for the game to read.
package org.cocos2dx.lib;

import java.util.HashMap;
import java.util.Map;

public class Cocos2dxLocalStorage {
    /**
     * This stub keeps the items in a map in memory, not in cocos2d-x's SQLite store.
     */
    private static final Map<String, String> sItems = new HashMap<String, String>();

    public static void setItem(String key, String value) {
        sItems.put(key, value);
    }

    public static String getItem(String key) {
        return sItems.get(key);
    }
}
