/*
 * Holds the app-wide display settings for lengths and angles in static fields, and turns raw
 * values into display strings and back again. load reads the unit modes and resolution strings
 * from a SettingsSource, and save writes them back. Every path that changes a resolution ends in
 * updateInternalsForDisplayResolutions, which rebuilds the printf patterns and numeric step sizes
 * the formatters use. Lengths arrive in millimetres and angles in radians, and the inch/mm and
 * DMS/DD modes pick the unit, rounding step and pattern on each call. The parsing methods reverse
 * this, returning millimetres or radians.
 */
package com.lanbetor.m1.globals;

import com.lanbetor.m1.R;
import com.lanbetor.m1.SettingsSource;

import java.io.IOException;
import java.util.Locale;

public class GlobalFormats {
    public enum InchOrMM { MM, Inch }
    /**
     * Printf pattern for inches; updateInternalsForDisplayResolutions replaces it with one derived
     * from inchDisplayResolution, as it does for the other three patterns.
     */
    private static String inchFormat = "%.2F";
    private static String mmFormat = "%.3F";
    private static String ddFormat = "%.3F";
    private static String qDDFormat = "%.3F";
    /**
     * When true, formatQDegrees and formatQDegreesForExport wrap angles to the -180..180 degree
     * range; when false, to 0..360.
     */
    private static boolean isPlusMinus180 = true;
    private static InchOrMM isInchOrMM = InchOrMM.Inch;
    public enum CartesianOrPolar { Cartesian, Polar }
    private static CartesianOrPolar isCartesianOrPolar = CartesianOrPolar.Cartesian;
    public enum DMSOrDD { DMS, DD }
    private static DMSOrDD isDMSOrDD = DMSOrDD.DMS;



    private static String inchDisplayResolution = "0.0001";
    private static String mmDisplayResolution = "0.001";
    /**
     * DMS resolutions are written as degrees.minutes.seconds, so "0.00.01" means one arc-second;
     * formatDMS reads them through DMSStringToDegrees on every call.
     */
    private static String dmsDisplayResolution = "0.00.01";
    private static String ddDisplayResolution = "0.001";
    private static String qDMSDisplayResolution = "0.00.01";
    private static String qDDDisplayResolution = "0.001";
    private static double inchDisplayResolutionAsDouble = 0.01;             // set in updateInternalsForDisplayResolutions
    private static double mmDisplayResolutionAsDouble = 0.01;             // set in updateInternalsForDisplayResolutions

    public static void load(SettingsSource settingsSource)
    {
        // Modes are stored as enum ordinals, so the constant order of each enum is part of the
        // saved format; an int outside an enum's range throws ArrayIndexOutOfBoundsException here.
        isInchOrMM = InchOrMM.values()[settingsSource.getInt("inchOrMMMode", 0)];
        isCartesianOrPolar = CartesianOrPolar.values()[settingsSource.getInt("cartesianOrPolar", 0)];
        isDMSOrDD = DMSOrDD.values()[settingsSource.getInt("dmsOrDD", 0)];
        isPlusMinus180 = settingsSource.getBoolean("qPlusMinus180", true);

        // DISPLAY RESOLUTIONS
        inchDisplayResolution = settingsSource.getString("inchDisplayResolution", "0.0001");
        mmDisplayResolution = settingsSource.getString("mmDisplayResolution", "0.001");
        dmsDisplayResolution = settingsSource.getString("dmsDisplayResolution", "0.00.01");
        ddDisplayResolution = settingsSource.getString("ddDisplayResolution", "0.001");
        qDMSDisplayResolution = settingsSource.getString("qDMSDisplayResolution", "0.00.01");
        qDDDisplayResolution = settingsSource.getString("qDDDisplayResolution", "0.001");
        // Must run after the strings above are read, so that the patterns and step sizes match
        // them.
        updateInternalsForDisplayResolutions();
    }

