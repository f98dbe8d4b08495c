/*
 * Static 2D construction geometry covering feet of perpendiculars, line–line, circle–line and
 * circle–circle intersections, tangent points, angle bisectors and opening points, and nearest or
 * farthest point pairs between segments or circles. The Position2d helpers return arrays of new
 * points, while most Vector2d helpers write their answers into output vectors passed in by the
 * caller. The helpers build on one another: ll_int rests on l_to_abc and perp_p_on_l on
 * l_anchor_p. cc_int and cc_near_d rest on CircleLineIntersectionPoints, and through it on
 * PerpendicularPointOnLine. The bisector, gage and angle-variant helpers all start from
 * ll_interior_angle. No state is shared, and a construction with no answer (a near-zero-length
 * line, parallel lines, a missed circle) throws ConstructionException.
 */
package com.lanbetor.math;

import com.lanbetor.core.Position2d;
import com.lanbetor.core.Vector2d;
import com.lanbetor.features.sources.constructed.ConstructionException;

public class ConstructionMath {
    /**
     * Returns the foot of the perpendicular from c to the infinite line through la and lb, and
     * throws when those two points are closer than 0.0001. It works in a frame whose first axis
     * runs along the line: a is c's coordinate along the line and b is the line's offset along the
     * unit normal (-sin, cos); then (a, b) is mapped back. Example: la=(0,1), lb=(1,1), c=(5,4)
     * gives cos=1, sin=0, a=5, b=1, so the result is (5,1).
     */
    public static Position2d PerpendicularPointOnLine(Position2d c, Position2d la, Position2d lb) throws ConstructionException {
        double lx = lb.getX() - la.getX();
        double ly = lb.getY() - la.getY();
        double length = Math.sqrt((lx * lx) + (ly * ly));

        if (length < 0.0001)
            throw new ConstructionException();

        double cosval = lx / length;
        double sinval = ly / length;

        double negRotatedX = -sinval;

        double a = (c.getX() * cosval) + (c.getY() * sinval);
        // Projecting la rather than c onto the normal is what puts the result on the line, because
        // every point of the line shares this normal coordinate.
        double b = (la.getX() * negRotatedX) + (la.getY() * cosval);

        //rotate the (a, b) coordinates back into the original frame
        Vector2d unRotatePart1 = new Vector2d(b * negRotatedX, b * cosval);
        unRotatePart1.setX(unRotatePart1.getX() + (a * cosval));
        unRotatePart1.setY(unRotatePart1.getY() + (a * sinval));


        return new Position2d(unRotatePart1);
    }

    /**
     * Intersects the circle given by its center and its diameter (not its radius) with the
     * infinite line through a and b. result1 is offset from the closest approach in the a-to-b
     * direction and result2 against it. A tangent line yields the same point twice, while a line
     * that misses the circle throws.
     */
    public static Position2d[] CircleLineIntersectionPoints(Position2d center, double diameter, Position2d a, Position2d b) throws ConstructionException {
        double lx = b.getX() - a.getX();
        double ly = b.getY() - a.getY();

        double length = Math.sqrt((lx * lx) + (ly * ly));
        if (length < 0.0001)
            throw new ConstructionException();

        double cosval = lx / length;
        double sinval = ly / length;

        // The foot of the perpendicular from the center is the chord's midpoint, so both
        // intersections are equal offsets from it along the line.
        Position2d closest = PerpendicularPointOnLine(center, a, b);

        double dx = closest.getX() - center.getX();
        double dy = closest.getY() - center.getY();

        double d = Math.sqrt((dx * dx) + (dy * dy));

        double rad = diameter / 2;
        // A distance within 0.000001 of the radius is snapped so the square root below sees
        // exactly zero and the line counts as tangent rather than missing by round-off.
        if (rad > d - 0.000001 && rad < d + 0.000001) {
            d = rad; //special treatment to avoid overzealous round-off error
        }

        if (d > rad)
            throw new ConstructionException();

        //distance to the intersection point from the closest approach
        double intDist = Math.sqrt((rad * rad) - (d * d));

        // Example: center (0,0), diameter 10, line through (-10,3) and (10,3) gives closest (0,3),
        // d=3, rad=5, intDist=4, so the results are (4,3) and (-4,3).
        double offx = intDist * cosval;
        double offy = intDist * sinval;

        Position2d result1 = new Position2d(closest.getX() + offx, closest.getY() + offy);
        Position2d result2 = new Position2d(closest.getX() - offx, closest.getY() - offy);

        return new Position2d[]{result1, result2};
    }

    /**
     * Returns the two points where lines from outsidePoint touch the circle of the given diameter.
     * Each lies at distance outer = sqrt(dst^2 - r^2) from outsidePoint, at angle asin(r/dst)
     * either side of the direction to the center, since the radius is the side opposite that angle
     * in a right triangle. A point on the circle comes back as the same object twice.
     */
    public static Position2d[] TangentPointsOnCircle(Position2d outsidePoint, Position2d center, double diameter) throws ConstructionException {
        double dx = center.getX() - outsidePoint.getX();
        double dy = center.getY() - outsidePoint.getY();

        double dst = Math.sqrt((dx * dx) + (dy * dy));

        double radius = diameter / 2;
        if (radius < dst + 0.000001 && radius > dst - 0.000001) //point lies on the circle: it is its own tangent point
            return new Position2d[]{outsidePoint, outsidePoint};
        // This test comes after the tolerance test, so a point a hair inside the circle still
        // counts as on it rather than throwing.
        if (dst < radius)
            throw new ConstructionException();

        // Example: outsidePoint (0,0), center (10,0), diameter 10 gives dst=10, radius 5,
        // offangle=30 degrees, outer≈8.660 and slipAngle=0. The results are (7.5, 4.330) and (7.5,
        // -4.330), each 5 from the center.
        double offangle = Math.asin(radius / dst);
        double outer = Math.sqrt((dst * dst) - (radius * radius));
        double slipAngle = Math.atan2(dy / dst, dx / dst);
        double cosval = Math.cos(slipAngle + offangle);
        double sinval = Math.sin(slipAngle + offangle);
        Position2d result1 = new Position2d((cosval * outer) + outsidePoint.getX(), (sinval * outer) + outsidePoint.getY());
        cosval = Math.cos(slipAngle - offangle);
        sinval = Math.sin(slipAngle - offangle);
        Position2d result2 = new Position2d(outsidePoint.getX() + (cosval * outer), outsidePoint.getY() + (sinval * outer));
        return new Position2d[]{result1, result2};
    }

