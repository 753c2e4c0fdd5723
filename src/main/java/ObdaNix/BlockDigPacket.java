/*
 * Event wrapping a block-dig packet; it reads the block position and dig type from the packet
 * once, at construction, so checks can use plain getters afterwards.
 */
package ObdaNix;

import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.comphenix.protocol.wrappers.EnumWrappers;

public class BlockDigPacket extends AntiCheatEvent {
    public BlockPosition blockPosition;
    public EnumWrappers.PlayerDigType digType;

    public EnumWrappers.PlayerDigType getDigType() {
        return this.digType;
    }

    public BlockPosition getBlockPosition() {
        return this.blockPosition;
    }

    public BlockDigPacket(PacketEvent event) {
        super(event);

        // Both reads use index 0, the first field of each type in the packet.
        this.blockPosition = event.getPacket().getBlockPositionModifier().read(0);
        this.digType = event.getPacket().getPlayerDigTypes().read(0);
    }
}