    public static void save(SettingsSource settingsSource) throws IOException {
        settingsSource.putInt("inchOrMMMode", isInchOrMM.ordinal());
        settingsSource.putInt("cartesianOrPolar", isCartesianOrPolar.ordinal());
        settingsSource.putInt("dmsOrDD", isDMSOrDD.ordinal());
        settingsSource.putBoolean("qPlusMinus180", isPlusMinus180);

        // DISPLAY RESOLUTIONS
        settingsSource.putString("inchDisplayResolution", inchDisplayResolution);
        settingsSource.putString("mmDisplayResolution", mmDisplayResolution);
        settingsSource.putString("dmsDisplayResolution", dmsDisplayResolution);
        settingsSource.putString("ddDisplayResolution", ddDisplayResolution);
        settingsSource.putString("qDMSDisplayResolution", qDMSDisplayResolution);
        settingsSource.putString("qDDDisplayResolution", qDDDisplayResolution);
    }

    /**
     * Counts every digit after the first '.' or ',', including digits after later separators:
     * "0.001" gives 3, "0.00.05" gives 4, and a string with no separator gives 0.
     */
    public static int calcNumDigitsAfterDecimalPoint(String str)                    // pass in something like 0.00.05
    {
        int i;
        int digitsAfter = 0;
        int count = 0;
        for(i=0;i<str.length();++i)
        {
            if ((str.charAt(i)=='.')||(str.charAt(i)==','))
            {
                digitsAfter = 1;
            }
            else
            {
                if (digitsAfter!=0)
                {
                    if ((str.charAt(i)>='0') && (str.charAt(i)<='9'))
                    {
                        ++count;
                    }
                }
            }

        }
        return count;
    }

    /**
     * Counts all characters, not only digits, before the first '.' or ','; "10.5" gives 2, and a
     * string without a separator gives its full length.
     */
    public static int calcNumDigitsBeforeDecimalPoint(String str)                    // pass in something like 0.00.05
    {
        int i;
        int count = 0;
        for(i=0;i<str.length();++i)
        {
            if ((str.charAt(i)=='.')||(str.charAt(i)==','))
            {
                break;      // ends loop above
            }
            ++count;
        }
        return count;
    }

    /**
     * Builds a printf pattern whose precision equals the digits after the separator and whose
     * width is two more, so "0.001" yields "%5.3f"; Double.valueOf throws NumberFormatException
     * for a string that is not a plain number.
     */
    private static String calcInternalDisplayResolutions(String str)
    {
        int precisionAfterDecimalPoint = calcNumDigitsAfterDecimalPoint(str);

        double val = Double.valueOf(str);
        return String.format(Locale.getDefault(), "%%%d.%df", precisionAfterDecimalPoint+2,precisionAfterDecimalPoint);
    }

    /**
     * Only inch and mm get numeric steps for roundAny; the DD and qDD resolutions get patterns
     * only, and the DMS resolutions are parsed on each call in formatDMS.
     */
    private static void updateInternalsForDisplayResolutions() {
        inchDisplayResolutionAsDouble = Double.valueOf(inchDisplayResolution);
        mmDisplayResolutionAsDouble = Double.valueOf(mmDisplayResolution);

        // INCH
        inchFormat = calcInternalDisplayResolutions(inchDisplayResolution);

        // MM
        mmFormat = calcInternalDisplayResolutions(mmDisplayResolution);

        // dd
        ddFormat = calcInternalDisplayResolutions(ddDisplayResolution);

        // qdd
        qDDFormat = calcInternalDisplayResolutions(qDDDisplayResolution);


    }



    public static boolean isInchMode()
    {
        return (isInchOrMM == InchOrMM.Inch);
    }      // getter
    public static void setInchMode()
    {
        isInchOrMM = InchOrMM.Inch;
    }      // setter
    public static boolean isMMMode()
    {
        return (isInchOrMM == InchOrMM.MM);
    }      // getter
    public static void setMMMode()
    {
        isInchOrMM = InchOrMM.MM;
    }      // setter
    /**
     * Rounds the magnitude to the nearest multiple of displayResolution, with halves going away
     * from zero, then restores the sign. The extra 0.000000001 lifts quotients that land just
     * under a half: 0.0125 with step 0.001 gives floor(12.5+0.500000001)=13, so 0.013, and -0.0125
     * gives -0.013.
     */
    private static double roundAny(double value, double displayResolution) {           // rounds to the given display resolution
        double e;
        double power10 = displayResolution;
        e = Math.floor(Math.abs(value)/power10 + 0.500000001)*power10;
        if (value < 0.0) e = -e;
        return e;
    }


