/*
 * Scalar helpers for the geometry code: a fixed tolerance for near-zero and near-equal tests,
 * radian constants, boundary checks, and conversions between Cartesian and polar form. cartToAngle
 * supplies the angles used for arc work and returns values in [0, 2π).
 */
package com.lanbetor.math;

public class SimplestMathUtilities {

    /**
     * The absolute tolerance of 5e-8 used by aboutZero and aboutEqual, which the geometry code
     * applies to coincident points, parallel lines and degenerate normalization.
     */
    private static final double cAboutZero = 0.00000005;
    private static final double cOutOfRange = 10000000.0;

    public static final double cRAD000 = 0.0; // 0
    public static final double cRAD001 = 0.0174532925199433;
    public static final double cRAD005 = 0.0872664625997165;
    public static final double cRAD010 = 0.174532925199433;
    public static final double cRAD030 = 0.5235987755982989;
    public static final double cRAD045 = 0.7853981633974483;
    public static final double cRAD060 = 1.0471975511965976;
    public static final double cRAD089 = 1.5533430342749532;
    public static final double cRAD090 = 1.5707963267948966;
    public static final double cRAD120 = 2.0943951023931957; // 120
    public static final double cRAD150 = 2.6179938779914944; // 150
    public static final double cRAD180 = Math.PI; // 180
    public static final double cRAD270 = 4.71238898038469;
    public static final double cRAD360 = 2 * Math.PI;

    // utility methods:
    public static boolean aboutZero(double d) {
        if (Math.abs(d) <= cAboutZero) {
            return true;
        }
        return false;
    }

    public static boolean aboutEqual(double d1, double d2) {
        if (Math.abs(d1 - d2) <= cAboutZero) {
            return true;
        }
        return false;
    }

    public static boolean outOfRange(double d) {
        if (Math.abs(d) > cOutOfRange) {
            return true;
        }
        return false;
    }


    /**
     * Returns true when d is within the zero tolerance or its magnitude exceeds 1e7, and false
     * otherwise.
     */
    public static boolean fixValueForBoundaryConditions(double d) {

        if (aboutZero(d)) {
            return true;
        } else if (outOfRange(d)) {
            d = Math.signum(d);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true when d is within the zero tolerance or lies outside [-2π, 2π], and false
     * otherwise.
     */
    public static boolean fixAngularValueForBoundaryConditions(double d) {

        if (aboutZero(d)) {
            return true;
        } else if (Math.abs(d) > cRAD360) {
            while (d > cRAD360) {
                d -= cRAD360;
            }
            while (d < -cRAD360) {
                d += cRAD360;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * A radius within tolerance of zero yields the origin.
     */
    public static double[] polarToCart(double radius, double angle) {
        fixValueForBoundaryConditions(radius);
        fixAngularValueForBoundaryConditions(angle);
        double x = 0;
        double y = 0;
        if (!aboutZero(radius)) {
            x = radius * Math.cos(angle);
            y = radius * Math.sin(angle);
        }
        return new double[]{x, y};
    }

    /**
     * A near-zero vector maps to 0, and one with near-zero x maps to π/2 or 3π/2. Otherwise atan
     * gives a value in (-π/2, π/2) that is shifted by quadrant. For example, x=-1, y=1 gives π -
     * π/4 = 3π/4, and x=1, y=-1 gives 2π - π/4 = 7π/4.
     */
    public static double cartToAngle(double x, double y) {
        fixValueForBoundaryConditions(x);
        fixValueForBoundaryConditions(y);
        double d;
        if (aboutZero(x) && aboutZero(y)) {
            d = 0;
        } else if (aboutZero(x)) {
            d = y < 0 ? cRAD270 : cRAD090;
        } else {
            // resolve the quadrant from the signs of x and y, result in [0, 2*PI)
            double atan = Math.atan(y / x);
            if (x < 0) {
                d = cRAD180 + atan;
            } else if (y < 0) {
                d = cRAD360 + atan;
            } else {
                d = atan;
            }
        }
        return d;
    }

    /**
     * Returns {r, angle}; the angle is 0 when r is within tolerance of zero.
     */
    public static double[] cartToPolar(double x, double y) {
        fixValueForBoundaryConditions(x);
        fixValueForBoundaryConditions(y);
        double r = Math.sqrt(x * x + y * y);
        double z = 0;
        if (!aboutZero(r)) {
            z = cartToAngle(x, y);
        }
        return new double[]{r, z};
    }

    /**
     * Clamps input outside [-1, 1] to the end values of acos, so a rounding overshoot past ±1
     * gives π or 0 instead of NaN.
     */
    public static double safeacos(double t) {
        if (t <= -1.0)
            return Math.PI;  // !! cRAD180
        if (t >= 1.0)
            return 0.0;

        return (Math.acos(t));
    }

    /**
     * Maps x linearly from [a, b] onto [y, z] and returns x unchanged when it lies outside [a, b].
     * For a=0, b=10, y=100, z=200 and x=5, the result is 150.
     */
    public static double interpolateBetween(double a, double x, double b, double y, double z) {
        if (x < a || x > b) return x;
        double delta = b - a;
        aboutZero(delta);
        return y + (x - a) * (z - y) / delta;
    }

    /**
     * Zero maps to 1.0, so only strictly negative values give -1.0.
     */
    public static double signOf(double d) {
        if (d < 0) return -1.0;
        else return 1.0;

    }

}
