/*
 * Static numeric helpers: vector length, angle conversion, sine and cosine, distinct counts,
 * greatest common divisors, mean, sample standard deviation and an overflow-resistant hypotenuse.
 * The methods share only constants. hypot relies on highWord, withHighWord and pow2 to split its
 * operands and undo its rescaling. sin and cos try a class located at runtime before falling back
 * to java.lang.Math.
 */
package ObdaNix;

import com.google.common.collect.Iterables;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashSet;

public final class MathUtil {
    private static final double DEGREES_PER_RADIAN = 57.29577951308232D;

    private static final double SCALE_UP = 4.149515568880993E180D;

    private static final int EXPONENT_BIAS = 1023;
    /**
     * Mask of a double's exponent bits, which clears the sign and mantissa after pow2 shifts in
     * the biased exponent.
     */
    private static final long POSITIVE_INFINITY_BITS = 9218868437227405312L;
    private static final int MANTISSA_BITS = 53;

    private static final double RADIANS_PER_DEGREE = 0.017453292519943295D;
    private static final double SCALE_DOWN = 2.409919865102884E-181D;

    private static final double POSITIVE_INFINITY = 1.0D / 0.0;

    public static double norm(double... vector) {
        double total = 0D;
        for (double component : vector)
            total += component * component;
        return Math.sqrt(total);
    }

    public static double toRadians(double value) {
        return value * RADIANS_PER_DEGREE;
    }

    public static float sin(float value) {
        try {
            // The class is resolved by name on each call and invoked reflectively; any Exception,
            // such as a missing class or method, falls back to Math.sin.
            Class mathHelper = ClassLookup.lookup("MathHelper");
            assert mathHelper != null;
            return (float) mathHelper.getMethod("sin", float.class).invoke(mathHelper, value);
        }
        catch (Exception ignored) {
            return (float) Math.sin(value);
        }
    }

    public static float cos(float value) {
        try {
            Class mathHelper = ClassLookup.lookup("MathHelper");
            assert mathHelper != null;
            return (float) mathHelper.getMethod("cos", float.class).invoke(mathHelper, value);
        }
        catch (Exception ignored) {
            return (float) Math.cos(value);
        }
    }

    public static int countDistinct(Collection<?> values) {
        return new HashSet<>(values).size();
    }

    private MathUtil() {
    }

    /**
     * Writes n + 1023 into the exponent field with a zero mantissa, giving exactly 2^n, so n = 0
     * gives 1.0 and n = 3 gives 8.0.
     */
    public static double pow2(int n) {
        assert (n >= -1022 && n <= 1023);
        return Double.longBitsToDouble(n + 1023L << 52 & POSITIVE_INFINITY_BITS);
    }

    private static int highWord(double x) {
        long bits = Double.doubleToRawLongBits(x);
        return (int) (bits >> 32);
    }

    public static int gcd(int p, int q) {
        return gcdFrom(0, p, q);
    }

    /**
     * Both arguments are truncated toward zero first, so gcd(4.9f, 2.5f) computes gcd(4, 2) = 2.
     */
    public static float gcd(float p, float q) {
        return gcd((int) p, (int) q);
    }

    /**
     * Binary GCD: an operand at or below zeroValue returns the other one. Otherwise both shed
     * their factors of two, the larger odd part is reduced by the smaller until they are equal,
     * and the shared twos are restored. For gcd(12, 18) the odd parts are 3 and 9 with one common
     * two; 9 - 3 = 6 becomes 3, and the result is 3 << 1 = 6.
     */
    public static int gcdFrom(int zeroValue, int p, int q) {
        if (q <= zeroValue)
            return p;
        if (p <= zeroValue) {
            return q;
        }
        int pTwos = Integer.numberOfTrailingZeros(p);
        int qTwos = Integer.numberOfTrailingZeros(q);
        p >>>= pTwos;
        q >>>= qTwos;
        int commonTwos = Math.min(pTwos, qTwos);
        while (p != q) {
            // Adding MIN_VALUE to both sides makes this an unsigned comparison.
            if (p + Integer.MIN_VALUE > q + Integer.MIN_VALUE) {
                p -= q;
                p >>>= Integer.numberOfTrailingZeros(p);
            }
            else {
                q -= p;
                q >>>= Integer.numberOfTrailingZeros(q);
            }
        }
        return p << commonTwos;
    }

