/*
 * Exposes the packet's first short through a Lombok getter.
 */
package ObdaNix;

import com.comphenix.protocol.events.PacketEvent;

import lombok.Getter;

@Getter
public class ShortPacketEvent extends AntiCheatEvent {
    /**
     * Field initializers run after super returns, so event is already set here.
     */
    private final short value = this.event.getPacket().getShorts().read(0);
    public ShortPacketEvent(PacketEvent event) {
        super(event);
    }
}
