/*
 * Reads config values as strings and caches each one on first lookup in a shared static map, so
 * later calls skip the config. The typed getters parse that string.
 */
package ObdaNix;

import java.util.HashMap;

public class LagbackConfig {

    public static HashMap<String, Object> cache = new HashMap<>();

    public static String getString(String key) {
        return getValue(key).toString();
    }

    public static double getDouble(String key) {
        return Double.parseDouble(getValue(key).toString());
    }

    public static boolean getBoolean(String key) {
        return Boolean.parseBoolean(getValue(key).toString());
    }

    public static Object getValue(String key) {
        // The cast requires every cached entry to be a String. A null config result is stored, but
        // a null hit triggers a fresh lookup on each call.
        String value = (String) cache.get(key);

        if (value == null) {
            value = PluginState.getConfig().getString(key);

            cache.put(key, value);
        }

        return value;
    }

    public static int getInt(String key) {
        return Integer.parseInt(getValue(key).toString());
    }
}
