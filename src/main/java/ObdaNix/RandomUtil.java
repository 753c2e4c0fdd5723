/*
 * Static shortcuts to the current thread's ThreadLocalRandom, so callers on different threads
 * share no generator state. The float range methods are built here from nextFloat and clamp
 * results that rounding pushes up to the border.
 */
package ObdaNix;

public class RandomUtil {
    public static double nextDouble(double border) {
        return java.util.concurrent.ThreadLocalRandom.current().nextDouble(border);
    }

    /**
     * The result lies between origin inclusive and border exclusive.
     */
    public static int nextInt(int origin, int border) {
        return java.util.concurrent.ThreadLocalRandom.current().nextInt(origin, border);
    }

    /**
     * Throws unless origin < border, so the inner check always holds.
     */
    public static float nextFloat(float origin, float border) {
        if (origin >= border)
            throw new IllegalArgumentException("The border must be greater than the beginning");
        float result = java.util.concurrent.ThreadLocalRandom.current().nextFloat();
        if (origin < border) {
            // Scaling can round up to border itself. For a positive border, decrementing its bit
            // pattern gives the largest float below it, so 1.0f becomes 0.99999994f.
            result = result * (border - origin) + origin;
            if (result >= border)
                result = Float.intBitsToFloat(Float.floatToIntBits(border) - 1);
        }
        return result;
    }

    /**
     * ThreadLocalRandom throws IllegalArgumentException unless border is positive.
     */
    public static int nextInt(int border) {
        return java.util.concurrent.ThreadLocalRandom.current().nextInt(border);
    }

    public static float nextFloat(float border) {
        if (border <= 0.0F)
            throw new IllegalArgumentException("the border must be greater than zero");
        float result = java.util.concurrent.ThreadLocalRandom.current().nextFloat() * border;
        return (result < border) ? result : Float.intBitsToFloat(Float.floatToIntBits(border) - 1);
    }

    public static double nextDouble(double origin, double border) {
        return java.util.concurrent.ThreadLocalRandom.current().nextDouble(origin, border);
    }

    public static double nextDouble() {
        return java.util.concurrent.ThreadLocalRandom.current().nextDouble();
    }

    public static boolean nextBoolean() {
        return java.util.concurrent.ThreadLocalRandom.current().nextBoolean();
    }

    public static float nextFloat() {
        return java.util.concurrent.ThreadLocalRandom.current().nextFloat();
    }
}
