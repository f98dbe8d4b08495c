/*
 * Keeps one shared, static list of magnification settings, the index of the selected one, and a
 * single velocity correction value that applies to all of them. Callers address each magnification
 * by its zero-based position in the list, and the paired getters and setters hand the work on to
 * the matching Magnification object. The list is never empty at class load, because the static
 * block seeds it with "Mag1". load rebuilds the list from a SettingsSource, and save writes it
 * back under the same index suffixes. Changing the selection through setCurrentMagNo also runs the
 * optical-edge hardware setup.
 */
package com.lanbetor.m1.globals;

import android.app.Activity;

import com.lanbetor.core.Vector2d;
import com.lanbetor.features.CircleFeature;
import com.lanbetor.m1.Magnification;
import com.lanbetor.m1.R;
import com.lanbetor.m1.SettingsSource;

import java.io.IOException;
import java.util.ArrayList;

public class GlobalMagnifications
{
    /**
     * Stored as given by setCurrentMagNo or load, so it can be out of range until getCurrentMagNo
     * clamps it.
     */
    private static int currentMagNo;
    /**
     * One value shared by all magnifications, not stored per entry.
     */
    private static int velocityCorrection;

    private static final String magNameBase = "Mag";
    private static ArrayList<Magnification> magnifications = new ArrayList<Magnification>();

    /**
     * Gives the list one entry before any load, so index 0 is valid from startup.
     */
    static
    {
        add(magNameBase + "1");
    }
    
    /**
     * Caps the list at 10 entries.
     */
    public static boolean canAddNewMagnifications()
    {
        return getNumMagnifications() < 10;
    }
    
    /**
     * Keeps at least one magnification, so index 0 stays valid after a delete.
     */
    public static boolean canDeleteMagnifications()
    {
        return getNumMagnifications() > 1;
    }
    
    /**
     * The button is only worth showing when there is more than one magnification to choose
     * between.
     */
    public static boolean shouldDisplayMagnificationButton()
    {
        return getNumMagnifications() > 1;
    }
    
    public static void add(String name)
    {
        canAddNewMagnifications();
        magnifications.add(new Magnification(name));
    }
    
    public static int getNumMagnifications()
    {
        return magnifications.size();
    }
    
    /**
     * Here and in the accessors below, magno is a list index, and ArrayList.get throws
     * IndexOutOfBoundsException when it is outside 0 to size-1.
     */
    public static String getName(int magno)
    {
        return magnifications.get(magno).getName();
    }
    
    public static void setName(int magno, String name)
    {
        magnifications.get(magno).setName(name);
    }

    public static double getXOffset(int magno)
    {
        return magnifications.get(magno).getXOffset();
    }
    
    public static void setXOffset(int magno, double value)
    {
        magnifications.get(magno).setXOffset(value);
    }

    public static double getYOffset(int magno)
    {
        return magnifications.get(magno).getYOffset();
    }
    
    public static void setYOffset(int magno, double value)
    {
        magnifications.get(magno).setYOffset(value);
    }

    public static int getScreenGain(int magno)
    {
        return magnifications.get(magno).getScreenGain();
    }
    
    public static void setScreenGain(int magno, int value)
    {
        magnifications.get(magno).setScreenGain(value);
    }

    public static int getReferenceGain(int magno)
    {
        return magnifications.get(magno).getReferenceGain();
    }
    
    public static void setReferenceGain(int magno, int value)
    {
        magnifications.get(magno).setReferenceGain(value);
    }
    
    public static int getScreenOffset(int magno)
    {
        return magnifications.get(magno).getScreenOffset();
    }
    
    public static void setScreenOffset(int magno, int value)
    {
        magnifications.get(magno).setScreenOffset(value);
    }
    
    public static int getScreenPot(int magno)
    {
        return magnifications.get(magno).getScreenPot();
    }
    
    public static void setScreenPot(int magno, int value)
    {
        magnifications.get(magno).setScreenPot(value);
    }

    public static int getReferencePot(int magno)
    {
        return magnifications.get(magno).getReferencePot();
    }
    
    public static void setReferencePot(int magno, int value)
    {
        magnifications.get(magno).setReferencePot(value);
    }

    public static double getShapeCorrection(int magno)
    {
        return magnifications.get(magno).getShapeCorrection();
    }

    public static void setShapeCorrection(int magno, double value)
    {
        magnifications.get(magno).setShapeCorrection(value);
    }
    
    public static double getDistanceCalNominal(int magno)
    {
        return magnifications.get(magno).getDistanceCalNominal();
    }
    
    public static void setDistanceCalNominal(int magno, double value)
    {
        magnifications.get(magno).setDistanceCalNominal(value);
    }
    
    public static int getVelocityCorrection()
    {
        return velocityCorrection;
    }
    
    public static void setVelocityCorrection(int value)
    {
        velocityCorrection = value;
    }

