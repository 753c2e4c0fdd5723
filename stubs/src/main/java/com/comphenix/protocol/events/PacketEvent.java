// Stand-in for ProtocolLib's PacketEvent: a packet on its way from or to one player.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import org.bukkit.entity.Player;

public class PacketEvent {
    private final PacketContainer packet;
    private final Player player;
    private volatile boolean cancelled;

    public PacketEvent(PacketContainer packet, Player player) {
        this.packet = packet;
        this.player = player;
    }

    public PacketContainer getPacket() {
        return packet;
    }

    public Player getPlayer() {
        return player;
    }

    public PacketType getPacketType() {
        return packet.getType();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * This stub never refuses, while ProtocolLib throws IllegalStateException when the event is
     * read-only.
     */
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