    /**
     * Measures the distance to the segment from linear1 to linear2, not to the infinite line. t is
     * the point's projection parameter (0 at linear1, 1 at linear2), and points projecting before
     * or after the segment use the distance to the nearer endpoint. Example: segment (0,0)-(10,0)
     * with point (5,3) gives t=0.5 and distance 3, while point (-4,3) gives t=-0.4 and distance 5
     * to (0,0).
     */
    public static double distanceToLine(Position2d linear1, Position2d linear2, Position2d point) {
        Vector2d pt = new Vector2d(point);
        Vector2d p1 = new Vector2d(linear1);
        Vector2d p2 = new Vector2d(linear2);
        Vector2d lineV = new Vector2d(linear2);
        lineV.subtract(p1);
        double length = lineV.length();

        pt.subtract(p1);
        p2.subtract(p1);

        double t = pt.dotProduct(p2) / (length * length);

        // The vectors are rebuilt because the code above used subtract on pt and p2 in place.
        pt = new Vector2d(point);
        p1 = new Vector2d(linear1);
        p2 = new Vector2d(linear2);
        if (t < 0.0) {
            pt.subtract(p1);
            return pt.length();
        } else if (t > 1.0) {
            pt.subtract(p2);
            return pt.length();
        } else {
            //subtract the point we projected into from the point to find a perpendicular vector
            p2.subtract(p1);
            // p1 + t*(p2 - p1) is the projected point on the segment.
            p2.multiply(t);
            p1.add(p2);

            pt.subtract(p1);
            return pt.length();
        }
    }

    /**
     * Vector2d form of TangentPointsOnCircle, taking a radius r and writing into result1 and
     * result2; every path that does not throw returns true. The unit direction from pt to the
     * center is turned by +a and then by a further -2a, which lands on -a, and pt is moved the
     * tangent length px along each. Here a = asin(r/sep) is the half-angle between the two
     * tangents.
     */
    public static boolean tan_ps_on_c(Vector2d pt, Vector2d center, double r, Vector2d result1, Vector2d result2) throws ConstructionException {
        double sep = pt.distanceTo(center);

        if (SimplestMathUtilities.aboutEqual(sep, r)) {
            //result is ONE position, for this mode
            result1.set(pt);
            result2.set(pt);
            return true;
        } else if (sep < r) {
            //no intersections exist
            throw new ConstructionException();
        }

        //open intersection, 2 results
        double a = Math.asin(r / sep);
        double px = Math.sqrt(sep * sep - (r * r)); //distance from the point to each tangent point
        Vector2d angle = center.duplicate();
        angle.subtract(pt);
        angle.normalize();

        angle.rotate(a);

        result1.set(pt);
        result1.moveMyPosition(angle, px);

        angle.rotate(a * -2.0);
        result2.set(pt);
        result2.moveMyPosition(angle, px);
        return true;
    }

    /**
     * Builds segment P (startOfP to endOfP) and segment Q (startOfQ to endOfQ), each of length 2r
     * along the direction of line a-b. startOfP with startOfQ, and endOfP with endOfQ, each lie on
     * a line perpendicular to a-b that touches the circle of center c and radius r. Normally P is
     * centred on cp, the foot from c, and Q on c itself. ccp holds b - a, the line's vector.
     */
    public static void lc_perp_tan_ls(Position2d a, Position2d b, Position2d c, double r, Vector2d startOfP, Vector2d startOfQ, Vector2d endOfP, Vector2d endOfQ) throws ConstructionException {
        Position2d cp = PerpendicularPointOnLine(c, a, b);
        Vector2d ccp = new Vector2d(b);
        ccp.subtract(new Vector2d(a));

        Vector2d ccpDir = ccp.duplicate();
        ccpDir.normalize();

        Vector2d cp1 = new Vector2d(cp);
        cp1.moveMyPosition(ccpDir, r);
        Vector2d cp2 = new Vector2d(cp);
        double negR = -r;
        cp2.moveMyPosition(ccpDir, negR);
        // cp1 and cp2 must be built before ccpDir is rotated below, because that rotation changes
        // ccpDir itself. With c on the line, P and Q would otherwise be the same segment.
        if (SimplestMathUtilities.aboutZero((c.distanceTo(cp)))) {
            //center lies on the line: offset each pair by half the line length along the perpendicular
            startOfP.set(cp1);
            startOfQ.set(cp1);
            endOfP.set(cp2);
            endOfQ.set(cp2);
            ccpDir.rotate(Math.PI / 2);
            startOfP.moveMyPosition(ccpDir, -ccp.length() / 2);
            endOfP.moveMyPosition(ccpDir, -ccp.length() / 2);
            startOfQ.moveMyPosition(ccpDir, ccp.length() / 2);
            endOfQ.moveMyPosition(ccpDir, ccp.length() / 2);
        } else {
            startOfP.set(cp1);
            endOfP.set(cp2);
            //prepare c + r, c - r in startOfQ, endOfQ
            Vector2d cmr = new Vector2d(c);
            cmr.moveMyPosition(ccpDir, r);
            Vector2d cpr = new Vector2d(c);
            cpr.moveMyPosition(ccpDir, negR);
            startOfQ.set(cmr);
            endOfQ.set(cpr);
        }
    }

