package com.lanbetor.features;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanbetor.core.Position2d;
import com.lanbetor.core.Vector2d;
import com.lanbetor.features.sources.AngleFeatureSource;
import com.lanbetor.features.sources.FeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.IAngle;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalFeatureList;
import com.lanbetor.m1.globals.GlobalFormats;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalRS232;
import com.lanbetor.m1.globals.GlobalReferenceFrame;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.globals.GlobalUndo;
import com.lanbetor.math.SimplestMathUtilities;
import com.lanbetor.undo.ChangeAngleTypeUndo;

/**
 * List entry for a measured angle. Values are kept in radians and shown in degrees, using the
 * angle type held in featureSource.
 */
public class AngleFeature extends Feature implements IAngle
{
    private AngleFeatureSource featureSource;
    private RectF oval = new RectF();
	
    public AngleFeature(AngleFeatureSource _featureSource)
    {
        featureSource = _featureSource;
        setIconId(R.drawable.ic_angle);
    }
    
    @Override
    public boolean canPressCoefficient(int coeffIndex)
    {
            // Coefficients can be pressed only in RS232 send mode, whatever the index.
            return GlobalRS232.isSendMode();
    }

    @Override
    public void drawFeatureStamp(Canvas c, Paint uiTextPaint, RectF drawArea, Vector2d drawCornerMin, Vector2d drawCornerMax, int drawWidth, int drawHeight)
    {
        // Any failure while drawing is swallowed, so the stamp may be left half drawn.
        try
        {
            drawFeatureStampBorder(c, uiTextPaint, drawArea, drawWidth, drawHeight);

            // Corners start inverted so the first point included sets both of them.
            drawCornerMin.set(1000000.0, 1000000.0);
            drawCornerMax.set(-1000000.0, -1000000.0);

            this.calcExtents(drawCornerMin, drawCornerMax);
            featureSource.calcParentExtents(drawCornerMin, drawCornerMax, false);

            // Determine appropriate zoom level and center point for drawing.
            final double width = Math.abs(drawCornerMax.getX() - drawCornerMin.getX());
            final double height = Math.abs(drawCornerMax.getY() - drawCornerMin.getY());
            // The longer side is fitted, so the whole figure fits a square area.
            final double aspectRatio = (width > height) ? (width) : (height); // choose side longer than aspect to fit entire image in
            // 40 px margin on each side. Example: extents 2 x 1 with drawWidth 480 gives scale
            // 400/2 = 200 px per unit.
            final double scale = (drawWidth-80) / aspectRatio;

            // Calculate center point based on zoom level.
            final double centerX = drawCornerMin.getX() - ((((double)(drawWidth-80))/scale)-width)/2.0;
            final double centerY = drawCornerMin.getY() - ((((double)(drawWidth-80))/scale)-height)/2.0; // Set Y center based on DrawWidth because aspect ratio is fixed.

            final int black = Color.BLACK;
            drawFeatureOutline(c, uiTextPaint, drawArea, centerX, centerY, drawHeight, scale, black);

            if( featureSource.canDrawParents() )
            {
                // Draw the parents on the image if you can.
                featureSource.drawParents(c, centerX, centerY, uiTextPaint, drawArea, drawHeight, scale, false);
            }

        }
        catch (final Exception ex)
        {
            // do nothing...
        }
    }

