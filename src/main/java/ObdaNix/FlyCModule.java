/*
 * A movement-category check, registered in development stage, that receives anti-cheat events and
 * narrows them to movement events carrying both a from and a to location.
 */
package ObdaNix;

public class FlyCModule extends Check {
    @Override
    public void onEvent(AntiCheatEvent event) {
        if (event instanceof MovementEvent) {
            MovementEvent moveEvent = (MovementEvent) event;

            if (moveEvent.getFromLocation() != null && moveEvent.getToLocation() != null) {

            }
        }
    }

    public FlyCModule(PlayerData playerData) {
        super(playerData, CheckCategory2.Movement, "Fly (C)", "Fly-C", ReleaseStage.DEVELOPMENT);
        this.setViolationLevel(this.getViolationLevel());
    }

}
