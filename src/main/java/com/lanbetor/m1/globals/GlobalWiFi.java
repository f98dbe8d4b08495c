/*
 * Runs Wi-Fi Direct peer discovery and connection for one activity. onCreate stores the activity,
 * fills the intent filter and obtains the manager and channel. onResume and onPause register and
 * unregister a WiFiDirectBroadcastReceiver with that filter. When the peer listener receives a
 * list, it copies it into peers, writes progress into status1 and the TextView with id 10012191,
 * and connects to the first peer. statusString joins the enabled flag with status1.
 */
package com.lanbetor.m1.globals;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.widget.TextView;

import com.lanbetor.m1.WiFiDirectBroadcastReceiver;

import java.util.ArrayList;

public class GlobalWiFi {
    private static Activity activity;
    private static boolean enabled;
    /**
     * Callbacks append to this, so it grows across scans; it is replaced only when a scan finds no
     * peers.
     */
    public static String status1 = "";
    public static WiFiDirectBroadcastReceiver receiver = null;
    private static final IntentFilter intentFilter = new IntentFilter();
    public static WifiP2pManager.Channel mChannel;
    public static WifiP2pManager mManager;

    /**
     * The list is replaced on each peer-list callback; connect always uses element 0.
     */
    public static ArrayList<WifiP2pDevice> peers = new ArrayList<WifiP2pDevice>();

    public static WifiP2pManager.PeerListListener peerListListener = new WifiP2pManager.PeerListListener() {
        @Override
        public void onPeersAvailable(WifiP2pDeviceList peersList) {
            peers.clear();
            peers.addAll(peersList.getDeviceList());
            // This text is shown before the empty check; when no peers are found, status1 becomes
            // "No devices found" but the TextView is not updated again.
            status1 += " found ";
            ((TextView)activity.findViewById(10012191)).setText(status1);
            if (peers.size() == 0) {
                status1 = "No devices found";
                return;
            } else {
                status1 += " " + peers.get(0).deviceName;
                ((TextView)activity.findViewById(10012191)).setText(status1);
                // Any non-empty list starts a connection to its first device without asking.
                connect();
            }
        }
    };

    /**
     * Requires onCreate to have run and peers to be non-empty; on an empty list peers.get(0)
     * throws IndexOutOfBoundsException. The WPS setup is push-button.
     */
    public static void connect() {
        WifiP2pDevice device = peers.get(0);
        WifiP2pConfig config = new WifiP2pConfig();
        config.deviceAddress = device.deviceAddress;
        config.wps.setup = WpsInfo.PBC;

        // The result is asynchronous, and onSuccess only means the framework accepted the request;
        // a failure leaves status1 unchanged.
        mManager.connect(mChannel, config, new WifiP2pManager.ActionListener() {

            @Override
            public void onSuccess() {
                status1 += " Connect success.";
                ((TextView)activity.findViewById(10012191)).setText(status1);
            }

            @Override
            public void onFailure(int reason) {
            }
        });
    }

    public static WifiP2pManager.ConnectionInfoListener connectionListener = new WifiP2pManager.ConnectionInfoListener() {
        @Override
        public void onConnectionInfoAvailable(WifiP2pInfo info) {
            if (info.groupFormed && info.isGroupOwner) {
            } else if (info.groupFormed) {
            } else {
            }
        }
    };

    public static void onCreate(Activity activity) {
        GlobalWiFi.activity = activity;
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
        mManager = (WifiP2pManager) activity.getSystemService(Context.WIFI_P2P_SERVICE);
        // The channel uses the main looper, so its listener callbacks run on the UI thread and can
        // update the TextView directly.
        mChannel = mManager.initialize(activity, activity.getMainLooper(), null);
    }

    public static void onResume(Activity activity) {
        // Each resume creates and registers a new receiver; onPause unregisters only the latest
        // one, so the two must be called in pairs.
        receiver = new WiFiDirectBroadcastReceiver(mManager, mChannel, activity);
        activity.registerReceiver(receiver, intentFilter);
    }

    public static void onPause(Activity activity) {
        activity.unregisterReceiver(receiver);
    }

    public static void discoverPeers() {
        // Both callbacks only report whether discovery started, and both are ignored.
        mManager.discoverPeers(mChannel, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int reason) {
            }
        });
    }
    public static String statusString() {
        // For example, disabled with status1 "No devices found" gives "Not Enabled, No devices
        // found".
        String result = enabled ? "Enabled" : "Not Enabled";
        result += ", ";
        return result + status1;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean isEnabled) {

        // Only the flag changes; the Wi-Fi state itself is not touched.
        GlobalWiFi.enabled = isEnabled;
    }
}
