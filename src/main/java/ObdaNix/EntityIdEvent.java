/*
 * Reads an entity id from the packet's first numeric field, choosing the field type by server
 * version.
 */
package ObdaNix;

import com.comphenix.protocol.events.PacketEvent;

public class EntityIdEvent extends AntiCheatEvent {
    public long entityId;
    public EntityIdEvent(PacketEvent event) {
        super(event);
        // On v1_8_R3 the id is stored as an int and widened to long. Other versions read the first
        // long field.
        if (PlayerAlertListener.getServerVersion().equals(ServerVersion.v1_8_R3)) {
            entityId = event.getPacket().getIntegers().read(0);
        } else {
            entityId = event.getPacket().getLongs().read(0);
        }
    }
    public long getEntityId() {
        return this.entityId;
    }
}
