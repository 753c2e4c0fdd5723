/*
 * Cancellable Bukkit event describing one flag: the player, the CheckContext of the check that
 * fired, a verbose message and a multiplier. The constructors that omit values default to an empty
 * message and a multiplier of 1.
 */
package ObdaNix;

import lombok.Getter;
import lombok.Setter;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.NotNull;

public class FlagEvent extends Event implements Cancellable {
    @Getter
    private final Player player;
    private boolean cancelled;
    /**
     * One static HandlerList is returned from both getHandlers and getHandlerList, since Bukkit
     * finds listeners through the static method.
     */
    private static final HandlerList handlers;
    @Getter
    @Setter
    private String verbose;

    @Getter
    @Setter
    private float multiplier;
    private final CheckContext checkContext;

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

    public FlagEvent(Player player, CheckContext checkContext) {
        this.player = player;
        this.checkContext = checkContext;
        verbose = "";
        multiplier = 1;
    }

    @Override
    public void setCancelled(boolean b) {
        cancelled = b;
    }

    @Override
    @NotNull
    public HandlerList getHandlers() {
        return FlagEvent.handlers;
    }

    public static HandlerList getHandlerList() {
        return FlagEvent.handlers;
    }

    static {
        handlers = new HandlerList();
    }

    public FlagEvent(Player player, CheckContext checkContext, String verbose, Number multiplier) {
        this.player = player;
        this.checkContext = checkContext;
        this.verbose = verbose;
        // The multiplier must arrive boxed as a Float; any other Number type makes this cast throw
        // ClassCastException.
        this.multiplier = (Float) multiplier;
    }

    public FlagEvent(Player player, CheckContext checkContext, String verbose) {
        this.player = player;
        this.checkContext = checkContext;
        this.verbose = verbose;
        multiplier = 1;
    }

    public CheckContext getCheckAPI() {
        return checkContext;
    }

}
