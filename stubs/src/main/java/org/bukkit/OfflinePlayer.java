// Stand-in for Bukkit's OfflinePlayer: only the members the plugin calls.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
    Player getPlayer();

    UUID getUniqueId();

    boolean isOnline();
}
