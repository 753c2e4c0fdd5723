package ObdaNix;

/**
 * An axis-aligned box; a box built from one point has no size until another box is added to it.
 */
public class BoundingBox {
    private double minX, maxX, minY, maxY, minZ, maxZ;

    public BoundingBox(double x, double y, double z) {
        this(x, x, y, y, z, z);
    }

    public BoundingBox(double minX, double maxX, double minY, double maxY, double minZ, double maxZ) {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        this.minZ = minZ;
        this.maxZ = maxZ;
    }

    /**
     * Adds the other box's bounds to these, in place, and returns this box.
     */
    public BoundingBox add(BoundingBox other) {
        this.minX += other.minX;
        this.maxX += other.maxX;
        this.minY += other.minY;
        this.maxY += other.maxY;
        this.minZ += other.minZ;
        this.maxZ += other.maxZ;
        return this;
    }

    /**
     * Horizontal distance from the point to the nearest side of the box; 0 inside it.
     */
    public double distanceTo(double x, double z) {
        double dx = Math.max(0.0D, Math.max(this.minX - x, x - this.maxX));
        double dz = Math.max(0.0D, Math.max(this.minZ - z, z - this.maxZ));
        return Math.hypot(dx, dz);
    }
}
