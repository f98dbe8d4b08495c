/*
 * Static geometry routines that fit lines and circles to a DataCloud of 2D points and derive
 * related quantities. The line fit uses getSums for the centroid and scatter sums, then
 * eigenValues2d and eigenVectors2d for the principal axis, then calculateStartAndEndPoints to trim
 * that axis to the extreme projected points. Circle estimation picks three spread-out points and
 * hands them to ThreePointCircle, which intersects two chord bisectors through
 * LineLineIntersection; XYCircleFit refines a given center and radius by Newton steps. Arc extents
 * come from the largest angular gap around a center. Degenerate input is reported by throwing
 * ConstructionException.
 */
package com.lanbetor.math;

import com.lanbetor.core.DataCloud;
import com.lanbetor.core.Direction2d;
import com.lanbetor.core.Position2d;
import com.lanbetor.core.Vector2d;
import com.lanbetor.features.fundamentals.BasicCircleData;
import com.lanbetor.features.fundamentals.BasicLineData;
import com.lanbetor.features.sources.constructed.ConstructionException;

import java.util.ArrayList;
import java.util.Collections;

public class MetrologyMath {
    /**
     * Writes the centroid into c, clearing it first, and returns {sxx, syy, sxy}, the sums of
     * squared and cross products of each point's offset from that centroid; an empty cloud throws.
     * For points (0,0) and (2,2) the centroid is (1,1), the offsets are (-1,-1) and (1,1), and the
     * result is {2, 2, 2}.
     */
    public static double[] getSums(DataCloud cloud, Vector2d c) throws ConstructionException {
        c.zero();
        int N = cloud.getNum();
        if (N <= 0) throw new ConstructionException();
        // get centroid:
        for (int i=0; i<N; i++) {
            Vector2d u = new Vector2d(cloud.get(i).getPosition());
            c.add(u);
        }
        c.set(c.getX()/N, c.getY()/N);
        // get centroidal vectors:
        Vector2d[] u = new Vector2d[N];
        // Offsets need the finished centroid, so this second pass over the cloud cannot be merged
        // into the first.
        for (int i=0; i<N; i++) {
            u[i] = new Vector2d(cloud.get(i).getPosition());
            u[i].subtract(c);
        }
        // get sums:
        double sxx = 0.0;
        double syy = 0.0;
        double sxy = 0.0;
        for (int i=0; i<N; i++) {
            double x = u[i].get(0);
            double y = u[i].get(1);
            sxx += x*x;
            syy += y*y;
            sxy += x*y;
        }
        double[] sums = {sxx, syy, sxy};
        return sums;
    }

    /**
     * Solves the characteristic equation λ² + bλ + c = 0, where b is the negated trace and c the
     * determinant, by the quadratic formula. The larger root goes to eigen[0]. On a negative
     * discriminant it returns false and leaves eigen untouched. For [[4,0],[0,1]], b=-5 and c=4,
     * the discriminant is 9, and the roots are 4 and 1.
     */
    public static boolean eigenValues2d(double[][] matrix, double[] eigen) {
        double b;
        double c;
        double determinant;
        b = -matrix[0][0] - matrix[1][1];
        c = matrix[0][0] * matrix[1][1] - matrix[0][1] * matrix[1][0];
        determinant = b*b - 4.0*c;
        if (determinant < 0.0) {
            return false;
        }
        eigen[0] = -b + Math.sqrt(determinant);
        eigen[0] /= 2.0;
        eigen[1] = -b - Math.sqrt(determinant);
        eigen[1] /= 2.0;
        return true;
    }