    /**
     * Sets the angle type of this feature and redraws the angle accordingly.
     *
     */
    public boolean setAngleOfLine(final AngleFeatureSource.AngleOfLine desiredType)
    {
        // Sets the type directly and adds no undo entry, unlike changeType. The enum changes only
        // if the redraw succeeds, but true is returned for every known type even when it fails.
        switch ( desiredType )
        {
        case OneEightyMinus:
            try
            {
                featureSource.actualData.changeDrawTo180Minus();
                featureSource.angleOfLine = AngleFeatureSource.AngleOfLine.OneEightyMinus;
            }
            catch (final ConstructionException noCalculation)
            {
                // Ignore.
            }
            return true;
        case OneEightyPlus:
            try
            {
                featureSource.actualData.changeDrawTo180Plus();
                featureSource.angleOfLine = AngleFeatureSource.AngleOfLine.OneEightyPlus;
            }
            catch (final ConstructionException noCalculation)
            {
                // Ignore.
            }
            return true;
        case Three360Minus:
            try
            {
                featureSource.actualData.changeDrawTo360MinusPlus();
                featureSource.angleOfLine = AngleFeatureSource.AngleOfLine.Three360Minus;
            }
            catch (final ConstructionException noCalculation)
            {
                // Ignore.
            }
            return true;
        case Included:
            try
            {
                featureSource.actualData.changeDrawToIncluded();
                featureSource.angleOfLine = AngleFeatureSource.AngleOfLine.Included;
            }
            catch (final ConstructionException noCalculation)
            {
                // Ignore.
            }
            return true;
        }
        // Unknown angle type; nothing changed.
        return false;
    }

    @Override
    public boolean changeType()
    {
        // Cycles 180- to 180+ to 360- to Included and back to 180-. The redraw runs first so a
        // ConstructionException leaves both the type and the undo list untouched. The undo entry
        // stores the type from before the change.
        switch ( featureSource.angleOfLine )
        {
        case OneEightyMinus:
         // Change the drawing of the angle line and change the enum of the angle line.
            try
            {
                featureSource.actualData.changeDrawTo180Plus();
                GlobalUndo.add(new ChangeAngleTypeUndo(this, featureSource.angleOfLine));
                featureSource.angleOfLine = AngleFeatureSource.AngleOfLine.OneEightyPlus;
            }
            catch (final ConstructionException noCalculation)
            {
                // Ignore.
            }
            return true;
        case OneEightyPlus:
            try
            {
                // Change the drawing of the angle line and change the enum of the angle line.
                featureSource.actualData.changeDrawTo360MinusPlus();
                GlobalUndo.add(new ChangeAngleTypeUndo(this, featureSource.angleOfLine));
                featureSource.angleOfLine = AngleFeatureSource.AngleOfLine.Three360Minus;
            }
            catch (final ConstructionException noCalculation)
            {
                // Ignore.
            }
            return true;
        case Three360Minus:
            try
            {
                // Change the drawing of the angle line and change the enum of the angle line.
                featureSource.actualData.changeDrawToIncluded();
                GlobalUndo.add(new ChangeAngleTypeUndo(this, featureSource.angleOfLine));
                featureSource.angleOfLine = AngleFeatureSource.AngleOfLine.Included;
            }
            catch (final ConstructionException noCalculation)
            {
                // Ignore.
            }
            return true;
        case Included:
            try
            {
                // Change the drawing of the angle line and change the enum of the angle line.
                featureSource.actualData.changeDrawTo180Minus();
                GlobalUndo.add(new ChangeAngleTypeUndo(this, featureSource.angleOfLine));
                featureSource.angleOfLine = AngleFeatureSource.AngleOfLine.OneEightyMinus;
            }
            catch (final ConstructionException noCalculation)
            {
                // Ignore.
            }
            return true;
        default:
            return false;
        }
    }

