/*
 * Wraps a ProtocolLib packet event as an AntiCheatEvent with no extra fields.
 */
package ObdaNix;

import com.comphenix.protocol.events.PacketEvent;

public class BasicPacketWrapper extends AntiCheatEvent {
    public BasicPacketWrapper(PacketEvent packetEvent) {
        super(packetEvent);
    }
}
