/*
 * Base for named subcommands. The name is lowercased once at construction, and subclasses
 * implement execute.
 */
package ObdaNix;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

public abstract class SubCommand {

    private final String name;

    public String getName() {
        return name;
    }

    public SubCommand(String name) {
        this.name = name.toLowerCase();
    }

    public abstract boolean execute(CommandSender sender, @NotNull Command cmd, String label, String[] args);
}
