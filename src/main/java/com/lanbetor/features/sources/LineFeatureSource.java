/*
 * Fits a straight line to a point cloud, or builds one from two points, then stores its centre,
 * angle and form and seeds the nominals with the actual centre and angle. extraDraw then shows
 * each point's perpendicular deviation, scaled so the worst point's deviation line is 50 pixels
 * long. Both fit and calc replace actualData, which every position getter reads, so one of them
 * must run first.
 */
package com.lanbetor.features.sources;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanbetor.core.DataCloud;
import com.lanbetor.core.Position2d;
import com.lanbetor.core.Vector2d;
import com.lanbetor.features.fundamentals.BasicLineData;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.m1.globals.GlobalReferenceFrame;
import com.lanbetor.math.ConstructionMath;
import com.lanbetor.math.MetrologyMath;
import com.lanbetor.math.SimplestMathUtilities;

public abstract class LineFeatureSource extends FeatureSource {

	public DataCloud dataCloud;
	public BasicLineData actualData;
	/**
	 * form and maxForm are equal after fit; theta is the fitted angle returned by getTheta.
	 */
	public double form = 0, maxForm = 0, theta = 0;
	public double nominalX = 0, nominalY = 0, nominalTheta = 0;

	public void fit() throws ConstructionException {
		// Fewer than two points cannot define a line, so fitting stops with a
		// ConstructionException.
		if (dataCloud.getNum() < 2) {
			throw new ConstructionException();
		}

		actualData = MetrologyMath.LSBFLineEig2d(dataCloud);
		theta = actualData.getTheta();

		nominalTheta = theta;

		// Index 1 of the returned array holds the largest deviation, which is used as the form;
		// index 0 is not read here.
		double[] maxFormPtNoMaxFormT = MetrologyMath.calculateForm(dataCloud, actualData.getStartPosition(), actualData.getEndPosition());

		maxForm = maxFormPtNoMaxFormT[1];
		form = maxForm;

		setXNominal(getX());
		setYNominal(getY());
		setThetaNominal(actualData.getTheta());
	}

	/*
	 * Makes a line from two points instead of fitting a set of points.
	 */
	public void calc(double x1, double y1, double x2, double y2) {

		actualData = new BasicLineData(x1, y1, x2, y2);
		// The angle taken from index 1 of the polar conversion of the start-to-end vector becomes
		// theta.
		theta = SimplestMathUtilities.cartToPolar(x2 - x1, y2 - y1)[1];
		nominalTheta = theta;
		setXNominal(getX());
		setYNominal(getY());
		setThetaNominal(actualData.getTheta());
	}

	public DataCloud getDataCloud() {
		return dataCloud;
	}

	public double getXNominal() {
		return nominalX;
	}

	public void setXNominal(double x) {
		nominalX = x;
	}

	public double getYNominal() {
		return nominalY;
	}

	public void setYNominal(double y) {
		nominalY = y;
	}

	public void setThetaNominal(double theta) {
		nominalTheta = theta;
	}

	public double getX() {
		return actualData.getCenterPosition().getX();
	}

	public double getY() {
		return actualData.getCenterPosition().getY();
	}

	public Position2d getCenterPosition() {
		return actualData.getCenterPosition();
	}

	public double getLength() {
		return actualData.getLength();
	}

	public double getTheta() {
		return theta;
	}

	public double getThetaNominal() {
		return nominalTheta;
	}

	public Position2d getStartPosition() {
		return actualData.getStartPosition();
	}

	public Position2d getEndPosition() {
		return actualData.getEndPosition();
	}

	@Override
	public double getForm() {
		return form;
	}

	public void extraDraw(Canvas canvas, double drawScaled_px,
			double drawScaled_py, double canvasHeight, double finalDrawScale,
			Paint paint, RectF rectF) {

		if (dataCloud == null) {
			return;
		}

		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);

		float x0 = 0, y0 = 0;