    /**
     * For each eigenvalue λ, builds (a01, λ - a00), which zeroes the first row of (A - λI), and
     * scales it to unit length. When that vector is within tolerance of zero, as when a01 is 0 and
     * λ equals a00, it is stored unscaled. Row k of vectors pairs with eigen[k].
     */
    public static void eigenVectors2d(double[][] matrix, double[] eigen, double[][] vectors) {
        double r;
        r = 1.0;
        double x = matrix[0][0] - r*eigen[0];
        double y = matrix[0][1];
        double z = -x;
        double len = Math.sqrt(y*y + z*z);
        if (!SimplestMathUtilities.aboutZero(len)) {
            y /= len;
            z /= len;
        }
        vectors[0][0] = y;
        vectors[0][1] = z;
        r = 1.0;
        x = matrix[0][0] - r*eigen[1];
        y = matrix[0][1];
        z = -x;
        len = Math.sqrt(y*y + z*z);
        if (!SimplestMathUtilities.aboutZero(len)) {
            y /= len; 
            z /= len; 
        }
        vectors[1][0] = y;
        vectors[1][1] = z;
    }
    
    /**
     * Fits a line through the centroid along the axis of greatest spread, then trims it to the
     * extreme points. It needs two or more points, real eigenvalues, and at least one point apart
     * from the first.
     */
    public static BasicLineData LSBFLineEig2d(DataCloud cloud) throws ConstructionException {
        int N = cloud.getNum();
        if (N < 2) throw new ConstructionException();
        Vector2d c = new Vector2d();
        c.zero();
        // c receives the centroid, which later serves as the point the line passes through.
        double[] sums = MetrologyMath.getSums(cloud, c);
        if (sums == null) throw new ConstructionException();
        double[][] matrix = new double[2][2];
        matrix[0][0] = sums[0];
        matrix[0][1] = sums[2];
        matrix[1][0] = sums[2];
        matrix[1][1] = sums[1];
        double[] eigen = new double[2];
        double[][] vectors = new double[2][2];
        if (MetrologyMath.eigenValues2d(matrix, eigen)) {
            MetrologyMath.eigenVectors2d(matrix, eigen, vectors);
        }
        else {
            throw new ConstructionException();
        }
        //  Select the best eigenvector as the direction:
        Direction2d t = new Direction2d(1.0, 0.0);
        // With sxy exactly zero, the eigenvectors can come out as zero vectors, so an axis is used
        // instead. The x axis is kept unless the y spread is larger than the x spread, in which
        // case the vertical is used.
        if (sums[1] > sums[0]) {
            t = new Direction2d(0.0, -1.0);
        }
        if (sums[2] != 0.0) {
            // The scatter matrix is symmetric positive semidefinite, so the eigenvector with the
            // larger eigenvalue magnitude points along the greatest spread. For points (0,0),
            // (2,0), (4,0), sxy is 0, so this branch is skipped and the x axis is kept.
            if (Math.abs(eigen[1]) > Math.abs(eigen[0])) {
                t = new Direction2d(vectors[1][0], vectors[1][1]);
            }
            else {
                t = new Direction2d(vectors[0][0], vectors[0][1]);
            }
        }
        // make sure the points aren't coincident or at least not all of them:
        Position2d p1 = cloud.get(0).getPosition();
        boolean all = false;
        // The scan stops at the first point that differs from the first point by more than the
        // tolerance in either coordinate. If every point coincides with the first, it throws.
        for (int i=1; i<N && !all; i++) {
            Position2d p2 = cloud.get(i).getPosition();
            double dx = p1.getX() - p2.getX();
            double dy = p1.getY() - p2.getY();
            if (SimplestMathUtilities.aboutZero(dx) && SimplestMathUtilities.aboutZero(dy)) {
                all = false;
            }
            else {
                all = true;
            }
        }
        if (!all) {
            throw new ConstructionException();
        }
        // Calculate the start and end points, based on direction and centroid:
        Position2d[] endpoints = MetrologyMath.calculateStartAndEndPoints(cloud, new Position2d(c), t);
        return new BasicLineData(endpoints[0].getX(), endpoints[0].getY(), endpoints[1].getX(), endpoints[1].getY());
    }

