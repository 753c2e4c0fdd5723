/*
 * Holds a long read from the packet's first numeric field once, at construction.
 */
package ObdaNix;

import com.comphenix.protocol.events.PacketEvent;

public class LongValueEvent extends AntiCheatEvent {
    public long value;
    public long getValue() {
        return this.value;
    }
    public LongValueEvent(PacketEvent event) {
        super(event);
        // v1_8_R3 packets carry this value as an int. Other versions carry it as a long.
        if (PlayerAlertListener.getServerVersion().equals(ServerVersion.v1_8_R3)) {
            value = event.getPacket().getIntegers().read(0);
        } else {
            value = event.getPacket().getLongs().read(0);
        }
    }
}
