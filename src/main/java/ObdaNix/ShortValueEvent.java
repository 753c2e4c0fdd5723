/*
 * Reads the first short of the packet once and exposes it through a Lombok getter.
 */
package ObdaNix;

import com.comphenix.protocol.events.PacketEvent;

import lombok.Getter;

@Getter
public class ShortValueEvent extends AntiCheatEvent {
    private final short value = this.event.getPacket().getShorts().read(0);
    public ShortValueEvent(PacketEvent event) {
        super(event);
    }
}