    /**
     * Writes each line as nx*x + ny*y + r = 0, using the normal (-j, i) of its direction, and
     * solves the pair by Cramer's rule. Lines whose denominator is within tolerance of zero,
     * meaning they are parallel or nearly so, throw. Direction (1,0) through (0,1) and direction
     * (0,1) through (2,0) give (2,1).
     */
    public static Position2d LineLineIntersection(Direction2d dA, Position2d A, Direction2d dB, Position2d B) throws ConstructionException {
        double px = -dA.getJ();
        double py = dA.getI();
        double pr = -px*A.getX() - py*A.getY();
        double qx = -dB.getJ();
        double qy = dB.getI();
        double qr = -qx*B.getX() - qy*B.getY();
        double denominator = px*qy - qx*py;
        if (SimplestMathUtilities.aboutZero(denominator)) {
            throw new ConstructionException();
        }
        double x = -(qy*pr - py*qr) / denominator;
        double y = -(px*qr - qx*pr) / denominator;
        return new Position2d(x, y);
    }

    /**
     * Finds the circle through three points as the intersection of the perpendicular bisectors of
     * chords p1p2 and p2p3. Repeated points throw here, and collinear points throw inside
     * LineLineIntersection. The returned size is twice the distance from the center to p1.
     */
    public static BasicCircleData ThreePointCircle(Position2d p1, Position2d p2, Position2d p3) throws ConstructionException {
        Vector2d mpv1 = new Vector2d(p1);
        Vector2d mpv2 = new Vector2d(p2);
        Vector2d mp1p2 = new Vector2d(p2);
        Vector2d mp2p3 = new Vector2d(p3);
        // Get the length and direction segment 1 and 2 (chords)
        mp1p2.subtract(mpv1);
        mp2p3.subtract(mpv2);
        //  invalid case when a chord has zero length
        if (mp1p2.isZeroVector()) throw new ConstructionException();
        if (mp2p3.isZeroVector()) throw new ConstructionException();
        // Get the mid points from F1, F2 and F3 to F1F2 and F2F3
        Vector2d mpo1 = new Vector2d(mp1p2);
        Vector2d mpo2 = new Vector2d(mp2p3);
        mpo1.multiply(0.5);
        mpo2.multiply(0.5);
        // Make mid points on the line.
        mpv1.add(mpo1);
        mpv2.add(mpo2);
        // Normal vectors to the chords:
        mp1p2.normalize();
        mp2p3.normalize();
        // Rotating each unit chord by 90 degrees gives the direction of its perpendicular
        // bisector.
        Direction2d dAB = new Direction2d(-mp1p2.getY(), mp1p2.getX());
        Direction2d dBC = new Direction2d(-mp2p3.getY(), mp2p3.getX());
        // Calculate the intersecion of lines AB and BC to get the Center of the circle:
        Position2d c = MetrologyMath.LineLineIntersection(dAB, new Position2d(mpv1), dBC, new Position2d(mpv2));
        double d = c.distanceTo(p1);
        return new BasicCircleData(c, d*2.0);
    }

    /**
     * Picks three spread-out cloud points for ThreePointCircle. They are the first point, the
     * point farthest from it, and the point with the largest summed distance to those two. Fewer
     * than three points throw.
     */
    public static BasicCircleData SimplifiedCircleEstimate(DataCloud cloud) throws ConstructionException {
        int N = cloud.getNum();
        if (N < 3) {
            throw new ConstructionException();
        }
        Position2d p1 = cloud.get(0).getPosition();
        int i2 = 0;
        double d;
        double dMax = 0.0;
        // find the furthest away point from point 1 in the list, to point 1:
        for (int i=1; i<N; i++) {
            d = cloud.get(i).getPosition().distanceToSqr(p1);
            if (d > dMax) {
                i2 = i;
                dMax = d;
            }
        }
        Position2d p2 = cloud.get(i2).getPosition();
        // find max perimeter point to line P1P2
        int i3 = 0;
        double dSum = 0.0;
        // The scan starts at 1 and skips i2, so the third pick differs from the first two.
        for (int i=1; i<N; i++) {
            if (i == i2) {
                continue;
            }
            Position2d p = cloud.get(i).getPosition();
            d = p.distanceTo(p1) + p.distanceTo(p2);
            if (d > dSum) {
                i3 = i;
                dSum = d;
            }
        }
        // reject triangles whose longest side is more than 100 times the shortest:
        Position2d p3 = cloud.get(i3).getPosition();
        double d12 = p2.distanceTo(p1);
        double d13 = p3.distanceTo(p1);
        double d23 = p3.distanceTo(p2);
        double longest = d23 > d12 && d23 > d13 ? d23 : d13 > d12 && d13 > d23 ? d13 : d12;
        double shortest = d23 < d12 && d23 < d13 ? d23 : d13 < d12 && d13 < d23 ? d13 : d12;
        // With a shortest side of 0.5 and a longest of 60, the ratio is 120 and the triple is
        // rejected.
        if (longest / shortest > 100.0) {
            throw new ConstructionException();
        }
        Position2d pt1 = new Position2d(cloud.get(0).getX(), cloud.get(0).getY());
        Position2d pt2 = new Position2d(cloud.get(i2).getX(), cloud.get(i2).getY());
        Position2d pt3 = new Position2d(cloud.get(i3).getX(), cloud.get(i3).getY());
        return MetrologyMath.ThreePointCircle(pt1, pt2, pt3);
    }

