/*
 * Decodes a relative entity move packet into its entity, ground flag, rotation and movement
 * deltas, all read once in the constructor. Rotation bytes are scaled to degrees. Deltas are
 * stored as raw integers, and the getters divide them by 32 to give blocks.
 */
package ObdaNix;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.entity.Entity;

public class EntityRelMovePacket extends AntiCheatEvent {

    public final Entity entity;
    public final boolean onGround;
    public final float yaw;
    public final int deltaX;
    public final int deltaY;
    public final int deltaZ;
    public final float pitch;
    public final PacketType packetType;

    public boolean isOnGround() {
        return this.onGround;
    }

    public float getYaw() {
        return this.yaw;
    }

    /**
     * Example: a raw deltaX of 16 returns 0.5.
     */
    public double getDeltaX() {
        return deltaX / 32.0;
    }

    public Entity getEntity() {
        return this.entity;
    }

    public double getDeltaZ() {
        return deltaZ / 32.0;
    }

    public EntityRelMovePacket(PacketEvent packetEvent) {
        super(packetEvent);

        this.packetType = packetEvent.getPacketType();
        // The entity is resolved in the packet player's world from the id in integer 0.
        this.entity = BlockUtil.getEntityById(packetEvent.getPlayer().getWorld(), packetEvent.getPacket().getIntegers().read(0));
        this.onGround = this.getPacket().getBooleans().read(0);
        // The integer product is taken before the float division, so a byte of 64 gives 64 * 360 /
        // 256 = 90 degrees; bytes are signed, so -64 gives -90.
        this.yaw = packetEvent.getPacket().getBytes().read(0) * 360 / 256F;
        this.pitch = packetEvent.getPacket().getBytes().read(1) * 360 / 256F;

        // Integer 0 is the entity id; integers 1 to 3 follow it.
        this.deltaX = this.getPacket().getIntegers().read(1);
        this.deltaY = this.getPacket().getIntegers().read(2);
        this.deltaZ = this.getPacket().getIntegers().read(3);
    }

    public double getDeltaY() {
        return this.deltaY / 32.0;
    }

    public float getPitch() {
        return this.pitch;
    }
}
