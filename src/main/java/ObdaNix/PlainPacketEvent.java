/*
 * A packet event that carries no parsed fields, for checks that only need the packet itself.
 */
package ObdaNix;

import com.comphenix.protocol.events.PacketEvent;

public class PlainPacketEvent extends AntiCheatEvent {
    public PlainPacketEvent(PacketEvent event) {
        super(event);
    }
}
