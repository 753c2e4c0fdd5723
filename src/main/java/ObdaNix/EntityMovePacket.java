/*
 * Wraps an outgoing entity movement or look packet. It reads the entity id from the first integer
 * field and resolves it to an entity in the receiving player's world. Relative move packets fill
 * the three delta bytes, and look packets fill yaw and pitch from the angle bytes. For packets
 * without angles, the resolved entity's current yaw and pitch are used. Anything left unset stays
 * zero.
 */
package ObdaNix;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.entity.Entity;

public class EntityMovePacket extends AntiCheatEvent
{
    public byte deltaX;
    public byte deltaY;
    public byte deltaZ;
    public final PacketType packetType;
    public final Entity target;
    public float yaw;
    public float pitch;
    
    public float getPitch() {
        return this.pitch;
    }
    
    public float getYaw() {
        return this.yaw;
    }
    
    // relative moves are sent in 1/32 block units
    public double getDeltaY() {
        // A byte spans -128 to 127, so one packet moves an entity between -4 and about 3.97 blocks
        // per axis; for example, 16 gives 0.5 blocks.
        return this.deltaY / 32.0;
    }
    
    public EntityMovePacket(final PacketEvent event) {
        super(event);
        this.yaw = 0.0f;
        this.pitch = 0.0f;
        this.deltaX = 0;
        this.deltaY = 0;
        this.deltaZ = 0;
        this.packetType = event.getPacketType();
        // The result can be null, as the check further down allows; in that case packets without
        // angles keep zero yaw and pitch.
        this.target = BlockUtil.getEntityById(event.getPlayer().getWorld(), event.getPacket().getIntegers().read(0));
        if (event.getPacketType().equals(PacketType.Play.Server.REL_ENTITY_MOVE_LOOK) || event.getPacketType().equals(PacketType.Play.Server.REL_ENTITY_MOVE)) {
            // Only the two relative move types carry deltas, so ENTITY_LOOK keeps all three at
            // zero.
            this.deltaX = this.getPacket().getBytes().read(0);
            this.deltaY = this.getPacket().getBytes().read(1);
            this.deltaZ = this.getPacket().getBytes().read(2);
        }
        if (event.getPacketType().equals(PacketType.Play.Server.REL_ENTITY_MOVE_LOOK) || event.getPacketType().equals(PacketType.Play.Server.ENTITY_LOOK)) {
            // Angles use one byte per full turn, so a byte of 64 gives 64 * 360 / 256 = 90
            // degrees. They follow the three delta bytes, which look packets leave at 0.
            this.yaw = event.getPacket().getBytes().read(3) * 360.0f / 256.0f;
            this.pitch = event.getPacket().getBytes().read(4) * 360.0f / 256.0f;
        }
        else if (this.target != null) {
            this.yaw = this.target.getLocation().getYaw();
            this.pitch = this.target.getLocation().getPitch();
        }
    }
    
    public Entity getTarget() {
        return this.target;
    }
    
    public double getDeltaX() {
        return this.deltaX / 32.0;
    }
    
    public double getDeltaZ() {
        return this.deltaZ / 32.0;
    }
}
