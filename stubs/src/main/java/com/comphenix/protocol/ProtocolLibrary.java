// Stand-in for ProtocolLib's ProtocolLibrary: one packet manager per JVM, created on first call.
package com.comphenix.protocol;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import org.bukkit.craftbukkit.v1_8_R3.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public final class ProtocolLibrary {
    private static Manager manager;

    private ProtocolLibrary() {
    }

    public static synchronized ProtocolManager getProtocolManager() {
        if (manager == null) {
            manager = new Manager();
        }
        return manager;
    }

    /** The packet manager; receiving() and sending() are the host's side (CraftServer.receive/send). */
    public static final class Manager implements ProtocolManager {
        private final List<PacketAdapter> listeners = new CopyOnWriteArrayList<>();

        private Manager() {
        }

        @Override
        public void addPacketListener(PacketAdapter listener) {
            listeners.add(listener);
        }

        @Override
        public void removePacketListeners(Plugin plugin) {
            listeners.removeIf(l -> l.getPlugin() == plugin);
        }

        @Override
        public void sendServerPacket(Player receiver, PacketContainer packet) {
            sending(receiver, packet);
        }

        /** Sending listeners, then the packet is recorded on the player unless a listener cancelled it. */
        public void sending(Player receiver, PacketContainer packet) {
            if (dispatch(receiver, packet, false) && receiver instanceof CraftPlayer p) {
                p.received.add(packet);
            }
        }

        /** Receiving listeners; returns false when one cancelled the packet. */
        public boolean receiving(Player sender, PacketContainer packet) {
            return dispatch(sender, packet, true);
        }

        // Listeners of the packet's type, by priority (LOWEST first), registration order within one;
        // an exception in one is logged and the next one still runs.
        private boolean dispatch(Player player, PacketContainer packet, boolean receiving) {
            List<PacketAdapter> ordered = new ArrayList<>(listeners);
            ordered.sort(Comparator.comparing(PacketAdapter::getPriority));
            PacketEvent event = new PacketEvent(packet, player);
            for (PacketAdapter listener : ordered) {
                if (!listener.getTypes().contains(packet.getType())) {
                    continue;
                }
                try {
                    if (receiving) {
                        listener.onPacketReceiving(event);
                    } else {
                        listener.onPacketSending(event);
                    }
                } catch (RuntimeException e) {
                    Logger.getLogger("ProtocolLib").log(Level.SEVERE, "Unhandled exception in "
                            + (receiving ? "onPacketReceiving" : "onPacketSending") + " for " + packet.getType(), e);
                }
            }
            return !event.isCancelled();
        }
    }
}
