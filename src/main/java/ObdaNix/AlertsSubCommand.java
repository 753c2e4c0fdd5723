/*
 * Registers the "alerts" subcommand, which flips the sending player's alertsEnabled flag in his
 * PlayerData; a sender that is not a player changes nothing, and true is returned either way.
 */
package ObdaNix;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Turns the sender's alerts off or on again; PlayerData.alertsEnabled decides who receives them.
 */
public class AlertsSubCommand extends SubCommand {
    public AlertsSubCommand() {
        super("alerts");
    }

    @Override
    public boolean execute(CommandSender sender, @NotNull Command cmd, String label, String[] args) {
        if (sender instanceof Player) {
            PlayerData playerData = PlayerAlertListener.getPlayerData(((Player) sender).getUniqueId());
            // No reply is sent; the toggle shows only in who receives later alerts.
            playerData.alertsEnabled = !playerData.alertsEnabled;
        }
        return true;
    }
}
