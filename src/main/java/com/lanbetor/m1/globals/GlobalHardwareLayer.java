/*
 * Keeps the service handler passed in at startup. When polled repeatedly, it runs the one-time
 * optical-edge and RS232 hardware setup after the service has reported ready on more than ten
 * polls.
 */
package com.lanbetor.m1.globals;

import android.app.Activity;

import com.lanbetor.m1.MxServiceHandler;
import com.lanbetor.m1.SettingsSource;

public class GlobalHardwareLayer {
    private static MxServiceHandler m_serviceHandler;
    /**
     * Starts at 0, counts polls while the service is ready, and becomes -1 once setup has run, so
     * setup never repeats.
     */
    private static int m_needsFirstTimeSetup;
    public static void init(Activity activity, MxServiceHandler serviceHandler)
    {
        m_serviceHandler = serviceHandler;
    }

    public static MxServiceHandler getServiceHandler() {
        return m_serviceHandler;
    }

    public static void setupHardwareFirstTimeIfNecessay() {
        if (m_needsFirstTimeSetup != -1)
        {
            if ((m_serviceHandler != null) && (m_serviceHandler.isReadyToUse()))
            {
                m_needsFirstTimeSetup++;
                // Setup fires on the eleventh ready poll; polls while the handler is null or not
                // ready leave the count unchanged.
                if (m_needsFirstTimeSetup > 10)        // waits a few ticks after the service is ready
                {
                    GlobalLog.add("Service ready, HW setup");
                    m_needsFirstTimeSetup = -1;
                    GlobalOpticalEdge.firstTimeHardwareSetup();
                    GlobalRS232.firstTimeHardwareSetup();
                }
            }
        }
    }

    public static void load(SettingsSource settingsSource) {
    }

    public static void save(SettingsSource settingsSource) {
    }
}
