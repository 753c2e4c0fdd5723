/*
 * Handles the plugin's command by checking the sender's permission, then passing the first
 * argument to a matching sub-command or replying with a message keyed by that argument. Senders
 * without the permission get no reply, and the command still reports success.
 */
package ObdaNix;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

public class AntiCheatCommand extends PluginState implements CommandExecutor {
    public SubCommand[] subCommands = new SubCommand[]{
            new HelpCommand(),
            new AlertsSubCommand(),
            new HelpCommand()
    };
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (commandSender.hasPermission("uwuac.cmd")){
            if (args.length!=0){
                // Names are matched with case-sensitive equals, and the first match in array order
                // wins. The full args array, including the sub-command name at index 0, is passed
                // on.
                for (SubCommand subCommand : subCommands) {
                    if (subCommand.getName().equals(args[0])) {
                        return subCommand.execute(commandSender,command,label,args);
                    }
                }
                // An unknown name is used directly as the message key, and no args at all uses the
                // key "none".
                commandSender.sendMessage(AlertMessages.getMessage(args[0]));
            }
            else {
                commandSender.sendMessage(AlertMessages.getMessage("none"));
            }
            return true;
        }
        return true;
    }
}