    /**
     * In inch mode the millimetres are divided by 25.4 before rounding, so 25.4 mm with resolution
     * "0.0001" becomes 1.0 and prints through "%6.4f" as "1.0000"; in mm mode the millimetres are
     * rounded directly.
     */
    public static String formatInchMM(double valueMm) {           // value is in mm
        String str;
        double e;
        if (isInchMode())
        {
            e = roundAny(valueMm/25.4, inchDisplayResolutionAsDouble);
            // Locale.getDefault makes the decimal separator follow the device locale, e.g.
            // "1,0000"; trimOfSpecialInputCharacters turns that comma back into a period when the
            // text is parsed.
            str = String.format(Locale.getDefault(), inchFormat, e);
        }
        else
        {
            e = roundAny(valueMm, mmDisplayResolutionAsDouble);
            str = String.format(Locale.getDefault(), mmFormat, e);
        }
        return str;
    }

    /**
     * Commas become periods first, then everything except digits, '.' and '-' is removed, so "-1,5
     * mm" becomes "-1.5".
     */
    public static String trimOfSpecialInputCharacters(String str)
    {
        str = str.replaceAll("[,]+",".");          // europeans can enter 1,000 in addition to 1.000.  replace , with . for parsing
        str = str.replaceAll("[^0-9.-]+","");       // allow for negative sign as well.
        return str;
    }

    /**
     * Parses the text in the current display unit, rounds it to that unit's resolution and
     * converts it to mm; in inch mode "1.00005" with step 0.0001 rounds to 1.0001 and returns
     * 25.40254.
     */
    public static double valueOfInchMM(String str) {           // returns mm
        double e = 0.0;

        str = trimOfSpecialInputCharacters(str);
        // Text with no digits trims to "", "." or "-", and Double.valueOf then throws
        // NumberFormatException, which propagates to the caller.
        e = Double.valueOf(str);

        if (isInchMode())
        {
            e = roundAny(e, inchDisplayResolutionAsDouble)*25.4;
        }
        else
        {
            e = roundAny(e, mmDisplayResolutionAsDouble);
        }
        return e;
    }

    /**
     * In DD mode the text is trimmed and parsed as decimal degrees; in DMS mode the raw text goes
     * to DMSStringToDegrees. Both give degrees, converted to radians at the end, so "90" returns
     * about 1.5708.
     */
    public static double valueOfDegree(String str) {           // returns radians
        double e = 0.0;
        if (GlobalFormats.isDMSMode() == false)
        {
            str = trimOfSpecialInputCharacters(str);
            e = Double.valueOf(str);
        }
        else
        {
            e = DMSStringToDegrees(str);
        }

        return e*Math.PI/180.0;
    }

    /**
     * Skips to the first digit or '-' and reads whole degrees, then minutes after one separator
     * character and seconds after another, each part ending at a non-digit. "12.21'45\"" gives 12
     * + 21/60 + 45/3600 = 12.3625. A string with no digits returns 0, and minutes are not capped,
     * so "1.90" gives 2.5.
     */
    public static double DMSStringToDegrees(String str)
    {
        double val = 0.0;                // value
        // assume format is text (valid only using numbers and [.]),[']["], ex: 12.21'45"   ie., for 12 deg 21 min and 45 seconds

        // start at a number and continue until the string ends or a non-number occurs
        int i;
        for (i=0; i<str.length(); ++i)
        {
            if (((str.charAt(i) >= '0')
                    && (str.charAt(i) <= '9')) || str.charAt(i) == '-')
            {
                break;      // breaks at number
            }
        }
        // The sign is applied to the whole total at the end, so "-1.30" gives -1.5 rather than
        // -0.5.
        boolean isNeg = (i < str.length()) && (str.charAt(i) == '-');
        if (isNeg) i++;


        for (; i<str.length(); ++i)
        {
            if ((str.charAt(i) >= '0') && (str.charAt(i) <= '9'))
            {
                val = (val*10.0) + (str.charAt(i)-'0');
            }
            else
            {
                break;      // breaks at non numeric- ie, the decimal point
            }
        }
        // Exactly one character is skipped, so "12.21'45" and "12.21.45" parse the same, but in
        // "12.21' 45" the space ends the parse and seconds read as 0.
        if (i<str.length()) i++;    // skip the decimal point
        double sec = 0.0;
        for (; i<str.length(); ++i)
        {
            if ((str.charAt(i) >= '0') && (str.charAt(i) <= '9'))
            {
                sec = (sec*10) + (str.charAt(i)-'0');
            }
            else
            {
                break;      // breaks at non numeric- ie, the decimal point
            }
        }
        val += sec/60.0;    // minutes converted to degrees

        if (i<str.length()) i++;    // skip the decimal point
        sec = 0.0;
        for (; i<str.length(); ++i)
        {
            if ((str.charAt(i) >= '0') && (str.charAt(i) <= '9'))
            {
                sec = (sec*10) + (str.charAt(i)-'0');
            }
            else
            {
                break;      // breaks at non numeric- ie, the decimal point
            }
        }
        val += sec/3600.0;    // seconds converted to degrees

        if (isNeg)  val = -val;


        return val;
    }

