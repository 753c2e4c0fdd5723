/*
 * Counts attack actions from entity-use packets and, every 20 movement events, flags the player if
 * more than 20 attacks arrived in that window, then resets both counters. Movement events act as
 * the clock, so the window only advances while they keep arriving.
 */
package ObdaNix;

import com.comphenix.protocol.wrappers.EnumWrappers;

public class AutoClickerCheck extends Check
{
    private int clickTicks;
    private int clicks;

    @Override
    public void onEvent(AntiCheatEvent event) {
        if (event instanceof MovementEvent) {
            // movement packets arrive once per tick, so 20 of them span about one second
            if (++this.clickTicks >= 20) {
                // Exactly 20 attacks in one window passes, and 21 flags, with the count in the
                // message.
                if (this.clicks > 20) {
                    this.flag("Cps: " + this.clicks);
                }
                this.clicks = 0;
                this.clickTicks = 0;
            }
        }
        if (event instanceof UseEntityPacket) {
            final UseEntityPacket useEntityEvent = (UseEntityPacket)event;
            // Only attack actions raise the count, and other use actions are ignored.
            if (useEntityEvent.getAction() == EnumWrappers.EntityUseAction.ATTACK) {
                ++this.clicks;
            }
        }
    }

    public AutoClickerCheck(final PlayerData playerData) {
        super(playerData, CheckCategory2.Combat, "AutoClicker (A)", "AutoClicker-A", ReleaseStage.DEVELOPMENT);
        this.setActive(this.isEnabled());
    }
}