    private BigDecimal roundToScale(final float f, final int scale) {
        // Rounding starts from Float.toString, which keeps the short decimal form, so 2.345f at
        // scale 2 becomes 2.35.
        BigDecimal bigDecimal = new BigDecimal(Float.toString(f));
        bigDecimal = bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP);
        return bigDecimal;
    }

    private static double withHighWord(double x, int highWord) {
        long bits = Double.doubleToRawLongBits(x);
        return Double.longBitsToDouble((bits & 4294967295L) | ((long) highWord << 32));
    }

    public static double toDegrees(double angrad) {
        return angrad * DEGREES_PER_RADIAN;
    }

    /**
     * Divides by n - 1, so a single value gives 0 / 0 and hence NaN. For 2, 4, 6 the mean is 4,
     * the squares sum to 8, 8 / 2 = 4, and the result is 2.0.
     */
    public static double standardDeviation(Collection<? extends Number> nums) {
        double sum = 0;
        for (Number d : nums)
            sum += d.doubleValue();
        double average = sum / nums.size();
        double sqrSum = 0;
        for (Number d : nums)
            sqrSum += (Math.pow(d.doubleValue() - average, 2.0D));
        return Math.sqrt(sqrSum / (nums.size() - 1));
    }

    /**
     * With zeroValue 0, (48, 18) recurses through (18, 12), (12, 6) and (6, 0), then returns 6.
     */
    public static long remainderChain(long zeroValue, long p, long q) {
        if (q <= zeroValue)
            return p;
        return remainderChain(zeroValue, q, p % q);
    }

    /**
     * Orders the operands so x >= y, rescales extreme values, squares in split high and low halves
     * for precision, and multiplies the result back by pow2(scaleExp).
     */
    public static strictfp double hypot(double x, double y) {
        x = Math.abs(x);
        y = Math.abs(y);
        if (Double.isFinite(x) && Double.isFinite(y)) {
            if (y > x) {
                double tmp = x;
                x = y;
                y = tmp;
            }
            assert (x >= y);
            int xHigh = highWord(x);
            int yHigh = highWord(y);
            // A gap this large in the high words means y cannot change the result, so the plain
            // sum is returned.
            if (xHigh - yHigh > 62914560)
                return x + y;
            int scaleExp = 0;
            if (x > 3.2733937296446915E150D) {
                xHigh -= 629145600;
                yHigh -= 629145600;
                x *= SCALE_DOWN;
                y *= SCALE_DOWN;
                scaleExp += 600;
            }
            if (y < 3.054936363499605E-151D) {
                if (y < Double.MIN_NORMAL) {
                    if (y == 0.0D)
                        return x;
                    double bigNum = 4.49423283715579E307D;
                    y *= bigNum;
                    x *= bigNum;
                    scaleExp -= 1022;
                }
                else {
                    xHigh += 629145600;
                    yHigh += 629145600;
                    x *= SCALE_UP;
                    y *= SCALE_UP;
                    scaleExp -= 600;
                }
            }
            double hypSquared = x - y;
            if (hypSquared > y) {
                double xhi = withHighWord(0.0D, xHigh);
                double xlo = x - xhi;
                hypSquared = Math.sqrt(xhi * xhi - (y * -y - xlo * (x + xhi)));
            }
            else {
                x += x;
                double yhi = withHighWord(0.0D, yHigh);
                double ylo = y - yhi;
                double xhi = withHighWord(0.0D, xHigh + 1048576);
                double xlo = x - xhi;
                hypSquared = Math.sqrt(xhi * yhi - (hypSquared * -hypSquared - (xhi * ylo + xlo * y)));
            }
            if (scaleExp != 0)
                return pow2(scaleExp) * hypSquared;
            return hypSquared;
        }
        // An infinite argument yields infinity even when the other is NaN; otherwise the sum
        // propagates NaN.
        if (x != POSITIVE_INFINITY && y != POSITIVE_INFINITY)
            return x + y;
        return POSITIVE_INFINITY;
    }

    public static double mean(Iterable<? extends Number> values) {
        // Counting and summing each iterate, so the Iterable must support two passes; empty input
        // throws instead of dividing by zero.
        long size = Iterables.size(values);
        if (size == 0L) {
            throw new IllegalArgumentException("Iterable is empty");
        }
        double mean = 0.0D;
        for (Number value : values)
            mean += value.doubleValue();
        return mean / size;
    }

    public static boolean between(Number x, Number min, Number max) {
        return (x.doubleValue() >= min.doubleValue() && x.doubleValue() <= max.doubleValue());
    }
}
