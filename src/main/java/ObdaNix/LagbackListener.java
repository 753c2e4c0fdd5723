/*
 * On each move of a player in the shared exempt set, pulls them back to the move's start point and
 * damages them by their fall distance when the lagback setting is normal, ignoring case. A
 * per-player counter then releases them from the exempt set.
 */
package ObdaNix;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class LagbackListener implements Listener {

    public final Map<Player, Integer> lagbackCount = new HashMap<>();

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        if (Check.isExempt(event.getPlayer())) {
            if (!Check.exemptPlayers.isEmpty()) {
                // The setting is read through LagbackConfig's cache and lowercased with the root
                // locale, so NORMAL also matches.
                if (LagbackConfig.getValue("lagback").toString().toLowerCase(Locale.ROOT).equals("normal")) {
                    event.setTo(event.getFrom());
                    event.getPlayer().damage(event.getPlayer().getFallDistance());
                }

                // Each player has his own count. On his seventh move it resets and removes him
                // from the exempt set.
                if (this.lagbackCount.merge(event.getPlayer(), 1, Integer::sum) > 6) {
                    this.lagbackCount.remove(event.getPlayer());
                    Check.exemptPlayers.remove(event.getPlayer());
                }
            }
        }
    }
}