    //line through l1 and l2 as a*x + b*y + c = 0, with (a, b) the unit normal
    public static double[] l_to_abc(Vector2d l1, Vector2d l2) throws ConstructionException
    {
        // Example: l1=(0,2), l2=(4,2) gives unit direction (1,0), a=-0.0, b=1, c=-2, that is y - 2
        // = 0. Coincident points throw because they give no direction. c is computed from l1, so
        // l1 satisfies the equation.
        Vector2d l = l2.duplicate();
        l.subtract(l1);
        if (l.isZeroVector())
            throw new ConstructionException();
        Vector2d ln = l.duplicate();
        ln.normalize();

        double a = -ln.get(1);
        double b = ln.get(0);
        return new double[]{a, b, (-a * l1.get(0)) - (l1.get(1) * b)};
    }

    /**
     * Intersects the infinite lines through l1-l2 and l3-l4 by Cramer's rule on a1*x + b1*y = -c1
     * and a2*x + b2*y = -c2, writing the point into result. It either returns true or throws.
     * Example: (0,2)-(4,2) gives (0,1,-2) and (3,0)-(3,5) gives (-1,0,3), so d=1 and the result is
     * (3,2).
     */
    public static boolean ll_int(Vector2d l1, Vector2d l2, Vector2d l3, Vector2d l4, Vector2d result) throws ConstructionException {
        double[] abc1 = l_to_abc(l1, l2);
        double[] abc2 = l_to_abc(l3, l4);

        double a1 = abc1[0];
        double b1 = abc1[1];
        double c1 = abc1[2];
        double a2 = abc2[0];
        double b2 = abc2[1];
        double c2 = abc2[2];

        double d = a1 * b2 - a2 * b1; //determinant |a1 b1|
        //								|a2 b2|
        if (SimplestMathUtilities.aboutZero(d)) {
            // Both normals are unit length, so d is the sine of the angle between the lines and
            // this tolerance is on the angle alone, not on the segments' lengths.
            throw new ConstructionException();
        }
        result.set(-(b2 * c1 - b1 * c2) / d, -(a1 * c2 - a2 * c1) / d);
        return true;
    }

    /**
     * Writes into beg and end a segment on the line midway between two lines. For crossing lines
     * this is the interior-angle bisector found through ll_interior_angle. For parallel lines it
     * is the line through the centroid of the four points along their common direction. Its ends
     * are placed at the smallest and largest endpoint projections measured along that direction,
     * so it spans both inputs.
     */
    public static void ll_mid_l(Vector2d l1, Vector2d l2, Vector2d l3, Vector2d l4, Vector2d beg, Vector2d end) throws ConstructionException {
        //we only need DIRECTIONS from these lines.
        Vector2d dir12 = Vector2d.subtract(l2, l1);
        dir12.normalize();
        Vector2d dir34 = Vector2d.subtract(l4, l3);
        dir34.normalize();
        if (dir12.isParallel(dir34)) {
            // Opposite unit directions would add to roughly the zero vector, so both pass through
            // makeLargestPositive before the sum.
            if (dir12.dotProduct(dir34) < 0) {
                dir12.makeLargestPositive();
                dir34.makeLargestPositive();
            }
            Vector2d bis = Vector2d.add(dir12, dir34);
            bis.normalize(); //parallel lines.

            //range of the endpoints along the bisector
            double dminimum = dir12.dotProduct(l1);
            double dmaximum = dir12.dotProduct(l1);

            double lter = bis.dotProduct(l2);
            if (lter < dminimum) {
                dminimum = lter;
            }
            if (lter > dmaximum) {
                dmaximum = lter;
            }
            lter = bis.dotProduct(l3);
            if (lter < dminimum) {
                dminimum = lter;
            }
            if (lter > dmaximum) {
                dmaximum = lter;
            }
            lter = bis.dotProduct(l4);
            if (lter < dminimum) {
                dminimum = lter;
            }
            if (lter > dmaximum) {
                dmaximum = lter;
            }

            //averaging set from here
            Vector2d awt1 = Vector2d.average2(l1, l3);
            Vector2d awt2 = Vector2d.average2(l2, l4);

            Vector2d ot = Vector2d.average2(awt1, awt2);
            beg.set(ot.duplicate());
            end.set(ot.duplicate());
            lter = bis.dotProduct(ot);
            beg.moveMyPosition(bis, dminimum - lter);
            end.moveMyPosition(bis, dmaximum - lter);
        } else {
            Vector2d pnt = new Vector2d();
            Vector2d dirA = new Vector2d();
            Vector2d dirB = new Vector2d();
            // pnt is the intersection, and dirA and dirB are points on each line, so the sum of
            // their unit directions from pnt runs along the interior-angle bisector.
            ll_interior_angle(l1, l2, l3, l4, pnt, dirA, dirB);
            beg.set(pnt);
            end.set(pnt);
            dir12 = Vector2d.subtract(dirA, pnt);
            dir12.normalize();
            dir34 = Vector2d.subtract(dirB, pnt);
            dir34.normalize();
            Vector2d bis = Vector2d.add(dir12, dir34);
            bis.normalize();

            //range of the endpoints along the bisector
            double dminimum = bis.dotProduct(l1);
            double dmaximum = bis.dotProduct(l1);

            double lter = bis.dotProduct(l2);
            if (lter < dminimum) {
                dminimum = lter;
            }
            if (lter > dmaximum) {
                dmaximum = lter;
            }
            lter = bis.dotProduct(l3);
            if (lter < dminimum) {
                dminimum = lter;
            }
            if (lter > dmaximum) {
                dmaximum = lter;
            }
            lter = bis.dotProduct(l4);
            if (lter < dminimum) {
                dminimum = lter;
            }
            if (lter > dmaximum) {
                dmaximum = lter;
            }

            // beg and end both start at pnt, and each is shifted along bis by the gap between
            // pnt's projection and a range limit, landing exactly on that limit.
            lter = bis.dotProduct(pnt);
            beg.moveMyPosition(bis, dminimum - lter);
            end.moveMyPosition(bis, dmaximum - lter);
        }
    }