    @Override
    public void drawFeatureOutline(Canvas c, Paint uiTextPaint, RectF drawArea, double drawCenterX, double drawCenterY, double drawHeight, double scale, int color)
    {
        try
        {
            // Calculate angle between drawApexPosition and both endpoints.
            final double[] coordinate1 = GlobalReferenceFrame.worldToPart(featureSource.getActualData().getDrawStartPosition().getX(),featureSource.getActualData().getDrawStartPosition().getY());
            final double[] coordinate2 = GlobalReferenceFrame.worldToPart(featureSource.getActualData().getDrawEndPosition().getX(),featureSource.getActualData().getDrawEndPosition().getY());
            final double[] coordinateApex = GlobalReferenceFrame.worldToPart(featureSource.getActualData().getDrawApexPosition().getX(),featureSource.getActualData().getDrawApexPosition().getY());
            Vector2d pos1 = new Vector2d(coordinate1[0],coordinate1[1]);// Create some positions from these arrays.
            Vector2d pos2 = new Vector2d(coordinate2[0],coordinate2[1]);
            Vector2d posApex = new Vector2d(coordinateApex[0],coordinateApex[1]);
            Vector2d Va = Vector2d.subtract(pos1, posApex);// This gets two position vectors from the centerPos so we can calculate angle from 3 points.
            Vector2d Vb = Vector2d.subtract(pos2, posApex);
            double angleStart = SimplestMathUtilities.cartToAngle(Va.getX(),Va.getY());// This converts these two position vectors into angles.
            double angleEnd = SimplestMathUtilities.cartToAngle(Vb.getX(),Vb.getY());
            double angle = angleEnd - angleStart;// This is the angle, in radians, between pt1, centerPos, and pt2. It must be >0.
            if (angle < 0.0) angle += 2.0*Math.PI;// If it is negative, wrap it into the positive range.

            // Calculate this angle in a picture.
            final double positionDrawRadius = posApex.distanceTo(pos1)*0.8;// This is the drawRadius of the angle expressed in the same coordinate system as coordinate1 and coordinate2.
            double drawLeftBound, drawRightBound, drawTopBound, drawBottomBound;// The positions of the square that contains the circle in the Vector2d System. The top would be coordinateApex + positionDrawRadius.
            drawLeftBound = GlobalReferenceFrame.transformToDrawCoor(posApex.get(0)-positionDrawRadius, drawCenterX,scale,0.0);// This calculates the bounds of the square in the drawing coordinate system.
            drawBottomBound = GlobalReferenceFrame.transformToDrawCoor(posApex.get(1)-positionDrawRadius, drawCenterY,scale,drawHeight);
            drawRightBound = GlobalReferenceFrame.transformToDrawCoor(posApex.get(0)+positionDrawRadius, drawCenterX,scale,0.0);
            drawTopBound = GlobalReferenceFrame.transformToDrawCoor(posApex.get(1)+positionDrawRadius, drawCenterY,scale,drawHeight);

            uiTextPaint.setColor(Color.BLACK);// Draw in the standard black pen with a hollow circle
            uiTextPaint.setStyle(Paint.Style.STROKE);
            uiTextPaint.setAntiAlias(true);

            // Draw the angle drawing (arc)
            if (!featureSource.isFromParallelLines())// Disallow this for angles from Parallel Lines.
            {
                    // Draw the actual angle mark.
                    oval.set((float)drawLeftBound,(float)drawTopBound, (float)drawRightBound, (float)drawBottomBound);
                    // 0.0174532925199433 is pi/180, so these are degrees. They are negated because
                    // Canvas.drawArc sweeps clockwise. Example: angleStart pi/2 gives a start of
                    // -90.
                    c.drawArc(oval, (float)(-angleStart/0.0174532925199433), (float)(-angle/0.0174532925199433), false, uiTextPaint);

                    // Draw two lines starting at the apex.
                    // Coordinates of center point in drawing system.
                    final double drawCenterCoordinateX = GlobalReferenceFrame.transformToDrawCoor(coordinateApex[0], drawCenterX,scale,0.0);
                    final double drawCenterCoordinateY = GlobalReferenceFrame.transformToDrawCoor(coordinateApex[1], drawCenterY,scale,drawHeight);

                    // Draw these lines to the ends of the feature.
                    final double lineOneX = GlobalReferenceFrame.transformToDrawCoor(coordinate1[0], drawCenterX,scale,0.0);
                    final double lineOneY = GlobalReferenceFrame.transformToDrawCoor(coordinate1[1], drawCenterY,scale,drawHeight);
                    final double lineTwoX = GlobalReferenceFrame.transformToDrawCoor(coordinate2[0], drawCenterX,scale,0.0);
                    final double lineTwoY = GlobalReferenceFrame.transformToDrawCoor(coordinate2[1], drawCenterY,scale,drawHeight);

                    uiTextPaint.setColor(Color.BLACK);// Draw in the standard black pen with a hollow circle
                    uiTextPaint.setStyle(Paint.Style.STROKE);
                    uiTextPaint.setAntiAlias(true);

                    // Draw the lines of the angle.  These should be from the center to each of the arc's ends.
                    c.drawLine((float)drawCenterCoordinateX,(float)drawCenterCoordinateY,(float)lineOneX,(float)lineOneY,uiTextPaint);
                    c.drawLine((float)drawCenterCoordinateX,(float)drawCenterCoordinateY,(float)lineTwoX,(float)lineTwoY,uiTextPaint);

                    uiTextPaint.setColor(Color.BLACK);// Draw in the standard black pen with a hollow circle
                    uiTextPaint.setStyle(Paint.Style.STROKE);
                    uiTextPaint.setAntiAlias(true);

                    // Get the location of the end of the arrow at the end of the arc.
                    final double[] coordinateArcEndAnchor = GlobalReferenceFrame.worldToPart(featureSource.getActualData().getDrawArcEnd().getX(),featureSource.getActualData().getDrawArcEnd().getY());
                    Vector2d arrowRotPoint = new Vector2d();
                    arrowRotPoint.set(GlobalReferenceFrame.transformToDrawCoor(coordinateArcEndAnchor[0], drawCenterX,scale,0.0), GlobalReferenceFrame.transformToDrawCoor(coordinateArcEndAnchor[1], drawCenterY,scale,drawHeight));// Give us the position of the end of the Arc in the Screen Coordinate System.
                    Vector2d direction = new Vector2d();// Calculate the direction of the arrow, tangent to the arc at its end.
                    direction.set(drawCenterCoordinateX-lineTwoX, drawCenterCoordinateY-lineTwoY);// Vector from the second line's end to the apex.
                    direction.rotate(-Math.PI/2.0);// Get the direction pointing along the arrow out of the arc.

                    // Draw the arrow
                    drawArrow(c, scale, arrowRotPoint, direction, (drawHeight/16.0), uiTextPaint);
            }
        }
        catch (final Exception e)
        {
            // Do Nothing.
        }
    }
	
