/*
 * Wraps an intercepted client close-window packet as an AntiCheatEvent for dispatch.
 */
package ObdaNix;

import com.comphenix.protocol.events.PacketEvent;

public class CloseWindowEvent extends AntiCheatEvent {
    public CloseWindowEvent(PacketEvent packetEvent) {
        super(packetEvent);
    }
}
