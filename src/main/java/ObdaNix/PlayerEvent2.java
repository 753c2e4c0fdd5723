/*
 * An event tied to a player rather than a packet; the ping task creates one for each online player
 * on every tick.
 */
package ObdaNix;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class PlayerEvent2 extends AntiCheatEvent {

    public Player player;

    public PlayerEvent2(Player player) {
        super(player);
        this.player = player;
    }

    @Override
    @NotNull
    public Player getPlayer() {
        // The field is public and mutable, so a null assigned after construction makes getPlayer
        // throw IllegalStateException.
        if (this.player == null) {
            throwNotNull(0);
        }

        return this.player;
    }

    private static void throwNotNull(int i) {
        String s = String.format("@NotNull method %s.%s must not return null", "exampledev/uwuac/util/events/global/server/ServerTick", "getPlayer");
        throw new IllegalStateException(s);
    }

}
