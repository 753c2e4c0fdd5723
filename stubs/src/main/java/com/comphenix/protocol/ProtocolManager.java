// Stand-in for ProtocolLib's ProtocolManager: only the members the plugin calls.
package com.comphenix.protocol;

import java.lang.reflect.InvocationTargetException;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public interface ProtocolManager {
    void addPacketListener(PacketAdapter listener);

    void removePacketListeners(Plugin plugin);

    /** Runs the sending listeners of the packet's type, then delivers it to the player unless cancelled. */
    void sendServerPacket(Player receiver, PacketContainer packet) throws InvocationTargetException;
}
