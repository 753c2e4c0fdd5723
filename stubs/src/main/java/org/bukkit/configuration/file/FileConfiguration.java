// Stand-in for Bukkit's FileConfiguration: a tree of maps read by dotted paths, with optional defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class FileConfiguration {
    protected Map<String, Object> root = new LinkedHashMap<>();
    private FileConfiguration defaults;
    private final Options options = new Options();

    /** Missing paths are looked up here; with copyDefaults on, save also writes them. */
    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    public Options options() {
        return options;
    }

    private Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.", -1)) {
            node = node instanceof Map<?, ?> m ? m.get(key) : null;
        }
        return node == null && defaults != null ? defaults.get(path) : node;
    }

    /** The value's text (a number gives its text); null when missing or a section. */
    public String getString(String path) {
        Object value = get(path);
        return value == null || value instanceof Map ? null : value.toString();
    }

    /** False unless the value is a boolean. */
    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean b && b;
    }

    /** 0 unless the value is a number. */
    public int getInt(String path) {
        return get(path) instanceof Number n ? n.intValue() : 0;
    }

    public void save(File file) throws IOException {
        if (file.getParentFile() != null) {
            Files.createDirectories(file.getParentFile().toPath());
        }
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }

    /** The tree to write: root, plus the defaults it lacks when copyDefaults is on. */
    protected Map<String, Object> toSave() {
        return options.copyDefaults && defaults != null ? merge(root, defaults.root) : root;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> merge(Map<String, Object> values, Map<String, Object> defs) {
        Map<String, Object> out = new LinkedHashMap<>(values);
        defs.forEach((k, d) -> {
            Object v = out.get(k);
            if (v == null) {
                out.put(k, d);
            } else if (v instanceof Map && d instanceof Map) {
                out.put(k, merge((Map<String, Object>) v, (Map<String, Object>) d));
            }
        });
        return out;
    }

    public abstract String saveToString();

    /** Stand-in for Bukkit's configuration options. */
    public static final class Options {
        private boolean copyDefaults;

        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }

        public boolean copyDefaults() {
            return copyDefaults;
        }
    }
}
