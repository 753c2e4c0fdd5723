/*
 * Holds a float bounded by min and max. add and the three-argument constructor clamp the value,
 * while the two-argument constructor and reset set it to min.
 */
package ObdaNix;

public class ClampedFloat {
    public final float max;
    public final float min;
    /**
     * value is public, so writing it directly skips clamping until clamp is called.
     */
    public float value;

    public float getMin() {
        return this.min;
    }

    public void add(float in) {
        this.value += in;
        this.clamp();
    }

    /**
     * min is a boxed Float, so passing null throws a NullPointerException on unboxing.
     */
    public ClampedFloat(Float min, float max) {
        this.min = min;
        this.max = max;
        this.value = min;
    }

    public void clamp() {
        // Example: with min 0 and max 10, a value of 12 becomes 10 and -3 becomes 0.
        this.value = Math.min(this.max, Math.max(this.min, this.value));
    }

    public float getMax() {
        return this.max;
    }

    public ClampedFloat(float min, float max, float value) {
        this.min = min;
        this.max = max;
        this.value = value;
        this.clamp();
    }

    public float getValue() {
        return this.value;
    }

    public void reset() {
        this.value = this.min;
    }
}
