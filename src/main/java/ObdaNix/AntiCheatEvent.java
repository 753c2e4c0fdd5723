/*
 * Wraps either a ProtocolLib packet event or a bare player, giving checks one event type to
 * receive. Packet-based subclasses read their fields from the wrapped packet.
 */
package ObdaNix;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AntiCheatEvent {
    public final PacketEvent event;
    public final Player player;
    public @NotNull Player getPlayer() {
        return player;
    }
    public PacketContainer getPacket(){
        return this.event.getPacket();
    }
    /**
     * The player is taken from the packet event, so the two always refer to the same connection.
     */
    public AntiCheatEvent(PacketEvent event) {
        this.event = event;
        this.player = this.event.getPlayer();
    }
    public @Nullable PacketEvent getPacketEvent() {
        return this.event;
    }

    /**
     * Player-only events leave event null, so getPacketEvent returns null and getPacket cannot be
     * used on them.
     */
    public AntiCheatEvent(Player player) {
        this.event = null;
        this.player = player;
    }
}
