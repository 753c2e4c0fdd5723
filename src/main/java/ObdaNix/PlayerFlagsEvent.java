/*
 * Wraps a packet event and copies four boolean fields out of the packet when built, by index in
 * the order onGround, sprinting, sneaking, flying. The packet must hold at least four booleans.
 */
package ObdaNix;

import com.comphenix.protocol.events.PacketEvent;

import lombok.Getter;

public class PlayerFlagsEvent extends AntiCheatEvent {
    @Getter
    private final boolean sneaking, sprinting, flying;
    @Getter
    private final boolean onGround;

    public PlayerFlagsEvent(PacketEvent event) {
        super(event);
        this.onGround = event.getPacket().getBooleans().read(0);
        this.sprinting = event.getPacket().getBooleans().read(1);
        this.sneaking = event.getPacket().getBooleans().read(2);
        this.flying = event.getPacket().getBooleans().read(3);
    }
}