    public static void toggleInchMMMode()      // toggle
    {
        if (isInchOrMM == InchOrMM.Inch)
            isInchOrMM = InchOrMM.MM;
        else
            isInchOrMM = InchOrMM.Inch;
    }     // setter
    /**
     * Returns the localized short unit label from the app's string resources for the current
     * inch/mm mode.
     */
    public static String getLinearUnitsString() {
        String strDisplayFormat;
        if (isInchOrMM == InchOrMM.Inch) strDisplayFormat = GlobalText.get(R.string.inch_short);		// language dependent
        else strDisplayFormat = GlobalText.get(R.string.mm_short);               // language dependent

        return strDisplayFormat;
    }



    /**
     * Takes radians. In DMS mode it prints period-separated degrees, minutes and seconds via
     * formatDMSForExport; in DD mode it prints the degree number with ddFormat and, unlike
     * formatDegrees, adds no degree sign.
     */
    public static String formatDegreesForExport(double degrees) {
        String str;
        if (isDMSMode())
        {
            str = formatDMSForExport(degrees, dmsDisplayResolution);
        }
        else        // There are two formats - DMS or DD
        {
            double e;

            e = degrees*180.0/Math.PI;
            str = String.format(Locale.getDefault(), ddFormat, e);
        }
        return str;
    }

    /**
     * Takes radians and uses the general resolutions dmsDisplayResolution or ddFormat; the angle
     * is not wrapped, so 3π shows as 540 degrees.
     */
    public static String formatDegrees(double degrees) {
        String str;
        if (isDMSMode())
        {
            str = formatDMS(degrees, dmsDisplayResolution);
        }
        else        // There are two formats - DMS or DD
        {
            double e;

            e = degrees*180.0/Math.PI;
            str = String.format(Locale.getDefault(), ddFormat, e);
            str += "\u00B0";	// degree sign
        }
        return str;
    }

    public static String formatQDegrees(double degrees) {
        String str;

        // wrap the angle (radians) into the selected range
        double e = (degrees%(2.0*Math.PI));
        if (isQPlusMinus180())
        {
            if (e > Math.PI) e -= 2.0*Math.PI;
            else if (e < -Math.PI) e += 2.0*Math.PI;
        }
        else if (e < 0.0)
        {
            e += 2.0*Math.PI;
        }

        if (isDMSMode())
            str = formatDMS(e, qDMSDisplayResolution);

        else        // There are two formats - DMS or DD
        {
            // With qDD resolution "0.001" the pattern is "%5.3f", so e = π/2 prints "90.000"
            // followed by the degree sign.
            str = String.format(Locale.getDefault(), qDDFormat, e*180.0/Math.PI);

            str += "\u00B0";	// degree sign
        }
        return str;
    }

    /**
     * Wraps the angle the same way as formatQDegrees; DMS output uses period separators via
     * formatDMSForExport, while DD output keeps the degree sign.
     */
    public static String formatQDegreesForExport(double degrees) {
        String str;

        // wrap the angle (radians) into the selected range
        double e = (degrees%(2.0*Math.PI));
        if (isQPlusMinus180())
        {
            if (e > Math.PI) e -= 2.0*Math.PI;
            else if (e < -Math.PI) e += 2.0*Math.PI;
        }
        else if (e < 0.0)
        {
            e += 2.0*Math.PI;
        }

        if (isDMSMode())
        {
            str = formatDMSForExport(e, qDMSDisplayResolution);
        }
        else        // There are two formats - DMS or DD
        {
            str= String.format(Locale.getDefault(), qDDFormat, e*180.0/Math.PI);
            str += "\u00B0";	// degree sign
        }
        return str;
    }


