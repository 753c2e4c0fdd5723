/*
 * Event capturing an entity-use packet: the interaction action, the raw entity id, the target
 * entity resolved in the sender's current world, and the construction time.
 */
package ObdaNix;

import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.EnumWrappers;

import org.bukkit.entity.Entity;

public class UseEntityPacket extends AntiCheatEvent {
    private long timestamp;
    public int entityId;
    public Entity entity;
    public Entity target;
    public Entity targetCopy;
    public EnumWrappers.EntityUseAction action;

    public int getEntityId() {
        return this.entityId;
    }

    public Entity getTarget() {
        return this.target;
    }

    public EnumWrappers.EntityUseAction getAction() {
        return this.action;
    }

    public UseEntityPacket(PacketEvent event) {
        super(event);

        this.action = event.getPacket().getEntityUseActions().read(0);
        // The id comes from the packet's first integer field.
        this.entityId = event.getPacket().getIntegers().read(0);
        this.target = event.getPacket().getEntityModifier(event.getPlayer().getWorld()).read(0);
        // targetCopy holds the same reference as target, not a separate copy of the entity.
        this.targetCopy = this.target;
        this.timestamp = System.currentTimeMillis();
    }
}