    /**
     * Refines center c and radius r by Newton's method on the sum of squared residuals (distance
     * to center minus radius) over the unknowns (cx, cy, r). Each pass builds the gradient and
     * Hessian, solves with the inverse from cofactors, and subtracts the step. It stops when the
     * largest step component and the change in that sum are both at most 1e-12, or after 51
     * passes. It returns the final center and twice the radius.
     */
    public static BasicCircleData XYCircleFit(DataCloud cloud, Position2d c, Double r) throws ConstructionException {
        double accuracy = 0.000000000001;
        double da = 1.0;
        int N = cloud.getNum();
        if (N < 3) {
            throw new ConstructionException();
        }
        double[][] a = new double[3][4];
        double[] g = new double[3];
        double[] x0 = new double[3];
        double[] dx0 = new double[3];

        x0[0] = c.getX();
        x0[1] = c.getY();
        x0[2] = r;
        dx0[0] = 1.0;
        dx0[1] = 1.0;
        dx0[2] = 1.0;
        int iter = 0;
        // This is the residual sum at the starting guess. The first pass evaluates the same guess,
        // so its change da starts near zero.
        double sigmaMin = 0.0;
        for (int i=0; i<N; i++) {
            double s = c.distanceTo(cloud.get(i).getPosition()) - r;
            sigmaMin += s*s;
        }
        do {
            double sigma = 0.0;
            g[0] = 0.0;
            g[1] = 0.0;
            g[2] = 0.0;
            a[0][0] = 0.0;
            a[1][1] = 0.0;
            a[2][2] = 0.0;
            a[0][1] = 0.0;
            a[0][2] =  0.0;
            a[1][2] =  0.0;
            // Calculate the gradients and the Hessian Matrix
            for (int i=0; i<N; i++) {
                double dx = cloud.get(i).getPosition().getX() - x0[0];
                double dy = cloud.get(i).getPosition().getY() - x0[1];
                double len = Math.sqrt(dx*dx + dy*dy);
                dx /= len;
                dy /= len;
                double dxdx = dx*dx;
                double dydy = dy*dy;
                double s = len - x0[2];
                sigma += s*s;
                // phi is the derivative of s² with respect to s. dx and dy are now the unit
                // direction from center to point, which is minus the derivative of len with
                // respect to the center.
                double phi = -2*s;
                g[0] += phi * dx;
                g[1] += phi * dy;
                g[2] += phi;
                double dih = x0[2]*2*dx*dy/len;
                a[0][0] += 2*(dxdx + s*dydy/len);
                a[1][1] += 2*(dydy + s*dxdx/len);
                a[2][2] += 2;
                a[0][1] += dih;
                a[0][2] += 2*dx;
                a[1][2] += 2*dy;
            }
            da = Math.abs(sigma - sigmaMin);
            sigmaMin = sigma;
            // Get the Inverse of the Hessian Matrix and multiply with the Gradient Vector
            a[1][0] = a[0][1];
            a[2][0] = a[0][2];
            a[2][1] = a[1][2];
            double h1 = a[0][2];
            double h2 = a[1][2];

            // get the elements of the inverse of a
            // remember the Major diagonal matrix is symmetric
            // the inverse will also be a symmetric 3x3 matrix.
            double i11 = a[1][1]*a[2][2] - h2*h2;
            double i12 = -(a[0][1]*a[2][2] - h2*h1);
            double i13 = a[0][1]*h2 - a[1][1]*h1;
            double i22 = a[0][0]*a[2][2] - h1*h1;
            double i23 = -(a[0][0]*h2 - a[0][1]*h1);
            double i33 = a[0][0]*a[1][1] - a[0][1]*a[0][1];

            // The determinant comes from cofactor expansion along the first row. Dividing the
            // cofactors by it gives the inverse, so dx0 = H⁻¹g.
            double det = a[0][0]*i11 + a[0][1]*i12 + a[0][2]*i13;

            dx0[0] = (i11*g[0] + i12*g[1] + i13*g[2]) / det;
            dx0[1] = (i12*g[0] + i22*g[1] + i23*g[2]) / det;
            dx0[2] = (i13*g[0] + i23*g[1] + i33*g[2]) / det;
            accuracy = Math.abs(dx0[0]);
            if (accuracy < Math.abs(dx0[1])) {
                accuracy = Math.abs(dx0[1]);
            }
            if (accuracy < Math.abs(dx0[2])) {
                accuracy = Math.abs(dx0[2]);
            }
            // Correct approximation
            x0[0] -= dx0[0];
            x0[1] -= dx0[1];
            x0[2] -= dx0[2];

            // The loop continues while iter is at most 50, so up to 51 passes run.
            iter += 1;

        } while ((accuracy > 0.000000000001 || da > 0.000000000001) && iter <= 50);

        return new BasicCircleData(x0[0], x0[1], x0[2] * 2.0);
    }