	/**
	 * Grows the box in place. The point is mapped through worldToPart first, so callers pass world
	 * coordinates.
	 */
	public void expandExtentsToInclude(double xPt, double yPt, Vector2d cornerMin, Vector2d cornerMax)
	{
        double[] rotate = GlobalReferenceFrame.worldToPart(xPt,yPt);
	    double cornerXw = rotate[0];
	    double cornerYw = rotate[1];
	    if (cornerXw < cornerMin.getX()) cornerMin.setX(cornerXw);
	    if (cornerYw < cornerMin.getY()) cornerMin.setY(cornerYw);
	    if (cornerXw > cornerMax.getX()) cornerMax.setX(cornerXw);
	    if (cornerYw > cornerMax.getY()) cornerMax.setY(cornerYw);
	}

    /**
     * This function checks if the given angle lies inside the arc of this angle feature.
     * This is done by calculating the start and end angles and checking.
     *
     */
    private boolean isInsideAngleArc(double inputAngle)
    {
        Vector2d pos1 = featureSource.getActualData().getDrawStartPosition().v();
        Vector2d pos2 = featureSource.getActualData().getDrawEndPosition().v();
        Vector2d posApex = featureSource.getActualData().getDrawApexPosition().v();
        Vector2d Va = Vector2d.subtract(pos1, posApex);// This gets two position vectors from the centerPos so we can calculate angle from 3 points.
        Vector2d Vb = Vector2d.subtract(pos2, posApex);
        double angleStart = SimplestMathUtilities.cartToAngle(Va.getX(),Va.getY());// This converts these two position vectors into angles.
        double angleEnd = SimplestMathUtilities.cartToAngle(Vb.getX(),Vb.getY());
        if (angleEnd >= angleStart)// Arc does not wrap past zero.
        {
            if (inputAngle >= angleStart && inputAngle <= angleEnd) return true;// Check if the input angle is between the start and end angle.
            else return false;// Or else it's NOT in the angle range.
        }
        else // Arc wraps past zero.
        {
            if (inputAngle < angleEnd || inputAngle > angleStart) return true;// Check if the input angle is on either side of the wrap.
            else return false;
        }
    }

