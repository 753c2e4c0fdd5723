package ObdaNix;

import com.comphenix.protocol.events.PacketEvent;

/**
 * A server ENTITY_VELOCITY packet aimed at the player's own entity.
 */
public class PositionEvent extends AntiCheatEvent {
    private final PositionSnapshot snapshot;

    public PositionEvent(PacketEvent event) {
        super(event);
        // Integer fields 1 to 3 are the velocity in 1/8000 block per tick; field 2 is its Y part.
        this.snapshot = new PositionSnapshot(event.getPacket().getIntegers().read(2) / 8000.0D);
    }

    public PositionSnapshot getSnapshot() {
        return this.snapshot;
    }
}
