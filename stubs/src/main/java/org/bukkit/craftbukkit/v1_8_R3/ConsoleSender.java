// Stand-in for CraftBukkit's console: holds every permission and records what it is sent.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.command.ConsoleCommandSender;

public class ConsoleSender implements ConsoleCommandSender {
    /** Messages sent to the console. */
    public final List<String> messages = new CopyOnWriteArrayList<>();
    /** Command lines dispatched by the console that the stand-in does not know (not executed). */
    public final List<String> commands = new CopyOnWriteArrayList<>();

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }
}