    @Override
    public void calcExtents(Vector2d cornerMin, Vector2d cornerMax)
    {
        // First consider the apex and both end points.
        expandExtentsToInclude(featureSource.getActualData().getDrawApexPosition().getX(), featureSource.getActualData().getDrawApexPosition().getY(), cornerMin, cornerMax);
        expandExtentsToInclude(featureSource.getActualData().getDrawStartPosition().getX(), featureSource.getActualData().getDrawStartPosition().getY(), cornerMin, cornerMax);
        expandExtentsToInclude(featureSource.getActualData().getDrawEndPosition().getX(), featureSource.getActualData().getDrawEndPosition().getY(), cornerMin, cornerMax);

        // Now determine and consider the points on the arc.
        if (!featureSource.isFromParallelLines())// Disallow this for angles from Parallel Lines.
        {
            // These samples are world points. expandExtentsToInclude maps them into the part
            // frame.
            Vector2d drawCenterCoordinate = featureSource.getActualData().getDrawApexPosition().v();// Give us the position of the Apex.
            final double arcRadius = drawCenterCoordinate.distanceTo(featureSource.getActualData().getDrawStartPosition().v()) * 0.8;// This is the arcRadius of the angle expressed in the same coordinate system as coordinate1 and coordinate2.
            final double cornerX = drawCenterCoordinate.get(0);
            final double cornerY = drawCenterCoordinate.get(1);

            // Include the arc's extreme points along the axes when they lie inside the angle.
            if (isInsideAngleArc(Math.PI))
            {// If we are directly to the LEFT of the apex then check that point.
                Vector2d sample = new Vector2d(cornerX - arcRadius,cornerY);
                expandExtentsToInclude(sample.getX(), sample.getY(), cornerMin, cornerMax);// Calculate the effect of the sample upon the extents.
            }
            if (isInsideAngleArc(0.0))// Zero radians is achieved by directly to the RIGHT of the apex.
            {
                Vector2d sample = new Vector2d(cornerX + arcRadius,cornerY);
                expandExtentsToInclude(sample.getX(), sample.getY(), cornerMin, cornerMax);// Calculate the effect of the sample upon the extents.
            }
            if (isInsideAngleArc(Math.PI/2.0))
            {// If we are directly ABOVE the apex then check that point.
                Vector2d sample = new Vector2d(cornerX,cornerY + arcRadius);
                expandExtentsToInclude(sample.getX(), sample.getY(), cornerMin, cornerMax);// Calculate the effect of the sample upon the extents.
            }
            if (isInsideAngleArc(Math.PI*3.0/2.0))
            {// If we are directly BELOW the apex then check that point.
                Vector2d sample = new Vector2d(cornerX,cornerY - arcRadius);
                expandExtentsToInclude(sample.getX(), sample.getY(), cornerMin, cornerMax);// Calculate the effect of the sample upon the extents.
            }
        }
    }

    @Override
    public String formatRoundable(int coeffIndex, double valueToFormat)
    {
        // Only coefficient 0 can be rounded. Other indices give null, not an empty string.
        if (coeffIndex == 0) return GlobalFormats.formatDegrees(valueToFormat);
        else return null;
    }

