/*
 * Reacts to Wi-Fi P2P system broadcasts by updating shared state in GlobalWiFi and by sending
 * follow-up requests through the manager and channel stored there. A state broadcast sets the
 * global enabled flag. A peers broadcast asks for the current peer list, and the answer goes to
 * GlobalWiFi.peerListListener. A connection broadcast that reports a live link appends to the
 * shared status text, shows it in the held activity, and asks for connection info, which is
 * answered through GlobalWiFi.connectionListener. The peer and connection branches do nothing
 * while GlobalWiFi.mManager is null.
 */
package com.lanbetor.m1;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.widget.TextView;

import com.lanbetor.m1.globals.GlobalWiFi;

//============================ class WiFiDirectBroadcastReceiver
public class WiFiDirectBroadcastReceiver extends BroadcastReceiver {

    /**
     * Activity whose view tree holds the text view that shows the connection status.
     */
    private Activity activity = null;
    
    //========================= constructor
    public WiFiDirectBroadcastReceiver( WifiP2pManager manager, WifiP2pManager.Channel channel, Activity activity ) {
        // Only the activity is kept; requests use the manager and channel in GlobalWiFi, not the
        // ones passed here.
        this.activity = activity;
    }

    //========================= onReceive
    @Override
    public void onReceive( Context context, Intent intent ) {
        String action = intent.getAction();

        if ( WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals( action ) ) {

            // check to see if Wi-Fi is enabled and notify appropriate activity
            int state = intent.getIntExtra( WifiP2pManager.EXTRA_WIFI_STATE, -1 );
            // Any other value counts as disabled, including the -1 default returned when the extra
            // is absent.
            if ( state == WifiP2pManager.WIFI_P2P_STATE_ENABLED ) {
                GlobalWiFi.setEnabled( true );
            } else {
                GlobalWiFi.setEnabled( false );
            }

        } else if ( WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals( action ) ) {
            // call WifiP2pManager.requestPeers() to get a list of currents peers

            if ( GlobalWiFi.mManager != null ) {
                // The peer list arrives later on the shared listener, not as a return value here.
                GlobalWiFi.mManager.requestPeers( GlobalWiFi.mChannel, GlobalWiFi.peerListListener );
            }

        } else if ( WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals( action ) ) {
        	
            // Without a manager no connection-info request can be made, so the broadcast is
            // ignored.
            if ( GlobalWiFi.mManager == null ) {
            	return;
            }

            NetworkInfo networkInfo = (NetworkInfo)intent.getParcelableExtra( WifiP2pManager.EXTRA_NETWORK_INFO );

            // Only the connected case acts; a disconnect leaves the status text and the view
            // unchanged.
            if ( networkInfo.isConnected() ) {
                // We are connected with the other device, request connection
                // info to find group owner IP

            	GlobalWiFi.status1 += " We are connected.";
            	((TextView)activity.findViewById( 10012191 )).setText( GlobalWiFi.status1 );
            	// The group owner details come back asynchronously through
            	// GlobalWiFi.connectionListener.
            	GlobalWiFi.mManager.requestConnectionInfo( GlobalWiFi.mChannel, GlobalWiFi.connectionListener );
            }

        } else if ( WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION.equals( action ) ) {
        }
    }
}
//============================ class WiFiDirectBroadcastReceiver
