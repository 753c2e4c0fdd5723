/*
 * Event holding the player action read from the packet's first action field at construction; the
 * field is final and cannot change afterwards.
 */
package ObdaNix;

import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.EnumWrappers;

public class PlayerActionPacket extends AntiCheatEvent {
    private final EnumWrappers.PlayerAction action;

    public EnumWrappers.PlayerAction getAction() {
        return this.action;
    }

    public PlayerActionPacket(PacketEvent event) {
        super(event);
        this.action = event.getPacket().getPlayerActions().read(0);
    }
}
