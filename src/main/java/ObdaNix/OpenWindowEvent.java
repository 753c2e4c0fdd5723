/*
 * Wraps an outgoing server open-window packet as an AntiCheatEvent for dispatch.
 */
package ObdaNix;

import com.comphenix.protocol.events.PacketEvent;

public class OpenWindowEvent extends AntiCheatEvent {
    public OpenWindowEvent(PacketEvent packetEvent) {
        super(packetEvent);
    }
}
