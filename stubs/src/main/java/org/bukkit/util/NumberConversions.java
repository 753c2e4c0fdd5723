// Stand-in for Bukkit's NumberConversions: only floor.
package org.bukkit.util;

public final class NumberConversions {
    private NumberConversions() {
    }

    public static int floor(double value) {
        return (int) Math.floor(value);
    }
}
