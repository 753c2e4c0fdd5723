package ObdaNix;

import java.util.Locale;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class LagbackListener implements Listener {

    public int lagbackCount;

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        if (Check.isExempt(event.getPlayer())) {
            if (!Check.exemptPlayers.isEmpty()) {
                if (LagbackConfig.getValue("lagback").toString().toLowerCase(Locale.ROOT).equals("normal")) {
                    event.setTo(event.getFrom());
                    event.getPlayer().damage(event.getPlayer().getFallDistance());
                }

                // The counter is shared by all players. On the seventh call it resets and removes
                // this player from the exempt set.
                if (this.lagbackCount++ > 5) {
                    this.lagbackCount = 0;
                    Check.exemptPlayers.remove(event.getPlayer());
                }
            }
        }
    }
}
