/*
 * Wraps a packet event and reads its first integer field as an entity id once, at construction.
 */
package ObdaNix;

import com.comphenix.protocol.events.PacketEvent;

public class EntityIdPacket extends AntiCheatEvent {

    public int entityId;

    public EntityIdPacket(PacketEvent packetEvent) {
        super(packetEvent);

        this.entityId = this.getPacket().getIntegers().read(0);
    }

    public int getEntityId() {
        return entityId;
    }
}
