package ObdaNix;

import com.comphenix.protocol.events.PacketEvent;

public class ActivityRecorder extends PacketCheckEvent {
    public ActivityRecorder(PacketEvent event) {
        super(event);
        // Building this event records the current time as the player's lastAttackTime.
        PlayerDataManager.get(getPlayer().getUniqueId()).lastAttackTime = System.currentTimeMillis();
    }
}
