/*
 * Records the current time as the player's last attack time whenever this event is constructed.
 */
package ObdaNix;

import com.comphenix.protocol.events.PacketEvent;

public class ActivityRecorder extends AntiCheatEvent {
    public ActivityRecorder(PacketEvent event) {
        super(event);
        PlayerAlertListener.getPlayerData(getPlayer().getUniqueId()).lastAttackTime = System.currentTimeMillis();
    }
}
