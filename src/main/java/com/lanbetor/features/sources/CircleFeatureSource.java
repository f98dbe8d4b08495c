/*
 * Fits a circle to a cloud of measured points and records its form, meaning the spread of point
 * distances from the fitted centre, along with the indices of the nearest and farthest points. It
 * then draws those points on an Android canvas with their radial deviations scaled up. fit must
 * run before extraDraw, since drawing reads actualData and the two form indices that fit sets.
 */
package com.lanbetor.features.sources;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanbetor.core.DataCloud;
import com.lanbetor.core.Position2d;
import com.lanbetor.core.Vector2d;
import com.lanbetor.features.fundamentals.BasicCircleData;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.m1.globals.GlobalReferenceFrame;
import com.lanbetor.math.MetrologyMath;

public abstract class CircleFeatureSource extends FeatureSource {
	public DataCloud dataCloud;
	public BasicCircleData nominalData, actualData;

	/**
	 * Form is 0 and both indices are -1 until fit has run.
	 */
	public double form = 0;
	public int minFormPtNo = -1, maxFormPtNo = -1;

	public CircleFeatureSource() {
	}

	public void fit() throws ConstructionException {
		// A rough centre and diameter taken from the whole cloud seed the XY fit, which takes a
		// radius, hence the halving.
		BasicCircleData simpleCircle = MetrologyMath.SimplifiedCircleEstimate(dataCloud);

		actualData = MetrologyMath.XYCircleFit(dataCloud, simpleCircle.getCenter(), simpleCircle.getDiameter()
				/ 2.0);
		// Nominal and actual now refer to the same object until setNominalData replaces it.
		nominalData = actualData;

		double minr = Double.MAX_VALUE, maxr = Double.MIN_VALUE;
		Position2d circleCenter = new Position2d(actualData.getCenter().getX(), actualData.getCenter().getY());
		double radius;
		for (int i = 0; i < dataCloud.getNum(); i++) {
			radius = dataCloud.get(i).getPosition().distanceTo(circleCenter);
			if (radius < minr) {
				minr = radius;
				minFormPtNo = i;
			}
			if (radius > maxr) {
				maxr = radius;
				maxFormPtNo = i;
			}
		}
		// Example: point distances of 9.98, 10.01 and 10.03 from the centre give minFormPtNo 0,
		// maxFormPtNo 2 and form 0.05.
		form = maxr - minr;
	}

	public BasicCircleData getActualData() {
		return actualData;
	}

	public BasicCircleData getNominalData() {
		return nominalData;
	}

	public void setNominalData(BasicCircleData nominalData) {
		this.nominalData = nominalData;
	}

	@Override
	public double getForm() {
		return form;
	}

	@Override
	public String getDescription() {
		return "Circle";
	}

	public boolean shouldExcludeSome() {
		return false;
	}

	@Override
	public boolean hasForm() {
		return true;
	}

	public void extraDraw(Canvas canvas, double drawScaled_x,
			double drawScaled_y, double canvasHeight, double scale,
			Paint paint, RectF oval) {

		if (dataCloud == null) {
			return;
		}

		double drawRx = actualData.getDiameter() / 2.0;

		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);

		// Three points is minimum, so can't show form with only three points
		boolean drawForm = false;
		if (dataCloud.getNum() > 3) {
			drawForm = true;
		}

		Vector2d p1 = new Vector2d();
		Vector2d p2 = new Vector2d();

		// The centre and points are moved from world to part coordinates before drawing, while
		// drawRx comes straight from the fitted diameter.
		double[] xyOrig = GlobalReferenceFrame.worldToPart(
				actualData.getCenter().getX(), actualData.getCenter().getY());

		Position2d circleCenter = new Position2d(xyOrig[0], xyOrig[1]);

		double radius = 0.0f;
		float minr = 0.0f, maxr = 0.0f; // Minimum and maximum radius
		if (drawForm) {
			xyOrig = GlobalReferenceFrame.worldToPart(
					dataCloud.get(minFormPtNo).getPosition().getX(),
					dataCloud.get(minFormPtNo).getPosition().getY());
			Position2d temp = new Position2d(xyOrig[0], xyOrig[1]);
			minr = (float) temp.distanceTo(circleCenter);

			xyOrig = GlobalReferenceFrame.worldToPart(
					dataCloud.get(maxFormPtNo).getPosition().getX(),
					dataCloud.get(maxFormPtNo).getPosition().getY());
			temp = new Position2d(xyOrig[0], xyOrig[1]);
			maxr = (float) temp.distanceTo(circleCenter);
		}

		for (int i = 0; i < dataCloud.getNum(); i++) {
			xyOrig = GlobalReferenceFrame.worldToPart(dataCloud.get(i)
					.getPosition().getX(), dataCloud.get(i).getPosition()
					.getY());
			Position2d pt = new Position2d(xyOrig[0], xyOrig[1]);

			// Only the nearest and farthest points turn red.
			if (drawForm) {
				if (i == minFormPtNo) {
					paint.setColor(Color.RED);
				} else if (i == maxFormPtNo) {
					paint.setColor(Color.RED);
				} else {
					paint.setColor(Color.BLACK);
				}
			}

			if (drawForm) {
				// Exaggerate the deviation from the fitted radius so it is visible
				radius = (float) pt.distanceTo(circleCenter);
				// The range maxr - minr maps to 50 before division by scale. Example: a range of
				// 0.05 gives a factor of 1000, so a point 0.02 outside drawRx is pushed out by 20
				// / scale.
				double fudgeFactor = 50.0 / (maxr - minr);
				radius = (radius - drawRx) * fudgeFactor;
				radius /= scale;

				// p1 sits on the fitted circle and p2 at the exaggerated radius, both along the
				// ray from the centre through the point; a line joins them and the dot is drawn at
				// p2.
				p1.set(pt.getX() - circleCenter.getX(), pt.getY()
						- circleCenter.getY());
				p1.normalize();
				p1.multiply(drawRx);
				p1.add(circleCenter.v());

				p2.set(pt.getX() - circleCenter.getX(), pt.getY()
						- circleCenter.getY());
				p2.normalize();
				p2.multiply(radius + drawRx);
				p2.add(circleCenter.v());

				double x1 = p1.getX();
				double y1 = p1.getY();

				double x2 = p2.getX();
				double y2 = p2.getY();

				double xDrawCoor = GlobalReferenceFrame.transformToDrawCoor(x2,
						drawScaled_x, scale, 0.0);
				double yDrawCoor = GlobalReferenceFrame.transformToDrawCoor(y2,
						drawScaled_y, scale, canvasHeight);

				float left = (float) xDrawCoor;
				float top = (float) yDrawCoor;

				canvas.drawLine((float) GlobalReferenceFrame
						.transformToDrawCoor(x1, drawScaled_x, scale, 0.0),
						(float) GlobalReferenceFrame.transformToDrawCoor(y1,
								drawScaled_y, scale, canvasHeight), left,
						top, paint);
				canvas.drawCircle(left, top, 5.0f, paint);

			} else {
				float left = (float) GlobalReferenceFrame.transformToDrawCoor(pt.getX(),
						drawScaled_x, scale, 0.0);
				float top = (float) GlobalReferenceFrame.transformToDrawCoor(pt.getY(),
						drawScaled_y, scale, canvasHeight);

				canvas.drawCircle(left, top, 5.0f, paint);
			}
		}

	}
}
