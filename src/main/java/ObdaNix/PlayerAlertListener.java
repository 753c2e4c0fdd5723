package ObdaNix;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimaps;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

// Handles events related to player alerts and data
public final class PlayerAlertListener implements Listener {
    // Map to store player data, associating UUID with PlayerData; network threads reach it too
    private static final Map<UUID, PlayerData> playerDataMap = new ConcurrentHashMap<>();

    // Get the server version based on the package name
    public static ServerVersion getServerVersion() {
        // Takes the fourth dot-separated part of the server class's package, e.g.
        // "org.bukkit.craftbukkit.v1_8_R3" gives "v1_8_R3". valueOf throws
        // IllegalArgumentException for any version not listed in ServerVersion.
        return ServerVersion.valueOf(Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3]);
    }

    /**
     * Always replaces any existing entry, so a rejoining player starts with new PlayerData; the
     * replaced data's thread ends once its queued events are handled.
     */
    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // Get the UUID of the joined player
        UUID uuid = event.getPlayer().getUniqueId();

        // Add player data to the map when a player joins
        PlayerData replaced = playerDataMap.put(uuid, new PlayerData(event.getPlayer()));
        if (replaced != null) {
            replaced.executor.shutdown();
        }
        ProtectionListener.transactionPings.put(event.getPlayer(),
                Multimaps.synchronizedListMultimap(ArrayListMultimap.create()));
    }

    // Dispatch an AntiCheatEvent to associated Checks for the player
    public static void dispatchEvent(AntiCheatEvent event) {
        // Get the player associated with the event
        Player player = event.getPlayer();

        // Retrieve the player's data and dispatch the event to associated Checks
        PlayerData playerData = getPlayerData(player.getUniqueId());
        // getPlayerData creates the entry if it is missing, so events can arrive before the join
        // handler has run.
        playerData.dispatchPacket(event);
    }

    public static void alert(Check check, float amount, PlayerData playerData, String description) {
        // Format an alert message based on configured settings
        TextComponent message = AlertMessages.formatAlert(playerData, check, description, amount);

        // Only players with the alerts permission whose data has alertsEnabled set receive the alert.
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (p.hasPermission("uwuac.alerts") && getPlayerData(p.getUniqueId()).alertsEnabled) {
                p.spigot().sendMessage(message);
            }
        }
        // Add to the player's violation level for this check
        Check c = playerData.getCheck(check.getClass());
        c.getViolationLevel().add(amount);

        // If the player reaches the violation threshold, execute punishment commands
        if ((int) check.getViolationLevel().getValue() == check.getBanVL()) {
            // The counter is reset below even when the player has gone offline, with no punishment
            // run.
            if (playerData.getPlayer().isOnline()) {
                // Run punishment commands on the server thread
                Bukkit.getScheduler().runTask(PluginState.plugin, () ->
                        Bukkit.dispatchCommand(Bukkit.getServer().getConsoleSender(),
                                AlertMessages.formatPunishment(check.getPunishment(), playerData,
                                        check, description, amount))
                );

                // Broadcast punishment message if configured
                if (!AlertMessages.getConfigString("punishbroadcast").equals("")) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(AlertMessages.formatPunishment(AlertMessages.getConfigString("punishbroadcast"),
                                playerData, check, description, amount));
                    }
                }
            }
            // Reset the violation count for the player in the specific check
            check.getViolationLevel().reset();
        }
    }

    /**
     * Lazily creates data from Bukkit.getPlayer, so the player should be online when first looked
     * up.
     */
    public static PlayerData getPlayerData(UUID uuid){
        // Retrieve or create player data from the map based on UUID
        if (!playerDataMap.containsKey(uuid)) {
            playerDataMap.put(uuid, new PlayerData(Bukkit.getPlayer(uuid)));
        }
        return playerDataMap.get(uuid);
    }
}