    /**
     * Converts the included input angle to the angle shown for the current angle type.
     * @param inputAngle the angle to convert.
     * @return the converted angle.
     */
    public double convertAngleToDesiredDisplay(double inputAngle)
    {
        double drawAngle;
        // Returns the correct rotAngle in radians based on the format we are currently in.
        // NOTE: In doing this recall that the default angle in this function is INCLUDED.
        switch (featureSource.angleOfLine)
        {
        case OneEightyMinus:
            drawAngle = Math.PI - inputAngle;
            break;
        case OneEightyPlus:
            drawAngle = inputAngle + Math.PI;
            break;
        case Three360Minus:
            drawAngle = 2.0*Math.PI - inputAngle;
            break;
        case Included:
            drawAngle = inputAngle;
            break;
        default: drawAngle = inputAngle;
        }
        // Return value.
        return drawAngle;
    }

    @Override
    public String getCoefficient(int coeffIndex)
    {
        // The shown value follows the angle type. The stored theta is always the included angle.
        if (coeffIndex == 0) return GlobalFormats.formatDegrees(convertAngleToDesiredDisplay(featureSource.getActualData().getTheta()));
        else return "";
    }

    @Override
    public String getCoefficientLabel(int coeffIndex)
    {
        if (coeffIndex == 0) return GlobalText.get(R.string.label_theta);
        else return "";
    }

    @Override
    public String getDeviationCoefficient_du(int coeffIndex)
    {
        if (coeffIndex == 0)
        {
            double actualAngle = convertAngleToDesiredDisplay(featureSource.getActualData().getTheta()); // In-Line correct
            // Example: included 60, type 180-, nominal 120 gives a deviation of 0.
            return GlobalFormats.formatDegrees(actualAngle - featureSource.getNominalData().getTheta()); // The nominal angle is the SAME regardless of In-Line so always assume included.
        }
        else return "";
    }

    @Override
    public FeatureSource getFeatureSource()
    {
        return this.featureSource;
    }

    @Override
    public void setFeatureSource(FeatureSource src)
    {
        // Throws ClassCastException for any source that is not an AngleFeatureSource.
        this.featureSource = (AngleFeatureSource)src;
    }

    @Override
    public String getMinorCoefficient(int coeffIndex)
    {
        if (coeffIndex == 0)
        {
            // Coefficient 0 gives the source count with a singular or plural label, points or
            // features, and then the form if there is one. With no sources and no form it is
            // empty.
            String numPoint = "";
            String numPtLabel = "";
            if (getFeatureSource().isConstruction())
            {
                    if (getFeatureSource().getSourceNum() == 1)
                    {
                            numPtLabel = GlobalText.get(R.string.minor_feat);
                    }
                    else
                    {
                            numPtLabel = GlobalText.get(R.string.minor_feats);
                    }
            }
            else
            {
                    if (getFeatureSource().getSourceNum() == 1)
                    {
                            numPtLabel = GlobalText.get(R.string.minor_pt);
                    }
                    else
                    {
                            numPtLabel = GlobalText.get(R.string.minor_pts);
                    }
            }
            if (getFeatureSource().getSourceNum() > 0)
            {
                numPoint = Integer.toString(getFeatureSource().getSourceNum());
                if (getFeatureSource().getSourceNum() == 1)
                {
                        numPoint += " " + numPtLabel;
                }
                else
                {
                        numPoint += " " + numPtLabel;
                }
            }
            if (getFeatureSource().hasForm())
            {
                if (numPoint.length() > 0) numPoint += ", ";
                numPoint += GlobalText.get(R.string.label_form) + " " +
                                GlobalFormats.formatInchMM(getFeatureSource().getForm());
            }
            return numPoint;
        }
        else if (coeffIndex == 1)
        {
                // Return the string representation of this specific angle.
                switch ( featureSource.angleOfLine )
                {
                case OneEightyMinus:
                        return GlobalText.get(R.string.angle_180_minus);
                case OneEightyPlus:
                        return GlobalText.get(R.string.angle_180_plus);
                case Three360Minus:
                        return GlobalText.get(R.string.angle_360_minus);
                case Included:
                        return GlobalText.get(R.string.angle_included);
                default:
                        return featureSource.getDescription();
                }
        }
        return "";
    }

    @Override
    public String getNominalCoefficient(int coeffIndex)
    {
        if (coeffIndex == 0) return GlobalFormats.formatDegrees(featureSource.getNominalData().getTheta());
        else return "";
    }

