package com.lanbetor.m1;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.lanbetor.m1.globals.GlobalMiscellaneous;
import com.lanbetor.m1.globals.GlobalRequirements;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MxService extends Service {
	
	private Timer timer = null;						// Main timer tick
	long timerInterval = 50; 						// how long to wait between timer ticks
	ArrayList<Messenger> mClients = new ArrayList<Messenger>(); 	// Keeps track of all current registered clients.
																					
	//
	//	MSG is used to communication between the Service and the Activity UI
	//
	// 	Some are requests FROM the Activity and some are responses FROM the service
	// 	Which is which depends on the handler that does the work.
	//
	static final int MSG_WRITE_OPTIONS_FILE 	= 34;   		// Write all of the settings to the options file
	static final int MSG_REGISTER_CLIENT 		= 101;  		// When the UI starts this allows the service and UI to communicate
	static final int MSG_USE_BLUETOOTH 			= 119;  		// Tells the service to use the bluetooth manager
	
	static final int MSG_OE_GET_MAN_EDGE_INSTALL		= 14;   // Sends the results from installing the edge back to the activity.
	static final int MSG_OE_GET_MAN_EDGE_CAL_DARK		= 15;   // Sends the results from a dark cal back to the activity.
	static final int MSG_OE_GET_MAN_EDGE_CAL_LIGHT		= 16;   // Sends the results from a light cal back to the activity.

	static final int MSG_UNREGISTER_CLIENT     = 102;
	static final int MSG_OE_SET_ENABLE_OE      = 11;		// Sends the enable or disable optical encoder command from the activity to the service

	static final int MSG_OE_SET_CONFIGURE_EDGE = 12;  // Sends the configure edge detection command from the activity to the service in order to setup the detection of an edge on a specific axis
	static final int MSG_OE_SET_CONFIGURE_OE   = 13;  // Sends the optical encoder configuration from the activity to the service (i.e. screen gain/offset etc.)
	int mValue = 0;

	final Messenger mMessenger = new Messenger(new IncomingHandler()); // Target we publish for clients to send messages to IncomingHandler.
	/**
	 * Carries longs plus optional edge data from the timer, while MSG_SET_COUNTS carries four ints
	 * from sendCountsToUI.
	 */
	static final int MSG_SET_COUNTS2     	=10;  	  // Counts and edge data are returned from the service to the UI
	static final int MSG_SET_VERSION     	=9;  	  // Version of the application is returned from the service to the UI
	static final int MSG_SEND_UART_STRING   =22;  	  // Sends the string entered into the activity by the user to be printed to a device connected to the UART
	static final int MSG_SET_UART_CONFIG    =21;  	  // Sends the UART config from the activity to the service (baud/parity/stop etc)
	static final int MSG_GET_REV			=108;  	  // Resets counting on the hardware, re-reads its options and allows counting
	static final int MSG_CLIENT_REGISTERED 	=105;     // Sends notice to the UI that a client has been registered, returns a reference to this service

	static final int MSG_HARDWARE_CONNECT	=106;     // Asks the service to connect to the USB hardware if it is not attached
	/**
	 * Codes shown in toasts: a failed options read shows "ERROR: 301", a failed write "ERROR:
	 * 302".
	 */
	private static final int MX_SVC_ERROR_BASE 		= 300;
	static final int MX_SVC_OPT_READ_FAIL 			= MX_SVC_ERROR_BASE + 1;
	static final int MX_SVC_OPT_WRITE_FAIL 			= MX_SVC_ERROR_BASE + 2;

	static final int MSG_GET_SN				=132;  	  // Get the board's serial number.
	static final int MSG_READ_OPTIONS_FILE  =133;     // Tells the service to read the options file

	
	static final int MSG_SET_COUNTS 		=   7;  	// Counts are returned from the service to the UI
	//
	// Some messages from the Activity to the service require replies (FROM the service).
	// In the case of File I/O, we need this to let the user know the results of the I/O operation.

	static final int MSG_GET_REFERENCE_MARKS = 25; 		// Tells the service to get all of the reference marks
	
	static final int MSG_SET_CONFIGURE_REFERENCE_MARKS = 24;      // Sends the reference mark configuration from the activity to the service
	static final int MSG_SET_ENABLE_REFERENCE_MARKS    = 23;      // Enable the reference marks
	static final int MSG_SET_CONFIG_ENCODERS           = 26;      // Sends the encoder configuration from the activity to the service
	
	static final int MSG_GET_MB_REVISION 		= 30; 			// Board revision
	static final int MSG_GET_BOOT_REVISION 		= 28; 			// Boot loader version
	static final int MSG_GET_EDGE_REVISION 		= 31; 			// Firmware Version for comm card on edge detector.
	static final int MSG_GET_APP_REVISION 		= 27; 			// Current app firmware
	
	static final int MSG_GET_FPGA_REVISION 		= 29; 			// FPGA Version
	static final int MSG_SET_ACTIVITY = 120;					// Hands the service the activity's handler for string messages
	static final int MSG_SHUTDOWN = 117;						// Shuts the hardware down unless connected by bluetooth
	static final int MSG_USB_ERROR = 118;						// Sent to the UIs when a USB error occurs


	/**
	 * Written by the message handler and read by the timer thread, hence volatile. Set by
	 * MSG_GET_REV or the first connected Bluetooth tick, and cleared by MSG_USE_BLUETOOTH.
	 */
	static volatile boolean allowCounting = false;

	BluetoothManager btManager;


    /**
     * Clients send requests through this binder and get replies at the Messenger they register via
     * replyTo.
     */
    @Override public IBinder onBind(Intent intent) {
		Log.i("MyService", "onBind.");
		return mMessenger.getBinder();
	}

	public void sendSerialNumberToUI(final int sn_upper, final long sn_lower)	{
		final Bundle b = new Bundle();
		b.putInt("sn_upper", sn_upper);
		b.putLong("sn_lower", sn_lower);
		sendBundleToUI(b, MSG_GET_SN);
	}

	//
	// sendMessageToUI:  Given an ID, it sends an int value back to all of the UIs
	private void sendMessageToUI(int msgID, int intvaluetosend) {
		Log.i("MyService", "sendMessageToUI: " + intvaluetosend);

		for (int i = mClients.size() - 1; i >= 0; i--) {
			try {
				// The value goes in arg1; arg2 is always 0.
				mClients.get(i).send(Message.obtain(null, msgID, intvaluetosend, 0));
			} catch (RemoteException e) {
				// The client is dead. Remove it from the list; we are going through the list from back to front, so this is safe to do inside the loop.
				mClients.remove(i);
			}
		}
	}

	//
	// sendErrorToUI:  Send an error message to all of the UIs
	void sendErrorToUI() {
		Log.i("MyService", "sendErrorToUI");

		for (int i = mClients.size() - 1; i >= 0; i--) {
			try {
				final Message m = Message.obtain(null, MSG_USB_ERROR);
				mClients.get(i).send(m);
			} catch (final RemoteException e) {
				// The client is dead. Remove it from the list; we are going through the list from back to front, so this is safe to do inside the loop.
				mClients.remove(i);
			}
		}
	}


	//
	// sendCountsToUI:  Send the encoder counts from the service to all of the UIs
	void sendCountsToUI(int x, int y, int z, int q) {
		Log.i("MyService", "sendCountsToUI");

		for (int i = mClients.size() - 1; i >= 0; i--) {
			try {
				final Bundle b = new Bundle();
				b.putInt("x", x);
				b.putInt("y", y);
				b.putInt("z", z);
				b.putInt("q", q);
				final Message m = Message.obtain(null, MSG_SET_COUNTS);
				m.setData(b);
				mClients.get(i).send(m);
			} catch (final RemoteException e) {
				// The client is dead. Remove it from the list; we are going through the list from back to front, so this is safe to do inside the loop.
				mClients.remove(i);
			}
		}
	}



	//
	// sendObjectToUI:  Send an object from the service to all of the UIs
	void sendObjectToUI(int msgID, Object objToSend) {
		Log.i("MyService", "sendObjectToUI");

		for (int i = mClients.size() - 1; i >= 0; i--) {
			try {
				final Message m = Message.obtain(null, msgID, objToSend);
				mClients.get(i).send(m);
			} catch (final RemoteException e) {
				// The client is dead. Remove it from the list; we are going through the list from back to front, so this is safe to do inside the loop.
				mClients.remove(i);
			}
		}
	}




	//
	// sendVersionToUI: Send the version of the service to the activity to be displayed
	void sendVersionToUI(final String s) {
		Log.i("MyService", "sendVersionToUI");

		for (int i = mClients.size() - 1; i >= 0; i--) {
			try {
				// Send data as a String
				final Bundle b = new Bundle();
				b.putString("verstr", s);
				final Message m = Message.obtain(null, MSG_SET_VERSION);
				m.setData(b);
				mClients.get(i).send(m);
			} catch (final RemoteException e) {
				// The client is dead. Remove it from the list; we are going through the list from back to front, so this is safe to do inside the loop.
				mClients.remove(i);
			}
		}
	}

	//
	// sendBundleToUI: an all-purpose way to send  a bundle to the UI
	void sendBundleToUI(Bundle b, int msgType) {
		for (int i = mClients.size() - 1; i >= 0; i--) {
			try {
				// The same Bundle is attached to the message for every client.
				final Message m = Message.obtain(null, msgType);
				m.setData(b);
				mClients.get(i).send(m);
			} catch (final RemoteException e) {
				// The client is dead. Remove it from the list; we are going through the list from back to front, so this is safe to do inside the loop.
				mClients.remove(i);
			}
		}
	}



	//
	// sendStringMsgToActivity: passes a string to the activity's handler, if one has been set
	//
	Handler mainActivityHandler;
	void sendStringMsgToActivity(final String s)	{
		if (mainActivityHandler != null)	{
			// Sent with what = 100, arg1 = string length and the string in obj. With no handler
			// set by MSG_SET_ACTIVITY, the text is dropped. s must not be null.
			mainActivityHandler.obtainMessage(100,s.length(),0,s).sendToTarget();
		}
	}

	@Override 	public void onCreate() {
		super.onCreate();
		Log.i("MyService", "Service Started.");
		// The first tick can fire before isRunning is set.
		setupTimer(50);
		isRunning = true;
	}
	
	// (Re)starts the timer with the given interval.
	// Since it is called by multiple threads, it is synchronized.
	synchronized void setupTimer(final long _in)	{
		// Any running timer is cancelled first so only one tick stream is scheduled. The new one
		// fires at once, with delay 0, then every _in ms; 50 ms gives about 20 ticks a second.
		timerInterval = _in;
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}

		timer = new Timer();
		
	 	timer.scheduleAtFixedRate( new TimerTask() {
	           public void run() {
				   onTimerTick();
           }
        }, 0, timerInterval);
		
		if (GlobalMiscellaneous.getBooleanSetting("DisplayToastMessages")) {
			sendStringMsgToActivity("Setting timer interval to " + timerInterval);
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("MyService", "Received start id " + startId + ": " + intent);
		// We want this service to continue running until it is explicitly stopped, so return sticky.
		return START_STICKY;
	}


	private static boolean isRunning = false;
	
	public static boolean isRunning() {
		return isRunning;
	}

	public static boolean isConnected() {
		// True only when counting is allowed and isAttached is set; either flag alone is not
		// enough.
		return allowCounting && isAttached;
	}

	/**
	 * Constructed with this service while the instance is created, before onCreate runs.
	 */
	MxHardware mxHardware = new MxHardware(this);
	
	private boolean timerBusy = false;
    //
    // onTimerTick:  Called regularly, fires off a request to the MXHardware to ask
    // 				 for updated encoder counts.
    //
    private long timerCount = 0;
	public boolean usbDebug = false;
	public boolean btDebug = false;

    private void onTimerTick() {
		timerCount++;

		if (usbDebug)	{
			sendStringMsgToActivity("onTimerTick begin " + timerCount);
		}

    	// A tick from a newly created Timer can start while this one is still running, because
    	// setupTimer is called from inside a tick and the new timer fires at once on its own
    	// thread. This flag makes such a tick return without doing work.
    	if (timerBusy) {
    		Log.i("TimerTick", "Busy!");
    		return;
    	}
    	// Every return path below must clear timerBusy first; a path that leaves it set makes all
    	// later ticks return at "Busy!" and counting stops.
    	timerBusy = true;		// Keep the next timer tick from interrupting us.
		// A null btManager selects the USB path, where counting waits for allowCounting, which
		// MSG_GET_REV sets. MSG_USE_BLUETOOTH sets btManager and moves every later tick to the
		// Bluetooth path.
		if (btManager==null)	{	 // USB
			if (! allowCounting)	{	// If counting is not allowed
				timerBusy = false;			// then consider this "done"
				return;
			}
		}
		else	{					// Bluetooth
			if (! btManager.isConnected())	{	// Is bluetooth connected?
				timerBusy = false;
				return;						// If not, consider this "done"
			}
			// The first connected tick over Bluetooth only runs the version test, options read and
			// hardware update, then enables counting and returns. Counts are first read on the
			// following tick.
			if (! allowCounting)	{	// If connected but counting is not yet allowed,
				mxHardware.MLXAxis_TestMBVersion();
				mxHardware.optionsRead();
				GlobalRequirements.updateHardware();
				allowCounting = true;		// Allow timer ticks to call attached.
				timerBusy = false;
				return;
			}
		}

		// btDebug is reread from the "UsbDebug" setting on each tick. While it is on, no counts
		// are read. When it turns off, the interval goes back to 50 ms.
		btDebug = GlobalMiscellaneous.getBooleanSetting("UsbDebug");
		if (btDebug) {
			// The interval check makes the switch to 5000 ms and the start of the datagram test
			// happen only on the first debug tick. Later debug ticks only clear the busy flag and
			// return.
			if (timerInterval != 5000) {
				setupTimer(5000);
				timerCount = 0;
				mxHardware.beginDatagramTest();
			}
            timerBusy = false;
			return;
		}
		else	{
			if (timerInterval != 50)
				setupTimer(50);
		}

		// Called on every non-debug tick, not only on the tick that leaves debug mode.
		mxHardware.endDatagramTest();

        // Throwable is caught because an exception escaping run() cancels the java.util.Timer and
        // ends all future ticks. timerBusy is still cleared after the catch.
        try {
			if (usbDebug) {
				sendStringMsgToActivity("onTimerTick calling MxGetCountsData " + timerCount);
			}

            MxHardware.MxGetCountsData c = new MxHardware.MxGetCountsData();	// Prepare to get counts from the device
            boolean counts_good = mxHardware.GetCountsWait(c);					// This is the important one!
            if (counts_good == true) {
    			final Bundle b = new Bundle();		// Once the counts are returned, they need to be returned via a bundle to the UI

    			{
					// c.x, c.y etc (these are the most recent encoder values
	    			b.putLong("x", c.x);
	    			b.putLong("y", c.y);
	    			b.putLong("z", c.z);
	    			b.putLong("q", c.q);
	    			b.putLong("error", c.error);
	    			b.putBoolean("edge_occurred", c.edge_occurred);	
	    			
	    			// Edge fields are added only when an edge occurred, so a receiver must check
	    			// "edge_occurred" first. Bundle.getLong returns 0 for an absent key.
	    			if (c.edge_occurred) {
		    			b.putLong("count_of_edges", c.count_of_edges);
		    			b.putLong("edge_x", c.edge_x);
		    			b.putLong("edge_y", c.edge_y);
		    			b.putLong("edge_zq", c.edge_zq);
		    			b.putLong("edge_vel_x", c.edge_vel_x);
		    			b.putLong("edge_vel_y", c.edge_vel_y);
		    			b.putLong("edge_vel_zq", c.edge_vel_zq);
		    			b.putLong("edge_time", c.edge_time);
		    			b.putLong("edge_status", c.edge_status);
	    			}
				}

    			if (usbDebug)	{
    				// The pre-increment advances timerCount a second time on ticks that send
    				// counts while usbDebug is on.
    				sendStringMsgToActivity("sendBundleToUI(b, MSG_SET_COUNTS2) " + ++timerCount);
    			}
    			sendBundleToUI(b, MSG_SET_COUNTS2);
    			// Runs only after a good counts read, so a failed read also skips this call for
    			// that tick.
    			mxHardware.MlxAxis_UartTimer();
			}
		} catch (final Throwable e) {
			// if anything goes wrong, this will keep the issue from propagating upwards
			Log.e("MxService", "Timer Tick Failed.", e);
			sendStringMsgToActivity("Timer Tick Failed.");
		}
		timerBusy=false;
    }


	/// <summary>
	/// Make sure that the serial port is cleaned up properly
	/// </summary>

	public void hardwareShutdown()	{
		mxHardware.onPause();		
	}


	// Top priority task is to make sure the MxHardware have disconnected.
	@Override
	public void onTaskRemoved(Intent rootIntent) {
		Log.i("MyService", "M1SERVICE onTaskRemoved.");
		hardwareShutdown();
	}


	@Override public void onDestroy() {
		Log.i("MyService", "M1SERVICE onDestroy.");
		hardwareShutdown();
		super.onDestroy();

		if(timer != null){
			timer.cancel();
		}

		Log.i("MyService", "Service Stopped.");
		// Cleared only after the hardware and timer have been stopped.
		isRunning = false;
	}

	static volatile boolean isAttached = false;

	/**
	 * Handler of incoming messages from clients.
	 */
	class IncomingHandler extends Handler {
		/**
		 * The handler was built without an explicit Looper while the service was constructed, so
		 * requests run one at a time on the main thread. The toasts below rely on that.
		 */
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_REGISTER_CLIENT:
					// Only one client is kept: each registration replaces every earlier one.
					mClients.clear();
					mClients.add(msg.replyTo);
					// MxService.this travels in Message.obj, which reaches a client only in the
					// same process; obj across processes must be Parcelable.
					sendObjectToUI(MSG_CLIENT_REGISTERED, MxService.this);
					break;

				case MSG_SHUTDOWN:
					// Over Bluetooth the hardware is left running, so this message has no effect
					// there.
					if (! mxHardware.accessoryManager.isBluetooth())
						hardwareShutdown();
					break;

				// Counts are disabled before the version test and options read. Setting
				// allowCounting afterwards lets the USB path of the timer start reading counts.
				case MSG_GET_REV:
					mxHardware.enableCounts(false);
					mxHardware.MLXAxis_TestMBVersion();
					mxHardware.optionsRead();
					allowCounting = true;
					break;

				case MSG_USE_BLUETOOTH:
					// Counting is stopped so the timer's Bluetooth path repeats the version test
					// and options read once the link is up.
					allowCounting = false;
					btManager = (BluetoothManager) msg.obj;
					mxHardware.accessoryManager.setBtHandler(btManager, mxHardware);		// Hand the bluetooth manager to the accessory manager
					btManager.setCommManager(mxHardware.accessoryManager);	// Bind the two together
					btManager.connectAdapter();								// Device driver starts monitoring
					break;

				case MSG_SET_ACTIVITY:
					mainActivityHandler = (Handler) msg.obj;
					break;
					
				case MSG_OE_SET_ENABLE_OE:	// Enable or disable the optical encoder
					boolean enable = msg.getData().getBoolean("enable");
					mxHardware.MLXAxis_EnableOE(enable);
					break;
					
				case MSG_OE_SET_CONFIGURE_EDGE:	// MSG_OE_SET_CONFIGURE_EDGE
					long source = msg.getData().getLong("source");
					long type = msg.getData().getLong("type");
					// Only the low 8 bits of each value reach the hardware; for example, a source
					// of 200 arrives as (byte) -56.
					mxHardware.MLXAxis_ConfigureEdge((byte) source, (byte) type);
					break;
					
				case MSG_OE_SET_CONFIGURE_OE:	// optical encoder configure OE
					long OE_screen_gain = msg.getData().getLong("OE_screen_gain");
					long OE_ref_gain = msg.getData().getLong("OE_ref_gain");
					long OE_dc_level = msg.getData().getLong("OE_dc_level");
					long OE_screen_offset = msg.getData().getLong("OE_screen_offset");
					long OE_screen_pot = msg.getData().getLong("OE_screen_pot");
					long OE_ref_pot = msg.getData().getLong("OE_ref_pot");				
					long OE_selector = msg.getData().getLong("OE_selector");
					// Each long is narrowed: gains, level, offset and pots keep their low 32 bits,
					// the selector its low 8 bits. The optical encoder is enabled after every
					// configuration.
					mxHardware.MLXAxis_ConfigureOE((int) OE_screen_gain, (int) OE_ref_gain, (int) OE_dc_level, (int) OE_screen_offset, (int) OE_screen_pot, (int) OE_ref_pot, (byte) OE_selector);
					mxHardware.MLXAxis_EnableOE(true);
					break;
					
				case MSG_OE_GET_MAN_EDGE_INSTALL:	// Manual Edge Install
					boolean install_status;
					int[] i_scr_gain = new int[1];
					i_scr_gain[0] = 0;
					int[] i_ref_gain = new int[1];
					i_ref_gain[0] = 0;
					int[] i_scr_pot = new int[1];
					i_scr_pot[0] = 0;
					int[] i_ref_pot = new int[1];
					i_ref_pot[0] = 0;
					int[] i_error = new int[1];
					i_error[0] = 0;
					// The one-element arrays serve as out-parameters filled by the hardware call.
					install_status = mxHardware.MLXAxis_ManEdgeInstall(i_scr_gain, i_ref_gain, i_scr_pot, i_ref_pot, i_error);
					Bundle b = new Bundle();
					b.putBoolean("status", install_status);
					b.putLong("scr_gain",  i_scr_gain[0]);
					b.putLong("ref_gain", i_ref_gain[0]);
					b.putLong("scr_pot",  i_scr_pot[0]);
					b.putLong("ref_pot", i_ref_pot[0]);
					b.putLong("error", i_error[0]);					
					sendBundleToUI(b, MSG_OE_GET_MAN_EDGE_INSTALL);
					break;
										
				case MSG_OE_GET_MAN_EDGE_CAL_DARK:		// Manual Edge Calibration Dark
					boolean dark_cal_status;
					int scr_offset[] = new int[1];
					scr_offset[0] = 0;
					byte error[] = new byte[1];
					error[0] = 0;
					byte seeded[] = new byte[1];
					seeded[0] = 0;
					dark_cal_status = mxHardware.MLXAxis_ManEdgeCalDark(scr_offset, error, seeded);
					Bundle r1 = new Bundle();
					r1.putBoolean("status", dark_cal_status);
					r1.putLong("scr_offset", scr_offset[0]);
					// The byte results widen to long with sign extension, so a returned 0xFF
					// arrives as -1.
					r1.putLong("error", error[0]);
					r1.putLong("seeded", seeded[0]);
					sendBundleToUI(r1, MSG_OE_GET_MAN_EDGE_CAL_DARK);
					break;
										
				case MSG_OE_GET_MAN_EDGE_CAL_LIGHT:		// Manual Edge Calibration Light
					boolean light_cal_status;
					int scr_gain[] = new int[1];
					scr_gain[0] = 0;
					int ref_gain[] = new int[1];
					ref_gain[0] = 0;
					int scr_pot[] = new int[1];
					scr_pot[0] = 0;
					int ref_pot[] = new int[1];
					ref_pot[0] = 0;
					byte error1[] = new byte[1];
					error1[0] = 0;
					long seeded_in = msg.getData().getLong("seeded");
					// seeded goes to the hardware and comes back through the same array. The UI
					// receives the value as it stands after the call.
					byte[] seeded_bytes = { (byte) seeded_in } ;
					light_cal_status = mxHardware.MLXAxis_ManEdgeCalLight(scr_gain, ref_gain, scr_pot, ref_pot, error1, seeded_bytes);
					Bundle r2 = new Bundle();
					r2.putBoolean("status", light_cal_status);
					r2.putLong("scr_gain",  scr_gain[0]);
					r2.putLong("ref_gain", ref_gain[0]);
					r2.putLong("scr_pot",  scr_pot[0]);
					r2.putLong("ref_pot", ref_pot[0]);
					r2.putLong("error", error1[0]);
					r2.putLong("seeded",  seeded_bytes[0]);
					sendBundleToUI(r2, MSG_OE_GET_MAN_EDGE_CAL_LIGHT);
					break;
					
				case MSG_SEND_UART_STRING:
					final String string_to_print = msg.getData().getString("print_string");
					final byte[] byte_string_to_send = string_to_print.getBytes();
					// A missing "print_string" throws here.
					mxHardware.MlxAxis_ManSendUARTb(byte_string_to_send, byte_string_to_send.length);
					break;
					
				case MSG_SET_ENABLE_REFERENCE_MARKS:
					final byte enable_mask = msg.getData().getByte("enable_mask");
					mxHardware.MLXAxis_EnableReferenceMarks(enable_mask);
					break;
					
				case MSG_SET_CONFIG_ENCODERS:
					final byte[] x_gain_mask = new byte[4];
					final byte[] x_interp_mask = new byte[4];
					final byte[] x_ttl_mask = new byte[4];
					
					x_gain_mask[0] = msg.getData().getByte("x_gain");
					x_gain_mask[1] = msg.getData().getByte("y_gain");
					x_gain_mask[2] = msg.getData().getByte("z_gain");
					x_gain_mask[3] = msg.getData().getByte("q_gain");
					x_interp_mask[0] = msg.getData().getByte("x_interp");
					x_interp_mask[1] = msg.getData().getByte("y_interp");
					x_interp_mask[2] = msg.getData().getByte("z_interp");
					x_interp_mask[3] = msg.getData().getByte("q_interp");		
					x_ttl_mask[0] = msg.getData().getByte("x_ttl");
					x_ttl_mask[1] = msg.getData().getByte("y_ttl");
					x_ttl_mask[2] = msg.getData().getByte("z_ttl");
					x_ttl_mask[3] = msg.getData().getByte("q_ttl");						
					mxHardware.MLXAxis_ConfigEncoders(x_gain_mask, x_interp_mask, x_ttl_mask);
					break;
					
				// Calls MlxAxis_GetRefMarks for a given channel and returns the 
				// reference marks and the number of reference marks returned.
				case MSG_GET_REFERENCE_MARKS:
					final int getRefMarksAxis = msg.getData().getInt("axis");
					final long[] getRefMarksRm1 = new long[1];
					final long[] getRefMarksRm2 = new long[1];
					final long[] getRefMarksRm3 = new long[1];
					final long[] getRefMarksRm4 = new long[1];
					final long[] getRefMarksError = new long[1];
					mxHardware.MlxAxis_GetRefMarks((byte) getRefMarksAxis, getRefMarksRm1,
                            getRefMarksRm2, getRefMarksRm3, getRefMarksRm4, getRefMarksError);
					final Bundle b8 = new Bundle();
					b8.putInt("axis", getRefMarksAxis);
					// Each long result keeps only its low 32 bits in the bundle.
					b8.putInt("ref1", (int) getRefMarksRm1[0]);
					b8.putInt("ref2", (int) getRefMarksRm2[0]);
					b8.putInt("count", (int) getRefMarksError[0]);
					sendBundleToUI(b8, MSG_GET_REFERENCE_MARKS);
					break;
					
				// Configure the reference marks
				case MSG_SET_CONFIGURE_REFERENCE_MARKS:					
					final byte ref_marks_configure_mask = msg.getData().getByte("configure_mask");
					mxHardware.MLXAxis_ConfigureRefMarks(ref_marks_configure_mask);
					break;
					
				// MSG_SET_UART_CONFIG
				case MSG_SET_UART_CONFIG:					
					final long baudrate = msg.getData().getLong("baudrate");
					final long stopbits = msg.getData().getLong("stopbits");
					final long parity = msg.getData().getLong("parity");
					// Baud rate passes as a long; stop bits and parity are narrowed to their low 8
					// bits.
					mxHardware.MlxAxis_ManConfigUART(baudrate, (byte) stopbits, (byte) parity);
					break;


				//  Get the Version of the App
				case MSG_GET_APP_REVISION:
					// Three bytes, in the order major, minor, beta; the same layout is used for
					// the boot loader.
					final byte[] bApp = new byte[3];
					mxHardware.MLXAxis_GetApplicationVersion(bApp);			// We need to get the version from hardware
					final Bundle bApp1 = new Bundle();
					bApp1.putByte("major", bApp[0]);
					bApp1.putByte("minor", bApp[1]);
					bApp1.putByte("beta", bApp[2]);
					sendBundleToUI(bApp1, MSG_GET_APP_REVISION);	// Send the bytes back to the UI.
					break;

				//  Get the Version of the Boot Loader
				case MSG_GET_BOOT_REVISION:
					final byte[] bBoot = new byte[3];
					mxHardware.MLXAxis_GetBootLoaderVersion(bBoot);			// We need to get the version from hardware
					final Bundle bBootLoader = new Bundle();
					bBootLoader.putByte("major", bBoot[0]);
					bBootLoader.putByte("minor", bBoot[1]);
					bBootLoader.putByte("beta", bBoot[2]);
					sendBundleToUI(bBootLoader, MSG_GET_BOOT_REVISION);
					break;

				//  Get the Version of the FPGA firmware
				case MSG_GET_FPGA_REVISION: {
					final int[] bFPGA = new int[1];
					mxHardware.MLXAxis_GetFPGAVersion(bFPGA);			// We need to get the version from hardware
					final Bundle fpgaRevStrs = new Bundle();
					fpgaRevStrs.putInt("fpga_rev", bFPGA[0]);
					sendBundleToUI(fpgaRevStrs, MSG_GET_FPGA_REVISION);
					break;
				}
				//  MSG_GET_MB_REVISION
				case MSG_GET_MB_REVISION: {
					final byte[] bMB = new byte[1];
					mxHardware.MLXAxis_GetMBVersion(bMB);			// We need to get the version from hardware
					final Bundle mbRevStrs = new Bundle();
					mbRevStrs.putByte("mb_rev", bMB[0]);
					sendBundleToUI(mbRevStrs, MSG_GET_MB_REVISION);
					break;
				}

				//  MSG_GET_EDGE_REVISION
				case MSG_GET_EDGE_REVISION: {
					final byte[] bEdge = new byte[1];
					mxHardware.MLXAxis_GetEdgeVersion(bEdge);			// We need to get the version from hardware
					final Bundle edgeRevStrs = new Bundle();
					edgeRevStrs.putByte("edge_rev", bEdge[0]);
					sendBundleToUI(edgeRevStrs, MSG_GET_EDGE_REVISION);
					break;
				}

				//  MSG_GET_SN
				case MSG_GET_SN: {
					final int[] bSN_upper = new int[1];
					final long[] bSN_lower = new long[1];
					mxHardware.MLXAxis_GetSerialNumber(bSN_upper, bSN_lower);			// We need to get the serial number from hardware
					final Bundle serialNumberStrings = new Bundle();
					serialNumberStrings.putInt("sn_upper", bSN_upper[0]);
					serialNumberStrings.putLong("sn_lower", bSN_lower[0]);
					sendBundleToUI(serialNumberStrings, MSG_GET_SN);
					break;
				}

				//
				// MSG_READ_OPTIONS_FILE:  The options file is read and the system options
				//                         are initialized from those settings
				//
				case MSG_READ_OPTIONS_FILE:
					// optionsRead runs only after a successful file read. The failure toast shows
					// even when DisplayToastMessages is off.
					if (mxHardware.ReadOptionsFile()) {				
						if (GlobalMiscellaneous.getBooleanSetting("DisplayToastMessages")) {
							Toast.makeText(MxService.this, "Options read successfully.", Toast.LENGTH_LONG).show();
						}

						mxHardware.optionsRead();
					} else {				
						// Error file doesn't exist, no file perms, etc
						Toast.makeText(MxService.this, "ERROR: " + MX_SVC_OPT_READ_FAIL, Toast.LENGTH_LONG).show();
					}
					break;
				
				// MSG_WRITE_OPTIONS_FILE
				case MSG_WRITE_OPTIONS_FILE:
					// The failure toast shows whatever DisplayToastMessages is set to; the success
					// toast shows only when it is on.
					if (mxHardware.WriteOptionsFile()) {				
						// A message stating the option file has been saved successfully
						if (GlobalMiscellaneous.getBooleanSetting("DisplayToastMessages")) {
							Toast.makeText(MxService.this, "Options written successfully.", Toast.LENGTH_LONG).show();
						}
					} else {	// The options could not be successfully written to the file
						
						// A message stating the error
						Toast.makeText(MxService.this, "ERROR: " + MX_SVC_OPT_WRITE_FAIL, Toast.LENGTH_LONG).show();
				    }
					break;
				
				// MSG_UNREGISTER_CLIENT
				case MSG_UNREGISTER_CLIENT:
					// A replyTo that was never registered leaves the list unchanged.
					mClients.remove(msg.replyTo);
					break;
					
				// MSG_HARDWARE_CONNECT:
				case MSG_HARDWARE_CONNECT:
					// Connects only when not already attached, so repeated requests do not
					// reconnect.
					if (! MxHardware.isAttached()) {
						mxHardware.connectUSB();
					}
					break;

				default:
					super.handleMessage(msg);
			}
		}
	}


}