    /**
     * Same construction as the crossing branch of ll_mid_l, except that bis is turned a quarter
     * turn. The span therefore lies on the exterior-angle bisector through the intersection and
     * again ranges over the projections of l1..l4 along it.
     */
    public static void ll_perp_mid_l(Vector2d l1, Vector2d l2, Vector2d l3, Vector2d l4, Vector2d beg, Vector2d end) throws ConstructionException {
        //we only need DIRECTIONS from these lines.
        Vector2d dir12 = Vector2d.subtract(l2, l1);
        dir12.normalize();
        Vector2d dir34 = Vector2d.subtract(l4, l3);
        dir34.normalize();

        if (dir12.isParallel(dir34)) {
            throw new ConstructionException(); //no such thing as perp mid for parallel lines
        }

        Vector2d pnt = new Vector2d();
        Vector2d dirA = new Vector2d();
        Vector2d dirB = new Vector2d();
        ll_interior_angle(l1, l2, l3, l4, pnt, dirA, dirB);
        beg.set(pnt);
        end.set(pnt);
        dir12 = Vector2d.subtract(dirA, pnt);
        dir12.normalize();
        dir34 = Vector2d.subtract(dirB, pnt);
        dir34.normalize();
        Vector2d bis = Vector2d.add(dir12, dir34);
        bis.normalize();
        bis.rotate(Math.PI / 2);

        //range of the endpoints along the perpendicular of the bisector
        double dminimum = bis.dotProduct(l1);
        double dmaximum = bis.dotProduct(l1);

        double lter = bis.dotProduct(l2);
        if (lter < dminimum) {
            dminimum = lter;
        }
        if (lter > dmaximum) {
            dmaximum = lter;
        }
        lter = bis.dotProduct(l3);
        if (lter < dminimum) {
            dminimum = lter;
        }
        if (lter > dmaximum) {
            dmaximum = lter;
        }
        lter = bis.dotProduct(l4);
        if (lter < dminimum) {
            dminimum = lter;
        }
        if (lter > dmaximum) {
            dmaximum = lter;
        }

        lter = bis.dotProduct(pnt);
        beg.moveMyPosition(bis, dminimum - lter);
        end.moveMyPosition(bis, dmaximum - lter);
    }

    /**
     * Tests whether pt's projection onto the l1-to-l2 direction lies strictly between the
     * projections of l1 and l2; distance from the line is ignored and the endpoints themselves
     * count as outside. A zero-length segment returns false. Example: with l1=(0,0), l2=(4,0),
     * pt=(2,7) is inside and pt=(4,1) is not.
     */
    public static boolean p_inside_l(Vector2d pt, Vector2d l1, Vector2d l2) {
        Vector2d dl = Vector2d.subtract(l2, l1);
        if (dl.isZeroVector()) {
            return false;
        } else {
            dl = dl.direction();
            double projl1 = dl.dotProduct(l1);
            double projl2 = dl.dotProduct(l2);
            double proj = dl.dotProduct(pt);
            if (projl2 > projl1) {
                return proj < projl2 && proj > projl1;
            } else {
                return proj < projl1 && proj > projl2;
            }
        }
    }

    /**
     * Writes the foot of the perpendicular from the origin to the line through l1 and l2, computed
     * as n*(n·l1) with n the unit normal. The direction of the rotation does not matter, since
     * flipping n also flips cst. Example: l1=(0,2), l2=(5,2) gives n=(0,±1), cst=±2, and result
     * (0,2).
     */
    public static void l_anchor_p(Vector2d l1, Vector2d l2, Vector2d result) {
        Vector2d c = Vector2d.subtract(l2, l1);
        c = c.direction();
        c.rotate(Math.PI / 2);
        double cst = c.dotProduct(l1);
        c.multiply(cst);
        result.set(c);
    }

    /**
     * Foot of the perpendicular from pt to the infinite line through l1 and l2, built as the
     * origin's foot plus the unit direction times pt's projection. cpt is read before result is
     * written, so result may be the same object as pt. Example: l1=(0,2), l2=(5,2), pt=(3,9) gives
     * anchor (0,2), cpt=3, and result (3,2).
     */
    public static void perp_p_on_l(Vector2d pt, Vector2d l1, Vector2d l2, Vector2d result) {
        Vector2d c = Vector2d.subtract(l2, l1);
        c = c.direction();
        double cpt = c.dotProduct(pt);
        l_anchor_p(l1, l2, result);
        result.moveMyPosition(c, cpt);
    }

