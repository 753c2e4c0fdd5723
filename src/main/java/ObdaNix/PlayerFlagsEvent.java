package ObdaNix;

import com.comphenix.protocol.events.PacketEvent;

import lombok.Getter;

public class PlayerFlagsEvent extends AntiCheatEvent {
    @Getter
    private final boolean sneaking, sprinting, flying;
    @Getter
    private final boolean onGround;

    /**
     * Reads the packet's first four booleans in order onGround, sprinting, sneaking, flying; fewer
     * than four makes a read fail.
     */
    public PlayerFlagsEvent(PacketEvent event) {
        super(event);
        this.onGround = (boolean) event.getPacket().getBooleans().read(0);
        this.sprinting = (boolean) event.getPacket().getBooleans().read(1);
        this.sneaking = (boolean) event.getPacket().getBooleans().read(2);
        this.flying = (boolean) event.getPacket().getBooleans().read(3);
    }
}
