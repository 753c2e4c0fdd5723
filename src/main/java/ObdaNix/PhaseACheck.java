/*
 * Flags a player who keeps moving horizontally on the ground while the block at eye level is solid
 * and occluding and its material name lacks "STAINED". Each such move adds one violation and any
 * other move takes off a quarter, so from zero the second qualifying move in a row (score 2, above
 * 1) calls flag.
 */
package ObdaNix;

import org.bukkit.Material;
import org.bukkit.block.Block;

public class PhaseACheck extends Check {
    public PhaseACheck(PlayerData playerData) {
        super(playerData, CheckCategory2.World, "Phase (A)", "Phase-A", ReleaseStage.DEVELOPMENT);
        this.setActive(this.isEnabled());
    }

    public Block block;

    @Override
    public void onEvent(AntiCheatEvent event) {
        if (event instanceof MovementEvent) {
            MovementEvent movementEvent = (MovementEvent) event;

            if (movementEvent.getToLocation() == null || movementEvent.getFromLocation() == null) return;

            try {
                // block at the player's eye level
                block = movementEvent.getToLocation().toLocation().clone()
                        .add(0.0, event.getPlayer().getEyeHeight(), 0.0).getBlock();

            } catch (Exception ignored) {

            }

            // Spectators whose eye-level block is empty are skipped before any scoring.
            if (event.getPlayer().getGameMode().name().contains("SPECTATOR") && block.isEmpty()) return;

            Material material = block.getType();

            boolean blockNear = material.isOccluding() && material.isSolid() && !material.name().contains("STAINED");

            if (!blockNear || movementEvent.getPlayer().isInsideVehicle() || !movementEvent.isOnGround() || movementEvent.getPlayerData().isTimedOut()
                    || !(movementEvent.getHorizontalDistance() > 0.25)) {
                // Decay only runs while the score is positive.
                if (violations > 0)
                    violations -= 0.25;
            } else {
                if ((violations += 1) > 1) {
                    flag();
                }
            }
        }
    }
}
