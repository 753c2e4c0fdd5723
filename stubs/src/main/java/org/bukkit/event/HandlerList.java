// Stand-in for Bukkit's HandlerList: a plain marker each event class keeps statically; the host's
// plugin manager does the dispatching.
package org.bukkit.event;

public class HandlerList {
}
