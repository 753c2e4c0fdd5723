package ObdaNix;

import org.bukkit.entity.Player;

public class PlayerEvent extends AntiCheatEvent {

    private final double value;

    public double getValue() {
        return this.value;
    }
    /**
     * The distance is stored unchanged and read back through getValue.
     */
    public PlayerEvent(Player player, double distance) {
        super(player);
        this.value = distance;
    }
}