    /**
     * Compares names ignoring case, so "mag1" counts as a clash with "Mag1".
     */
    public static boolean hasMagWithName(String name)
    {
        for (int i = 0; i < magnifications.size(); i++)
        {
            if (magnifications.get(i).getName().equalsIgnoreCase(name))
            {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Picks the lowest unused "MagN" name. For example, with Mag1 and Mag3 present, N=1 is taken
     * and N=2 is free, so "Mag2" is added.
     */
    public static void addNewAndEdit()
    {
        String indexedName;
        int nameIndex = 1;
        
        indexedName = magNameBase + Integer.toString(nameIndex);
        
        while (hasMagWithName(indexedName))
        {
            nameIndex++;
            indexedName = magNameBase + Integer.toString(nameIndex);
        }
        
        add(indexedName);
    }
    
    /**
     * Leaves currentMagNo untouched; if it now points past the end, getCurrentMagNo pulls it back
     * to the last entry.
     */
    public static void deleteMagnification(int magno)
    {
        magnifications.remove(magno);
    }
    
    /**
     * Needs the two most recently added features to both be circles. The stored edge-probe offset
     * is the newest circle's center minus the previous one's. For example, centers at (5,3) and
     * (2,1) give an offset of (3,2).
     */
    public static void crossCal(Activity activity, int magno)
    {
        if ((GlobalFeatureList.getCount() >= 2) && (GlobalFeatureList.getFeature(GlobalFeatureList.getCount() - 1) instanceof CircleFeature) && (GlobalFeatureList.getFeature(GlobalFeatureList.getCount() - 2) instanceof CircleFeature))
        {
            CircleFeature circleA = (CircleFeature) GlobalFeatureList.getFeature(GlobalFeatureList.getCount() - 1);
            CircleFeature circleB = (CircleFeature) GlobalFeatureList.getFeature(GlobalFeatureList.getCount() - 2);
            
            magnifications.get(magno).setOffsetEdgeProbeToCrosshair(Vector2d.subtract(circleA.getCenterPosition().v(), circleB.getCenterPosition().v()));
        }
        else
        {
            GlobalUtility.showAlert(activity, GlobalText.get(R.string.msg_cross_cal_fail), "");
        }
    }

    /**
     * Returns -1 when the list is empty.
     */
    public static int lastMagNo()
    {
        return magnifications.size() - 1;
    }

    /**
     * Clamps the stored index into range and writes the result back. For example, a stored 5 with
     * 3 entries becomes 2. With an empty list the second check leaves -1.
     */
    public static int getCurrentMagNo()
    {
        if (currentMagNo < 0)
        {
            currentMagNo = 0;
        }
        
        if (currentMagNo >= magnifications.size())
        {
            currentMagNo = magnifications.size() - 1;
        }
        
        return currentMagNo;
    }

    /**
     * Does not clamp the value. The hardware setup runs on every call, even when the value is
     * unchanged.
     */
    public static void setCurrentMagNo(int value)
    {
        currentMagNo = value;

        GlobalOpticalEdge.doHardwareSetupBasedOnCurrentMagnification();
    }
    
    public static String getCurrentMagName()
    {
        return magnifications.get(getCurrentMagNo()).getName();
    }

    /**
     * The array order matches the list indices, so a chosen position can be passed straight to the
     * index-based accessors.
     */
    public static CharSequence[] getList()
    {
        CharSequence[] list = new CharSequence[magnifications.size()];

        for (int i = 0; i < magnifications.size(); i++)
        {
            list[i] = magnifications.get(i).getName();
        }

        return list;
    }

    /**
     * Discards the current list before reading. Each entry is loaded with the suffix i, matching
     * the suffixes that save writes.
     */
    public static void load(SettingsSource settings)
    {
        magnifications.clear();

        int numMagnifications = settings.getInt("numMagnifications", 0);

        for (int i = 0; i < numMagnifications; i++)
        {
            Magnification magnification = new Magnification("Tem");

            magnification.load(settings, "Tem", Integer.toString(i));

            magnifications.add(magnification);
        }

        // Keeps the list from being empty when nothing was stored.
        if (numMagnifications == 0)
        {
            add(magNameBase + "1");
        }

        currentMagNo = settings.getInt("currentMagNo", 0);
        
        // Checks against the stored count. When that count is 0, the fallback "Mag1" sits at index
        // 0, so resetting to 0 stays valid.
        if ((currentMagNo < 0) || (currentMagNo >= numMagnifications))
        {
            currentMagNo = 0;
        }
        
        setVelocityCorrection(settings.getInt("velocityCorrection", 0));
    }

    public static void save(SettingsSource settings) throws IOException
    {
        settings.putInt("numMagnifications", magnifications.size());
        // Saves the clamped index, so a selection past the end is never written out.
        settings.putInt("currentMagNo", getCurrentMagNo());
        settings.putInt("velocityCorrection", velocityCorrection);

        for (int i = 0; i < magnifications.size(); i++)
        {
            magnifications.get(i).save(settings, Integer.toString(i));
        }
    }
}