    /**
     * Takes radians, rounds the magnitude to a multiple of the DMS resolution, and splits the
     * resulting degrees into whole degrees, minutes and seconds. With "0.00.01" the step is one
     * second, so 12.3625 degrees prints 12°21'45". The sign is stripped first and put back as a
     * leading '-'.
     */
    private static String formatDMS(double num, String nDMSPrecision) {
        long deg,min,sec;
        boolean isNeg = false;
        if (num<0.0)
        {
            isNeg = true;
            num=-num;
        }

        double precision = DMSStringToDegrees(nDMSPrecision)*(Math.PI/180.0);	// nDMSPrecision is in degrees
        num = Math.floor(Math.abs(num)/precision + 0.500000001)*precision*180.0/Math.PI;

        // Adds a millionth of a degree, about 0.0036 arc-seconds, so that 12.35 degrees held as
        // 12.3499999... floors to 21 minutes instead of 20 minutes 59 seconds.
        num += 0.000001;   // keeps values from rounding down when converting back and forth
        deg = (long) Math.floor(num);
        min = (long) Math.floor((num-deg)*60.0);
        sec = (long) Math.floor((num-deg-min/60.0)*3600.0);
        String str, ret;
        // a value that rounds to zero gets no minus sign
        if (isNeg && deg==0 && min==0 && sec==0) isNeg = false;
        if (isNeg)
            str = String.format(Locale.getDefault(), "-%d%c%02d'%02d\"", deg, 176, min, sec);		// 176 is the degree sign
        else
            str = String.format(Locale.getDefault(), "%d%c%02d'%02d\"", deg, 176, min, sec);	// 176 is the degree sign
        // Trims the full D°MM'SS" text from the right by the digit count after the resolution's
        // first separator. A count of 0 keeps "12°", 2 keeps "12°21'", and 4 or more, as with
        // "0.00.01", keeps everything. A count of 1 or 3 cuts one minute or second digit and
        // re-adds the mark, giving "12°2'" or "12°21'4\"".
        int afterDecimal = calcNumDigitsAfterDecimalPoint(nDMSPrecision);
        switch(afterDecimal)
        {
            case 0:
                ret = str.substring(0, str.length()-6);
                break;
            case 1:
                ret = str.substring(0, str.length()-5);
                ret += "'";
                break;
            case 2:
                ret = str.substring(0, str.length()-3);
                break;
            case 3:
                ret = str.substring(0, str.length()-2);
                ret += "\"";
                break;
            default:
                ret = str;
                break;
        }
        return ret;
    }

    /**
     * Rounds and splits the value the same way as formatDMS, but writes it with periods, as in
     * "12.21.45", the layout DMSStringToDegrees reads back.
     */
    private static String formatDMSForExport(double num, String nDMSPrecision) {
        long deg,min,sec;
        boolean isNeg = false;
        if (num<0.0)
        {
            isNeg = true;
            num=-num;
        }

        double precision = DMSStringToDegrees(nDMSPrecision)*(Math.PI/180.0);	// nDMSPrecision is in degrees
        num = Math.floor(Math.abs(num)/precision + 0.500000001)*precision*180.0/Math.PI;

        num += 0.000001;   // keeps values from rounding down when converting back and forth
        deg = (long) Math.floor(num);
        min = (long) Math.floor((num-deg)*60.0);
        sec = (long) Math.floor((num-deg-min/60.0)*3600.0);
        String str, ret;
        // a value that rounds to zero gets no minus sign
        if (isNeg && deg==0 && min==0 && sec==0) isNeg = false;
        if (isNeg)
            str = String.format(Locale.getDefault(), "-%d.%02d.%02d", deg, min, sec);
        else
            str = String.format(Locale.getDefault(), "%d.%02d.%02d", deg, min, sec);
        // Uses the same character cuts as formatDMS on a text with no trailing mark, so with 2
        // digits "12.21.45" loses three characters and becomes "12.21", and with 0 digits it loses
        // six and becomes "12".
        int afterDecimal = calcNumDigitsAfterDecimalPoint(nDMSPrecision);
        switch(afterDecimal)
        {
            case 0:
                ret = str.substring(0, str.length()-6);
                break;
            case 1:
                ret = str.substring(0, str.length()-5);
                ret += "'";
                break;
            case 2:
                ret = str.substring(0, str.length()-3);
                break;
            case 3:
                ret = str.substring(0, str.length()-2);
                ret += "\"";
                break;
            default:
                ret = str;
                break;
        }
        return ret;
    }