    /**
     * Finds where two lines meet and writes open12 and open34, one point on each line at the same
     * distance from that point, pointing towards each segment's farther endpoint. It returns {that
     * distance, the angle between the two directions}. Only crossing lines write interior. Nearly
     * parallel lines use a virtual meeting point 1000000 back along the first line and leave
     * interior as it was. Example: (1,0)-(5,0) and (0,2)-(0,6) meet at (0,0); mean distances 3 and
     * 4 give 4, so the open points are (4,0) and (0,4) and the angle is pi/2.
     */
    public static double[] ll_interior_angle(
            Vector2d l1, Vector2d l2,
            Vector2d l3, Vector2d l4,
            Vector2d interior, Vector2d open12, Vector2d open34) throws ConstructionException {
        Vector2d dir12 = Vector2d.subtract(l2, l1).direction();
        Vector2d dir34 = Vector2d.subtract(l4, l3).direction();

        Vector2d interior2;

        boolean duplicatedcase;
        if (dir12.isParallelFiveSeconds(dir34)) {
            //parallel lines: use a virtual intersection far back along the first line
            if (dir12.dotProduct(dir34) < 0) {
                dir34.reverse();
            }
            interior2 = l1.duplicate();
            interior2.add(l2);
            interior2.add(l3);
            interior2.add(l4);
            interior2.divide(4.0);
            interior2.moveMyPosition(dir12, -1000000.0);
            duplicatedcase = true;
        } else {
            ll_int(l1, l2, l3, l4, interior);
            // interior2 is the same object as interior here.
            interior2 = interior;
            duplicatedcase = false;
        }


        double len1ini = interior2.distanceTo(l1);
        double len1fin = interior2.distanceTo(l2);

        double len2ini = interior2.distanceTo(l3);
        double len2fin = interior2.distanceTo(l4);

        //direction from the intersection towards the far end of each line
        Vector2d unit12;
        // When the nearer endpoint is not strictly between the meeting point and the farther one,
        // the segment reaches or crosses the meeting point. That endpoint's distance then counts
        // as 0 in the mean. Example: (-2,0)-(5,0) meeting at (0,0) averages 0 and 5, giving 2.5.
        if (len1ini >= len1fin) {
            unit12 = Vector2d.subtract(l1, interior2).direction();
            if (!p_inside_l(l2, interior2, l1)) {
                len1fin = 0;
            }
        } else {
            unit12 = Vector2d.subtract(l2, interior2).direction();
            if (!p_inside_l(l1, interior2, l2)) {
                len1ini = 0;
            }
        }

        Vector2d unit34;
        if (len2ini >= len2fin) {
            unit34 = Vector2d.subtract(l3, interior2).direction();
            if (!p_inside_l(l4, interior2, l3)) {
                len2fin = 0;
            }
        } else {
            unit34 = Vector2d.subtract(l4, interior2).direction();
            if (!p_inside_l(l3, interior2, l4)) {
                len2ini = 0;
            }
        }

        //order the two directions counter-clockwise
        double a12 = SimplestMathUtilities.cartToAngle(unit12.get(0), unit12.get(1));
        double a34 = SimplestMathUtilities.cartToAngle(unit34.get(0), unit34.get(1));
        // The angle values are not swapped along with the vectors, so the second test still sees
        // the originals. In every case unit34 ends at most pi ahead of unit12, wrapping around a
        // full turn. Example: a12=0.1, a34=6 swaps because 5.9 > pi, while a12=6, a34=0.1 does
        // not.
        if (a34 > a12 && (a34 - a12) > Math.PI) {
            Vector2d.swap(unit12, unit34);
        }
        if (a12 > a34 && !((a12 - a34) > Math.PI))
        {
            Vector2d.swap(unit12, unit34);
        }

        // The larger of the two mean distances is used for both open points, so they sit at equal
        // distance from the meeting point.
        double dist12 = (len1ini + len1fin) / 2;
        double dist34 = (len2ini + len2fin) / 2;
        if (!(dist12 > dist34)) {
            dist12 = dist34;
        }
        double angle = SimplestMathUtilities.safeacos(unit12.dotProduct(unit34));
        open12.set(interior2);
        open12.moveMyPosition(unit12, dist12);
        open34.set(interior2);
        open34.moveMyPosition(unit34, dist12);

        if (duplicatedcase) //fix position of the two "open" points to align with the actual overlapping test's line segments
        {
            // In the parallel case the open points become the feet of the four-point centroid on
            // each line. If open12 lies further than open34 along the perpendicular of unit12, the
            // lines' roles are exchanged, so open12 never lies further along it.
            Vector2d pnt = l1.duplicate();
            pnt.add(l2);
            pnt.add(l3);
            pnt.add(l4);
            pnt.divide(4.0);
            perp_p_on_l(pnt, l1, l2, open12);
            perp_p_on_l(pnt, l3, l4, open34);

            Vector2d pnt34 = unit12.perpTo();
            if (pnt34.dotProduct(open12) > pnt34.dotProduct(open34)) {
                perp_p_on_l(pnt, l1, l2, open34);
                perp_p_on_l(pnt, l3, l4, open12);
            }
        }
        return new double[]{dist12, angle};
    }

    /**
     * Picks a facing pair across two segments without an intersection. If the midpoint of l1-l2
     * projects strictly inside l3-l4, open12 is that midpoint and open34 is its foot on line
     * l3-l4. Otherwise open12 is the midpoint of l3-l4 and open34 is its foot on line l1-l2.
     */
    public static void ll_aboutzero_angle(Vector2d l1, Vector2d l2, Vector2d l3, Vector2d l4, Vector2d open12, Vector2d open34) {
        Vector2d pnt1 = Vector2d.average2(l1, l2);
        Vector2d pnt2 = Vector2d.average2(l3, l4);

        if (p_inside_l(pnt1, l3, l4)) {
            open12.set(pnt1);
            perp_p_on_l(open12, l3, l4, open34);
        } else {
            open12.set(pnt2);
            perp_p_on_l(open12, l1, l2, open34);
        }
    }

