/*
 * Thin view over one Check that forwards its name, config path, violation level and group, plus
 * the player taken from the check's player data.
 */
package ObdaNix;

import org.bukkit.entity.Player;

public class CheckContext {
    public final Check check;

    public String getCheckName() {
        return this.check.getName();
    }

    public String getConfigPath() {
        return this.check.getConfigPath();
    }

    public CheckContext(Check check) {
        this.check = check;
    }

    public ClampedFloat getViolationData() {
        return this.check.getViolationLevel();
    }

    public Player getPlayer() {
        return this.check.getPlayerData().getPlayer();
    }

    public CheckCategory2 getCategory() {
        return this.check.getGroup();
    }
}