		double[] xyOrig = GlobalReferenceFrame.worldToPart(getStartPosition().getX(), getStartPosition().getY());
		Position2d start = new Position2d(xyOrig[0], xyOrig[1]);

		xyOrig = GlobalReferenceFrame.worldToPart(getEndPosition().getX(), getEndPosition().getY());
		Position2d end = new Position2d(xyOrig[0], xyOrig[1]);

		// With two points or fewer, maxFormPtNo stays -1 and maxD stays 0, so no point turns red
		// and no deviation lines are drawn.
		int maxFormPtNo = -1;
		double maxD = 0;
		if (dataCloud.getNum() > 2) {
			// find the point farthest from the line
			for (int i = 0; i < dataCloud.getNum(); i++) {
				xyOrig = GlobalReferenceFrame.worldToPart(dataCloud.get(i)
						.getPosition().getX(), dataCloud.get(i)
						.getPosition().getY());
				Position2d pt = new Position2d(xyOrig[0], xyOrig[1]);
				try {
					// A point whose foot cannot be computed is skipped here and drawn at its plain
					// position below.
					Position2d footPoint = ConstructionMath.PerpendicularPointOnLine(pt,
							start, end);
					Vector2d orgPos = new Vector2d(pt);

					Vector2d form = new Vector2d(footPoint);

					form.subtract(orgPos);
					double formDis = form.length();
					if (formDis > maxD) {
						maxFormPtNo = i;
						maxD = formDis;
					}
				} catch (ConstructionException ex) {
				}
			}
		}

		// Every point is drawn in this second pass, red only for the farthest one found above.
		for (int i = 0; i < dataCloud.getNum(); i++) {
			if (i == maxFormPtNo) {
				paint.setColor(Color.RED);
			} else {
				paint.setColor(Color.BLACK);
			}
			
			xyOrig = GlobalReferenceFrame.worldToPart(dataCloud.get(i).getPosition().getX(), dataCloud.get(i).getPosition().getY());
			Position2d pt = new Position2d(xyOrig[0], xyOrig[1]);
			
			double x = pt.getX();
			double y = pt.getY();

			// Maps part coordinates to canvas pixels with a 40-pixel margin and flips y by
			// subtracting from canvasHeight.
			x0 = (float) ((x - drawScaled_px) * finalDrawScale + 40.0);
			y0 = (float) (canvasHeight - ((y - drawScaled_py) * finalDrawScale + 40.0));

			try {
				Position2d footPoint = ConstructionMath
						.PerpendicularPointOnLine(pt, start, end);

				Vector2d orgPos = new Vector2d(pt);

				Vector2d form = new Vector2d(footPoint);

				form.subtract(orgPos);
				double formDis = form.length();

				form.normalize();

				// The line is skipped when the point lies on the fitted line or maxD is zero,
				// which also keeps the division below from using zero.
				if (!SimplestMathUtilities.aboutZero(form.length())
						&& !SimplestMathUtilities.aboutZero(maxD)) {
					double footX = (footPoint.getX() - drawScaled_px) * finalDrawScale + 40.0;
					double footY = (footPoint.getY() - drawScaled_py) * finalDrawScale + 40.0;

					// Scaled so the length is 50 pixels at maxD. Example: a maxD of 0.1 and a
					// point 0.05 away give a 25-pixel line from the foot, heading in the
					// point-to-foot direction.
					form.multiply((formDis * 50.0 / maxD));
					double endX = form.getX() + footX;
					double endY = footY + form.getY();
					canvas.drawLine((float) footX, (float) (canvasHeight - footY),
							(float) endX, (float) (canvasHeight - endY), paint);

					// The point is drawn at the end of its exaggerated form line
					x0 = (float) endX;
					y0 = (float) (canvasHeight - endY);
				}
			} catch (ConstructionException ex) {
			}
			canvas.drawCircle(x0, y0, 5.0f, paint);

		}
	}

	@Override
	public boolean hasForm() {
		return true;
	}

	@Override
	public String getDescription() {
		return "Line";
	}

}