    /**
     * Reflects open12 through interior (2*interior - open12) and swaps the pair, so the points
     * bound the angle pi minus the interior angle. The returned distance and angle are the
     * interior ones, unchanged. Example: open12 (4,0) and open34 (0,4) about (0,0) become open12
     * (0,4) and open34 (-4,0). The reflection reads interior, which is written only for crossing
     * lines.
     */
    public static double[] ll_180minus_angle(Vector2d l1, Vector2d l2, Vector2d l3, Vector2d l4, Vector2d interior, Vector2d open12, Vector2d open34) throws ConstructionException {
        double[] retval = ll_interior_angle(l1, l2, l3, l4, interior, open12, open34);
        Vector2d ct12 = Vector2d.add(interior, Vector2d.subtract(interior, open12));

        open12.set(ct12.getX(), ct12.getY());
        Vector2d.swap(open12, open34);
        return retval;
    }

    /**
     * Like ll_180minus_angle but reflects open34 before the swap. With the same example, open12
     * becomes (0,-4) and open34 becomes (4,0), and the return values are unchanged.
     */
    public static double[] ll_180plus_angle(Vector2d l1, Vector2d l2, Vector2d l3, Vector2d l4, Vector2d interior, Vector2d open12, Vector2d open34) throws ConstructionException {
        double[] retval = ll_interior_angle(l1, l2, l3, l4, interior, open12, open34);

        Vector2d ct34 = Vector2d.add(interior, Vector2d.subtract(interior, open34));

        open34.set(ct34.getX(), ct34.getY());
        Vector2d.swap(open12, open34);
        return retval;
    }

    /**
     * Only exchanges the open points, so with the same example open12 is (0,4) and open34 is
     * (4,0), and the return values are unchanged.
     */
    public static double[] ll_360minus_angle(Vector2d l1, Vector2d l2, Vector2d l3, Vector2d l4, Vector2d interior, Vector2d open12, Vector2d open34) throws ConstructionException {
        double[] retval = ll_interior_angle(l1, l2, l3, l4, interior, open12, open34);
        Vector2d.swap(open12, open34);
        return retval;
    }

    /**
     * Finds a chord across the angle of two lines, perpendicular to the bisector after
     * makeCardinal, whose length is gageDistance. Its end on line l1-l2 goes to p1 and its end on
     * line l3-l4 to q1. At distance t along the bisector the perpendicular meets the lines at
     * offsets t*tan(al) and t*tan(aw), so t = gageDistance / (tan(al) + tan(aw)). Example: two
     * 45-degree angles and gageDistance 10 give t=5.
     */
    public static void ll_gage_l(Vector2d l1, Vector2d l2, Vector2d l3, Vector2d l4, double gageDistance, Vector2d p1, Vector2d q1) throws ConstructionException {
        Vector2d p = new Vector2d();
        Vector2d q = new Vector2d();
        Vector2d x = new Vector2d();

        ll_interior_angle(l1, l2, l3, l4, x, p, q);
        Vector2d px = Vector2d.subtract(p, x);
        px = px.direction();
        Vector2d qx = Vector2d.subtract(q, x);
        qx = qx.direction();
        //both directions must share the same dominant axis
        if (px.largestAxis() != qx.largestAxis()) {
            throw new ConstructionException();
        }
        if (px.isParallel(qx)) {
            //parallel lines cannot produce an anchor point
            throw new ConstructionException();
        }
        Vector2d bisector = px.duplicate();
        bisector.add(qx);
        bisector.makeCardinal();
        double al = SimplestMathUtilities.safeacos(new Vector2d(px).dotProduct(bisector));
        double aw = SimplestMathUtilities.safeacos(new Vector2d(qx).dotProduct(bisector));
        //move along the bisector until the gap between the lines equals the gage distance
        x.moveMyPosition(bisector, gageDistance / (Math.tan(al) + Math.tan(aw)));
        // y and z lie either side of x along the perpendicular to the bisector, giving the chord's
        // line for ll_int, which throws if that line is parallel to an input line.
        Vector2d bfactor1 = bisector.perpTo();
        Vector2d y = x.duplicate();
        y.add(bfactor1);
        Vector2d z = x.duplicate();
        z.subtract(bfactor1);
        ll_int(l1, l2, y, z, p1);
        ll_int(l3, l4, y, z, q1);
    }

    /**
     * Uses the longer segment (l1-l2 on a tie) as the reference line and drops each endpoint of
     * the shorter segment onto it. The endpoint with the shorter perpendicular goes to q1 and its
     * foot to p1; equal distances pick l4 or l2, since the test is strict. Example: l1=(0,0),
     * l2=(10,0), l3=(2,1), l4=(6,3) give p1=(2,0) and q1=(2,1). Feet may fall beyond the reference
     * segment.
     */
    public static void ll_near_d(Vector2d l1, Vector2d l2, Vector2d l3, Vector2d l4, Vector2d p1, Vector2d q1) {
        if (l1.distanceTo(l2) >= l3.distanceTo(l4)) {
            Vector2d end1 = new Vector2d();
            perp_p_on_l(l3, l1, l2, end1);
            double dst1 = end1.distanceTo(l3);
            Vector2d end2 = new Vector2d();
            perp_p_on_l(l4, l1, l2, end2);
            if (dst1 < end2.distanceTo(l4)) {
                p1.set(end1);
                q1.set(l3);
            } else {
                p1.set(end2);
                q1.set(l4);
            }
        } else {
            Vector2d end1 = new Vector2d();
            perp_p_on_l(l1, l3, l4, end1);
            double dst1 = end1.distanceTo(l1);
            Vector2d end2 = new Vector2d();
            perp_p_on_l(l2, l3, l4, end2);
            if (dst1 < end2.distanceTo(l2)) {
                p1.set(end1);
                q1.set(l1);
            } else {
                p1.set(end2);
                q1.set(l2);
            }
        }
    }

