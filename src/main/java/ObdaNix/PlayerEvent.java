package ObdaNix;

import org.bukkit.entity.Player;

public class PlayerEvent extends AntiCheatEvent {

    private final double value;

    public double getValue() {
        return this.value;
    }
    /**
     * The ping in milliseconds is stored unchanged and read back through getValue.
     */
    public PlayerEvent(Player player, double pingMillis) {
        super(player);
        this.value = pingMillis;
    }
}