    @Override
    public String getRoundableLabel(int coeffIndex)
    {
        return getCoefficientLabel(coeffIndex);
    }

    @Override
    public String getRoundableValue(int coeffIndex)
    {
        // The rounded value is the nominal angle, not the measured one.
        return getNominalCoefficient(coeffIndex);
    }

    @Override
    public String getTypeName()
    {
        return GlobalText.get(R.string.type_angle);
    }

    @Override
    public boolean isValidFormat(int coeffIndex, String testStr)
    {
        if (coeffIndex == 0)
        {
            // Any exception thrown by parsing marks the text as invalid.
            try { GlobalFormats.valueOfDegree(testStr); return true; }
            catch (Exception e) { return false; }
        }
        else return false;
    }

    @Override
    public GlobalManager.MeasureMode measureMode()
    {
        return GlobalManager.MeasureMode.Angle;
    }

    @Override
    public int numPeriodsAllowed(int coeffIndex)
    {
        // DMS entry allows two periods, decimal degrees allow one.
        if (coeffIndex == 0) return GlobalFormats.isDMSMode() ? 2 : 1;
        else return 1;
    }

    @Override
    public String pressCoefficientLabel(int coeffIndex)
    {
        String messageBoxString = "";

        String label = "";
        // The label prefix is added only when RS232 label sending is on.
        if (GlobalRS232.isSendLabel()) label = getCoefficientLabel(coeffIndex) + " ";

        if (coeffIndex == 0)
        {
            // Outside send mode nothing is sent and an empty message is returned, but the views
            // are still refreshed.
            if (GlobalRS232.isSendMode())
            {
                // Pressed on the angle in Send Mode.
                final String sent = GlobalRS232.sendData(label + GlobalFormats.formatDegreesForExport(convertAngleToDesiredDisplay(featureSource.getActualData().getTheta())) + GlobalRS232.eol());
                messageBoxString = GlobalText.get(R.string.toast_sent) + " " + sent;
                                                        
            }
            // Refresh the feature list views.
            GlobalFeatureList.invalidateViews();
        }
        return messageBoxString;
    }

    @Override
    public void setRoundableValue(int coeffIndex, String numStr)
    {
        if (coeffIndex == 0) featureSource.getNominalData().setTheta(GlobalFormats.valueOfDegree(numStr));
    }

    @Override
    public double valueOfRoundable(int coeffIndex, String numStr)
    {
        if (coeffIndex == 0) return GlobalFormats.valueOfDegree(numStr);
        else return 0.0;
    }

    @Override
    public String getCsvColumnValue(CsvExportColumn column)
    {
        // Only No, Type, Name, A and F produce values. All other columns export an empty string.
        switch (column) {
            case No:
                return getName();
            case Type:
                return GlobalText.get(R.string.description_angle);
            case Name:
                return GlobalText.get(R.string.type_angle) + " " + getName();
            case X:
                break;
            case Y:
                break;
            case Z:
                break;
            case A:
                // Exports the included angle as stored, not the value converted for the angle
                // type.
                return GlobalFormats.formatDegreesForExport(featureSource.getActualData().getTheta());
            case D:
                break;
            case F:
                // Form is always exported as zero for angles.
                return GlobalFormats.formatInchMM(0.0);
            case L:
                break;
            case R:
                break;
            case W:
                break;
        }

        return "";
    }

	@Override
	public String getDeltaTruePositionCoefficient()
	{
		return "";
	}

	@Override
	public boolean canGoNegative(int coeffIndex)
	{
		return true;
	}

	@Override
	public double unitsFactor(int coeffIndex)
	{
		// 180/pi, which converts the stored radians to degrees for coefficient 0.
		if (coeffIndex == 0) return 57.29577951308231;
		else return 1.0;
	}

    @Override
    public Position2d getApexPosition()
    {
        // Taken from the actual (measured) data, never the nominal.
        return featureSource.actualData.getApexPosition();
    }

}
