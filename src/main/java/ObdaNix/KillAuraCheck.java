/*
 * Registers a combat check at its ban violation level; onEvent ignores every event.
 */
package ObdaNix;

public class KillAuraCheck extends Check {

    public KillAuraCheck(PlayerData playerData) {
        super(playerData, CheckCategory2.Combat, "Killaura (A)", "Killaura-A",ReleaseStage.DEVELOPMENT);

        this.setViolationLevel(getBanVL());
    }

    @Override
    public void onEvent(AntiCheatEvent event) {

    }
}
