/*
 * A movement check in the development stage that registers under the Movement category with its
 * display and config names.
 */
package ObdaNix;

public class NoSlowCCheck extends Check {

    public NoSlowCCheck(PlayerData playerData) {
        super(playerData, CheckCategory2.Movement, "NoSlow (C)", "NoSlow-C", ReleaseStage.DEVELOPMENT);
        // Starts a new violation level, capped at this check's configured threshold.
        setViolationLevel(getBanVL());
    }

    @Override
    public void onEvent(AntiCheatEvent event) {
        if (event instanceof MovementEvent) {
            MovementEvent moveEvent = (MovementEvent) event;
            // Only MovementEvent is handled, and an event missing either its from or to location
            // returns early. All other event types are ignored.
            if (moveEvent.getFromLocation() == null || moveEvent.getToLocation() == null) return;
        }
    }
}