    /**
     * Projects every point onto t and takes the points with the smallest and largest projection.
     * Each of the two is dropped onto the line through p with direction t by removing its offset
     * along the normal (-j, i). For p=(0,1), t=(1,0) and an extreme point (3,4), the offset is 3
     * and the end point is (3,1).
     */
    public static Position2d[] calculateStartAndEndPoints(DataCloud cloud, Position2d p, Direction2d t) throws ConstructionException {
        int N = cloud.getNum();
        if (N < 2) throw new ConstructionException();
        // start with any N>=2 number of points, we can find the extreme points on the vector axis given:
        double min = 1000000000;
        int n1 = 0; // index 1;
        double max = -1000000000;
        int n2 = 0; // index 2;
        for (int i=0; i<N; i++) {
            double d = t.getI() * cloud.get(i).getPosition().getX() + t.getJ() * cloud.get(i).getPosition().getY();
            if (d < min) {
                min = d;
                n1 = i;
            }
            if (d > max) {
                max = d;
                n2 = i;
            }
        }
        // Here, we can know about the points (from the cloud) to project onto the vector axis chosen by the reference vector t:
        // Normal to the line, or side:
        double dx = -t.getJ();
        double dy = t.getI();

        double d = p.getX()*dx + p.getY()*dy;

        double x1 = cloud.get(n1).getPosition().getX();
        double y1 = cloud.get(n1).getPosition().getY();
        double dMin = x1*dx + y1*dy - d;

        double x2 = cloud.get(n2).getPosition().getX();
        double y2 = cloud.get(n2).getPosition().getY();
        double dMax = x2*dx + y2*dy - d;

        Position2d ep1 = new Position2d(x1 - dMin*dx, y1 - dMin*dy);
        Position2d ep2 = new Position2d(x2 - dMax*dx, y2 - dMax*dy);
        return new Position2d[]{ep1, ep2};
    }

