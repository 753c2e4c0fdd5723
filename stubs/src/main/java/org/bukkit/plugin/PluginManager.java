// Stand-in for Bukkit's PluginManager: only the members the plugin calls.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
    /** Registers every @EventHandler method of the listener (one Event-subtype parameter). */
    void registerEvents(Listener listener, Plugin plugin);

    /** Calls, in registration order, each handler whose parameter type the event is an instance of. */
    void callEvent(Event event);

    Plugin getPlugin(String name);
}
