package ObdaNix;

/**
 * The vertical part of a velocity the server gave the player, in blocks per tick.
 */
public class PositionSnapshot {
    private final double deltaY;

    public PositionSnapshot(double deltaY) {
        this.deltaY = deltaY;
    }

    public double getDeltaY() {
        return this.deltaY;
    }
}