    /**
     * Same as ll_near_d but keeps the endpoint with the longer perpendicular, and ties again pick
     * l4 or l2. The example above gives p1=(6,0) and q1=(6,3).
     */
    public static void ll_far_d(Vector2d l1, Vector2d l2, Vector2d l3, Vector2d l4, Vector2d p1, Vector2d q1) {
        if (l1.distanceTo(l2) >= l3.distanceTo(l4)) {
            Vector2d end1 = new Vector2d();
            perp_p_on_l(l3, l1, l2, end1);
            double dst1 = end1.distanceTo(l3);
            Vector2d end2 = new Vector2d();
            perp_p_on_l(l4, l1, l2, end2);
            if (dst1 > end2.distanceTo(l4)) {
                p1.set(end1);
                q1.set(l3);
            } else {
                p1.set(end2);
                q1.set(l4);
            }
        } else {
            Vector2d end1 = new Vector2d();
            perp_p_on_l(l1, l3, l4, end1);
            double dst1 = end1.distanceTo(l1);
            Vector2d end2 = new Vector2d();
            perp_p_on_l(l2, l3, l4, end2);
            if (dst1 > end2.distanceTo(l2)) {
                p1.set(end1);
                q1.set(l1);
            } else {
                p1.set(end2);
                q1.set(l2);
            }
        }
    }

    /**
     * Writes the midpoint of the shorter segment to out2 and its foot on the longer segment's line
     * to out1; on a tie l3-l4 is taken as the shorter. out2 is set before perp_p_on_l reads it.
     */
    public static void ll_d(Vector2d l1, Vector2d l2, Vector2d l3, Vector2d l4, Vector2d out1, Vector2d out2) {
        if (l1.distanceTo(l2) >= l3.distanceTo(l4)) {
            out2.average(l3, l4);
            perp_p_on_l(out2, l1, l2, out1);
        } else {
            out2.average(l1, l2);
            perp_p_on_l(out2, l3, l4, out1);
        }
    }

    /**
     * Places out at the center of a circle of the given radius that touches both lines inside
     * their interior angle. It lies along the unit bisector from the intersection at distance
     * radius / sin(angle/2). Example: lines along the positive axes from (0,0) with radius 1 give
     * angle pi/2 and distance 1/sin(pi/4)≈1.414, so out=(1,1).
     */
    public static void gage_circle(Vector2d l1, Vector2d l2, Vector2d l3, Vector2d l4, Vector2d out, double radius) throws ConstructionException {
        Vector2d intr;
        Vector2d p;
        Vector2d q;
        intr = new Vector2d();
        p = new Vector2d();
        q = new Vector2d();

        double[] angle = ll_interior_angle(l1, l2, l3, l4, intr, p, q);
        Vector2d dir1 = Vector2d.subtract(p, intr);
        Vector2d dir2 = Vector2d.subtract(q, intr);
        dir1 = dir1.direction();
        dir2 = dir2.direction();

        if (dir1.isParallel(dir2)) {
            throw new ConstructionException();
        }

        Vector2d bis = Vector2d.add(dir1, dir2);
        bis = bis.direction();

        double siT = Math.sin(angle[1] / 2);
        out.set(intr);
        out.moveMyPosition(bis, radius / siT);
    }

    /**
     * Intersects circle (c1, r1) with circle (c2, r2), writing the same point twice on tangency.
     * Equal centers, circles too far apart, and one circle inside the other all throw. Otherwise
     * it finds the radical line, perpendicular to c1-c2 at distance (r1^2 - r2^2 + dst^2)/(2*dst)
     * from c1, and cuts the larger circle with it (circle 2 on equal radii). Example: c1=(0,0),
     * c2=(8,0), both radius 5, give a distance of 4 from c2, point (4,0), and results (4,±3).
     */
    public static void cc_int(Vector2d c1, double r1, Vector2d c2, double r2, Vector2d result, Vector2d result2) throws ConstructionException {
        Vector2d c1i = c1.duplicate();
        Vector2d draw = Vector2d.subtract(c2.duplicate(), c1i);
        double dst = draw.length();
        if (SimplestMathUtilities.aboutZero(dst)) {
            //concentric circles have no defined intersection
            throw new ConstructionException();
        }

        draw = draw.direction();
        double rx = r1 + r2;
        if (SimplestMathUtilities.aboutEqual(dst, rx)) {
            //touching external point
            result.set(c1);
            result2.set(c1);
            result.moveMyPosition(draw, r1);
            result2.moveMyPosition(draw, r1);
        } else if (dst > rx) {
            throw new ConstructionException();
        } else {
            if (r1 > r2) {
                // With dst set to r1 - r2, l1 works out to r1, so the line touches circle 1 and
                // the tangency snap in CircleLineIntersectionPoints returns one point twice.
                if (SimplestMathUtilities.aboutEqual(r1, r2 + dst)) {
                    dst = r1 - r2;
                }
                if (r1 > r2 + dst) {
                    throw new ConstructionException();
                }
                double l1 = (r1 * r1) - (r2 * r2) + (dst * dst);
                l1 /= (dst * 2.0);
                Vector2d p1 = c1.duplicate();
                p1.moveMyPosition(draw, l1);
                Vector2d q = draw.perpTo();
                Vector2d p2 = p1.duplicate();
                Vector2d p3 = p1.duplicate();
                // p2 and p3 only fix the radical line's direction; CircleLineIntersectionPoints
                // treats them as an infinite line, so the spacing of 100 does not limit the
                // result.
                p2.moveMyPosition(q, 100);
                p3.moveMyPosition(q, -100);

                Position2d[] results = CircleLineIntersectionPoints(new Position2d(c1), r1 * 2, new Position2d(p2), new Position2d(p3));

                result.set(results[0].v());
                result2.set(results[1].v());
                return;
            } else {
                if (SimplestMathUtilities.aboutEqual(r2, r1 + dst)) {
                    dst = r2 - r1;
                }
                if (r2 > r1 + dst) {
                    throw new ConstructionException();
                }
                double l1 = (r2 * r2) - (r1 * r1) + (dst * dst);
                l1 /= (dst * 2.0);
                Vector2d p1 = c2.duplicate();
                p1.moveMyPosition(draw, -l1);
                Vector2d q = draw.perpTo();
                Vector2d p2 = p1.duplicate();
                Vector2d p3 = p1.duplicate();
                p2.moveMyPosition(q, 100);
                p3.moveMyPosition(q, -100);

                Position2d[] results = CircleLineIntersectionPoints(new Position2d(c2), r2 * 2, new Position2d(p2), new Position2d(p3));

                result.set(results[0].v());
                result2.set(results[1].v());
                return;
            }
        }
    }

