/*
 * Flags a player who is sprinting and blocking at the same time on a movement event. Each such
 * move adds one violation. When the count passes 10, the check flags and halves it, so 11 becomes
 * 5.5 and six more such moves flag again. Any other move takes off 0.25 while the count is
 * positive.
 */
package ObdaNix;

public class NoSlowCheck extends Check
{
    @Override
    public void onEvent(final AntiCheatEvent event) {
        if (event instanceof MovementEvent) {
            final MovementEvent mme = (MovementEvent)event;
            if (mme.getFromLocation() != null) {
                if (mme.getToLocation() == null) {
                    return;
                }
                if (mme.getPlayer().isSprinting() && mme.getPlayer().isBlocking()) {
                    // The current count is appended right after the text, with no separator.
                    this.sendDebug("Sprint while blocking" + this.violations);
                    if (++this.violations > 10.0) {
                        this.flag("Sprint while blocking");
                        this.violations /= 2.0;
                    }
                }
                else {
                    this.violations -= ((this.violations > 0.0) ? 0.25 : 0.0);
                }
            }
        }
    }
    
    public NoSlowCheck(final PlayerData playerData) {
        super(playerData, CheckCategory2.Movement, "NoSlow (A)", "NoSlow-A", ReleaseStage.DEVELOPMENT);
        this.setActive(this.isEnabled());
    }
}