    /**
     * Returns {smallest, largest} of the values ConstructionMath.distanceToLine gives from each
     * point to the line through a and b. Fewer than two points throw.
     */
    public static double[] calculateForm(DataCloud cloud, Position2d a, Position2d b) throws ConstructionException {
        int n = cloud.getNum();
        if (n < 2) {
            throw new ConstructionException();
        }
        double d;
        double maxDistance = Double.MIN_VALUE;
        double minDistance = Double.MAX_VALUE;
        for (int i=0; i<n; i++) {
            d = ConstructionMath.distanceToLine(a, b, cloud.get(i).getPosition());
            if (d < minDistance) {
                minDistance = d;
            }
            if (d > maxDistance) {
                maxDistance = d;
            }
        }
        return new double[]{minDistance, maxDistance};
    }

    /**
     * Pairs an angle with its cloud index, so the index travels with the angle through sorting.
     * compareTo orders by the angle alone, via Double.compare.
     */
    static class PetesSortableStruct implements Comparable<PetesSortableStruct>{
        public double decimalValue_;
        public int index_;

        @Override
        public int compareTo(PetesSortableStruct rhs) {
            return Double.compare(decimalValue_, rhs.decimalValue_);
        }
    }

    // Finds the indices of the two probed points that bound the largest angular gap around the center.
    public static double[] getEndProbedPointIndicesArc(DataCloud cloud, Vector2d vecCenter) {
        int nNumTheta = cloud.getNum();
        ArrayList<PetesSortableStruct> vecTheta = new ArrayList<PetesSortableStruct>();
        Vector2d dxy;
        double dTheta;
        for (int i=0; i<nNumTheta; i++) {
            dxy = Vector2d.subtract(cloud.get(i).getPosition().v(), vecCenter);
            dTheta = SimplestMathUtilities.cartToAngle(dxy.getX(), dxy.getY());
            PetesSortableStruct t = new PetesSortableStruct();
            t.decimalValue_ = dTheta;
            t.index_ = i;
            vecTheta.add(t);
        }
        Collections.sort(vecTheta);
        double dStartTheta = vecTheta.get(0).decimalValue_;
        double dLastGap = vecTheta.get(1).decimalValue_ - vecTheta.get(0).decimalValue_;
        int nPointLast = vecTheta.get(1).index_;
        int nPointCurrent = vecTheta.get(0).index_;
        for (int i=2; i<vecTheta.size(); i++) {
            double dCurrentGap = vecTheta.get(i).decimalValue_ - vecTheta.get(i-1).decimalValue_;
            if (dCurrentGap > dLastGap) {
                nPointLast = vecTheta.get(i).index_;
                nPointCurrent = vecTheta.get(i-1).index_;
                dLastGap = dCurrentGap;
            }
            // For angles 0.1, 0.5 and 3.0, the inner gaps are 0.4 and 2.5 and the wrap gap is
            // about 3.38, so the ends become the points at 0.1 and 3.0.
            if (SimplestMathUtilities.cRAD360 + dStartTheta - vecTheta.get(vecTheta.size()-1).decimalValue_ > dLastGap) {
                nPointLast = vecTheta.get(0).index_;
                nPointCurrent = vecTheta.get(vecTheta.size()-1).index_;
            }
        }
        return new double[]{0.0, nPointLast, nPointCurrent};
    }

    /**
     * Returns {slot 0 of getEndProbedPointIndicesArc, start angle, end angle}. Both angles are
     * measured at center by cartToAngle, in [0, 2π).
     */
    public static double[] calculateArcExtents(DataCloud cloud, Vector2d center) {
        double[] extents = getEndProbedPointIndicesArc(cloud, center);
        double arcRadius = extents[0];
        int firstPointIndex = (int)extents[1];
        int lastPointIndex = (int)extents[2];

        Vector2d startVecFromCenter = Vector2d.subtract(cloud.get(firstPointIndex).getPosition().v(), center);
        double theta1 = SimplestMathUtilities.cartToAngle(startVecFromCenter.getX(), startVecFromCenter.getY());

        Vector2d endVector = Vector2d.subtract(cloud.get(lastPointIndex).getPosition().v(), center);
        double theta2 = SimplestMathUtilities.cartToAngle(endVector.getX(), endVector.getY());
        return new double[]{arcRadius, theta1, theta2};
    }
}