    /**
     * Point on circle (c, r) nearest p, reached by moving c a distance r towards p. p at the
     * center yields (c.x - r, c.y). Example: c=(0,0), r=2, p=(5,0) gives (2,0).
     */
    public static void near_p_on_c(Vector2d p, Vector2d c, double r, Vector2d result) {
        Vector2d d = Vector2d.subtract(p, c);
        if (d.isZeroVector()) {
            result.set(c.getX() - r, c.getY());
            return;
        }
        d = new Vector2d(d);
        d.normalize();
        result.set(c);
        result.moveMyPosition(d, r);
        return;

    }

    /**
     * Point on the circle farthest from p, reached by moving c a distance r away from p. p at the
     * center yields (c.x + r, c.y), the opposite of near_p_on_c's choice. The example above gives
     * (-2,0).
     */
    public static void far_p_on_c(Vector2d p, Vector2d c, double r, Vector2d result) {
        Vector2d d = Vector2d.subtract(c, p);
        if (d.isZeroVector()) {
            result.set(c.getX() + r, c.getY());
            return;
        }
        d = new Vector2d(d);
        d.normalize();
        result.set(c);
        result.moveMyPosition(d, r);
        return;
    }

    /**
     * Writes the closest pair, p1 on circle 1 and q1 on circle 2, choosing by how the circles sit.
     * When they are apart or touching, it takes the facing points on the line of centers. When one
     * lies inside the other, it takes the pair on the ray from the outer center through the inner
     * center. Concentric circles always land in a containment branch.
     */
    public static void cc_near_d(Vector2d c1, double r1, Vector2d c2, double r2, Vector2d p1, Vector2d q1) throws ConstructionException {
        double dist = c1.distanceTo(c2);
        if (dist >= r1 + r2) {
            near_p_on_c(c2, c1, r1, p1);
            near_p_on_c(c1, c2, r2, q1);
            return;
        }
        if (dist + r1 <= r2) {
            far_p_on_c(c2, c1, r1, p1);
            near_p_on_c(p1, c2, r2, q1);
            return;
        }
        if (dist + r2 <= r1) {
            near_p_on_c(c2, c1, r1, p1);
            near_p_on_c(p1, c2, r2, q1);
            return;
        }
        //overlapping circles: closest pair of points where the line of centres crosses each circle
        double best = 1000000000;

        // Example: c1=(0,0), r1=5, c2=(6,0), r2=3 give (5,0), (-5,0) and (9,0), (3,0), and the
        // pair (5,0), (3,0) at distance 2 wins; earlier pairs win ties because the tests are
        // strict.
        Position2d[] int1 = CircleLineIntersectionPoints(new Position2d(c1), r1 * 2, new Position2d(c1), new Position2d(c2));
        Position2d[] int2 = CircleLineIntersectionPoints(new Position2d(c2), r2 * 2, new Position2d(c1), new Position2d(c2));
        double len = int1[0].distanceTo(int2[0]);
        if (len < best) {
            p1.set(int1[0].v());
            q1.set(int2[0].v());
            best = len;
        }
        len = int1[0].distanceTo(int2[1]);
        if (len < best) {
            p1.set(int1[0].v());
            q1.set(int2[1].v());
            best = len;
        }
        len = int1[1].distanceTo(int2[0]);
        if (len < best) {
            p1.set(int1[1].v());
            q1.set(int2[0].v());
            best = len;
        }
        len = int1[1].distanceTo(int2[1]);
        if (len < best) {
            p1.set(int1[1].v());
            q1.set(int2[1].v());
        }
    }

    /**
     * Writes p1 on circle 1 and q1 on circle 2 along the line of centers. Apart or overlapping
     * circles each take the point facing away from the other center. When one circle is inside the
     * other, both points are taken in the direction from the inner center towards the outer one.
     * Example: c1=(0,0), r1=1, c2=(10,0), r2=2 give p1=(-1,0) and q1=(12,0), which are 13 apart.
     */
    public static void cc_far_d(Vector2d c1, double r1, Vector2d c2, double r2, Vector2d p1, Vector2d q1) throws ConstructionException {
        double dist = c1.distanceTo(c2);
        if (dist >= r1 + r2) {
            far_p_on_c(c2, c1, r1, p1);
            far_p_on_c(c1, c2, r2, q1);
            return;
        }
        if (dist + r1 <= r2) {
            near_p_on_c(c2, c1, r1, p1);
            far_p_on_c(c1, c2, r2, q1);
            return;
        }
        if (dist + r2 <= r1) {
            far_p_on_c(c2, c1, r1, p1);
            near_p_on_c(c1, c2, r2, q1);
            return;
        }
        far_p_on_c(c2, c1, r1, p1);
        far_p_on_c(c1, c2, r2, q1);
        return;
    }

}
