/*
 * A mutable two-dimensional point of doubles with Lombok accessors, an angle helper and in-place
 * addition.
 */
package ObdaNix;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class DoublePoint implements Cloneable {
    private double x, y;

    /**
     * Passing the x difference first measures the angle from the +y axis toward +x. A point one
     * unit along +x gives π/2, and one unit along +y gives 0.
     */
    public double angleTo(DoublePoint point) {
        return Math.atan2(point.x - this.x, point.y - this.y);
    }

    /**
     * Changes this point in place and leaves the argument unchanged.
     */
    public void add(DoublePoint point) {
        this.x += point.x;
        this.y += point.y;
    }

    public DoublePoint clone() {
        return new DoublePoint(this.x, this.y);
    }

    @Override
    public String toString() {
        return "Point{p1=" + this.x + ", p2=" + this.y + '}';
    }

    public DoublePoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public DoublePoint() {
    }
}