    public static boolean isQPlusMinus180() {
        return isPlusMinus180;
    }
    public static boolean isQ0360() {
        return !isPlusMinus180;
    }
    public static void setQPlusMinus180(boolean onOff)// setter
    {
        isPlusMinus180 = onOff;
    }

    /**
     * A one-axis system reports Cartesian whatever is stored, and isPolarMode then reports false,
     * so the stored choice matters only on multi-axis systems.
     */
    public static boolean isCartesianMode() {
        if (GlobalFactoryOptions.isOneAxisSystem())
        {
            return true;        // cartesian only mode
        }
        else
        {
            if (isCartesianOrPolar != CartesianOrPolar.Cartesian)
                return false;
            else
                return true;
        }
    }      // getter
    public static boolean isPolarMode() {
        if (GlobalFactoryOptions.isOneAxisSystem())
        {
            return false;        // cartesian only mode
        }
        if (isCartesianOrPolar == CartesianOrPolar.Polar)
            return true;
        else
            return false;
    }      // getter
    public static void setCartesianOrPolar(CartesianOrPolar v)// setter
    {
        isCartesianOrPolar = v;
    }
    public static void toggleCartesianPolarMode() {
        if (isCartesianOrPolar == CartesianOrPolar.Cartesian)
            isCartesianOrPolar = CartesianOrPolar.Polar;
        else
            isCartesianOrPolar = CartesianOrPolar.Cartesian;
    }       // setter

    public static boolean isDMSMode()
    {
        return (isDMSOrDD == DMSOrDD.DMS);
    }

    public static boolean isDDMode()
    {
        return (isDMSOrDD == DMSOrDD.DD);
    }

    public static DMSOrDD getDmsOrDD() {
        return isDMSOrDD;
    }

    public static void setDmsOrDD(DMSOrDD dmsOrDD) {
        isDMSOrDD = dmsOrDD;
    }

    public static void toggleDmsDDMode()      // toggle
    {
        if (isDMSOrDD == DMSOrDD.DMS)
            isDMSOrDD = DMSOrDD.DD;
        else
            isDMSOrDD = DMSOrDD.DMS;
    }     // setter


    public static String getInchDisplayResolution() {
        return inchDisplayResolution;
    }

    /**
     * Each resolution setter stores the string and at once rebuilds every derived pattern and
     * step. A string that Double.valueOf cannot parse for inch, mm, DD or qDD throws
     * NumberFormatException after the field is already set.
     */
    public static void setInchDisplayResolution(String value) {
        inchDisplayResolution = value;
        updateInternalsForDisplayResolutions();
    }

    public static String getMmDisplayResolution() {
        return mmDisplayResolution;
    }

    public static void setMmDisplayResolution(String value) {
        mmDisplayResolution = value;
        updateInternalsForDisplayResolutions();
    }

    public static String getDmsDisplayResolution() {
        return dmsDisplayResolution;
    }

    /**
     * DMS strings are not parsed during the rebuild; formatDMS and formatDMSForExport read them on
     * each angle format instead.
     */
    public static void setDmsDisplayResolution(String value) {
        dmsDisplayResolution = value;
        updateInternalsForDisplayResolutions();
    }

    public static String getDdDisplayResolution() {
        return ddDisplayResolution;
    }

    public static void setDdDisplayResolution(String value) {
        ddDisplayResolution = value;
        updateInternalsForDisplayResolutions();
    }

    public static String getqDMSDisplayResolution() {
        return qDMSDisplayResolution;
    }

    public static void setqDMSDisplayResolution(String value) {
        qDMSDisplayResolution = value;
        updateInternalsForDisplayResolutions();
    }

    public static String getqDDDisplayResolution() {
        return qDDDisplayResolution;
    }

    public static void setqDDDisplayResolution(String value) {
        qDDDisplayResolution = value;
        updateInternalsForDisplayResolutions();
    }
}
