/*
 * Routes a check's flag through a cancellable Bukkit event and, unless the player is bypassing or
 * a listener cancels, exempts the player from that check and raises an alert.
 */
package ObdaNix;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ViolationUtil {
    public static String bypassPermission = "uwuac.bypass";

    public static String getBypassPermission() {
        return bypassPermission;
    }

    public static String getPluginVersion() {
        return PluginState.plugin.getDescription().getVersion();
    }

    public static void flag(boolean bypass, Player player, CheckContext check, float vl, String verbose) {
        FlagEvent event = new FlagEvent(player, check, verbose, vl);
        Bukkit.getServer().getPluginManager().callEvent(event);
        // The event fires before the bypass test, so listeners see every flag; the permission
        // skips the alert only when bypass is false and the bypassIgnore setting is off.
        if ((!bypass && player.hasPermission(getBypassPermission()) && !PluginState.getConfig().getBoolean("bypassIgnore")) || event.isCancelled())
            return;
        check.check.exemptPlayer(player);
        PlayerAlertListener.alert(check.check, vl, PlayerAlertListener.getPlayerData(player.getUniqueId()), verbose);
    }

    public static ClampedFloat getViolationData(Player player, CheckContext context) {
        return PlayerAlertListener.getPlayerData(player.getUniqueId()).getCheckByName(context.check.getSubType()).getViolationLevel();
    }
}
