/*
 * Handles the "help" subcommand by sending the colored help text from the message store to the
 * sender. It returns false if building or sending the message throws, and true otherwise.
 */
package ObdaNix;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

public class HelpCommand extends SubCommand
{
    @Override
    public boolean execute(final CommandSender sender, @NotNull final Command cmd, final String label, final String[] args) {
        try {
            sender.sendMessage(AlertMessages.Color(AlertMessages.getMessage("help")));
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    public HelpCommand() {
        super("help");
    }
}
