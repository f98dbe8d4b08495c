/*
 * Keeps an activity-side client for MxService: it starts the service, binds to it (retrying on a
 * one-second timer), and registers a reply Messenger so that both sides exchange
 * android.os.Message objects. Incoming replies go to IncomingHandler, which stores revisions and
 * the serial number in public fields, and pushes encoder counts, edge crossings, reference marks
 * and optical-edge calibration results into the global state classes. Outgoing requests pass
 * through three send helpers that drop the message when the connection option is 0, or when the
 * code is 100 or below and the hardware is not connected. The start-up order is registration, then
 * MSG_CLIENT_REGISTERED, then the activity handler and a Bluetooth or USB connect; the first
 * MSG_SET_COUNTS then triggers a single MSG_GET_REV.
 */
package com.lanbetor.m1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalBoardOptions;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalLog;
import com.lanbetor.m1.globals.GlobalMagnifications;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalMiscellaneous;
import com.lanbetor.m1.globals.GlobalOpticalEdge;
import com.lanbetor.m1.globals.GlobalProbe;
import com.lanbetor.m1.globals.GlobalReferenceFrame;
import com.lanbetor.m1.globals.GlobalRequirements;
import com.lanbetor.m1.globals.GlobalSetup;
import com.lanbetor.m1.globals.GlobalSounds;

import java.util.Timer;
import java.util.TimerTask;

public class MxServiceHandler  {
	/**
	 * Fires onTimerTick every second from construction until doUnbindService cancels it. It runs
	 * on the Timer's own background thread, not the UI thread.
	 */
	private Timer timer = new Timer();
	
	Activity mainActivity; //  so that mainActivity can call back to the main UI with Toasts 

	BluetoothManager btManager;
	
	public MxService mxService;
	/**
	 * Set by the first MSG_SET_COUNTS reply and never cleared here. It gates the single
	 * MSG_GET_REV request, and deviceAttached reports false until it is set.
	 */
	boolean gotRev;
	/**
	 * Messenger to the bound service. It is null until onServiceConnected runs with a nonzero
	 * connection option, and it is reset to null on disconnect.
	 */
	Messenger mService = null;
	/**
	 * Set as soon as bindService is requested, before the connection callback arrives, so mService
	 * can still be null while this is true.
	 */
	boolean mIsBound;
	/**
	 * Reply channel put in replyTo on every outgoing message; the service's answers reach
	 * IncomingHandler on the looper of the thread that built this object.
	 */
	final Messenger mMessenger = new Messenger(new IncomingHandler());

/**
 * Stores the handler before CheckIfServiceIsRunning runs, so a bind made at once already has it.
 * It then starts the one-second tick with no initial delay, which binds later if the service was
 * not running yet.
 */
public MxServiceHandler(Activity m, Handler h, BluetoothManager btManager) {
	mainActivity = m;
	mainActivityHandler = h;
	this.btManager = btManager;
	CheckIfServiceIsRunning();
	timer.scheduleAtFixedRate(new TimerTask() {
		@Override
		public void run() {
			onTimerTick();
		}
	}, 0L, 1000L);
}
public boolean isReadyToUse(){
	return isConnected();
}
/**
 * Requires both a local binding and MxService's own static connection flag; being bound alone does
 * not mean the hardware link is up.
 */
public boolean isConnected(){
	if(mIsBound && mService !=null)
	return 	MxService.isConnected();
	else return false;
		
}
/**
 * Checks each precondition in order: binding, messenger, first counts reply, the service instance
 * received with MSG_CLIENT_REGISTERED, and its hardware object. Only then is the static attached
 * flag consulted, so any missing step yields false.
 */
public boolean deviceAttached() {
	if(!mIsBound)
		return false;
	if(mService == null)
		return false;
	if(!gotRev)
		return false;
	if(mxService == null)
		return false;
	if(mxService.mxHardware == null)
		return false;
	return MxHardware.deviceAttached;
}
/**
 * Sends the shutdown directly instead of through the send helpers, so it goes out even while
 * isConnected is false. It does nothing with connection option 0 or before the messenger exists,
 * and a RemoteException is ignored.
 */
public void MxStopService(){
	if(GlobalFactoryOptions.getConnection() == 0)
		return;
	if(mService == null) 
		return;
	try {
	    Message msg = Message.obtain(null, MxService.MSG_SHUTDOWN); // stop service
	    msg.replyTo = mMessenger;
	    mService.send(msg);
	} catch (RemoteException e) {}
}

Handler mainActivityHandler;

/**
 * Asks again for a USB hardware connect. The request goes through sendIntMessageToService and is
 * subject to that helper's connection gating, so it can be dropped with a false result that is
 * ignored here.
 */
public void restartUsbOnNewIntent() {
	Log.i("ActivityMain", "Client Registered");
	if(GlobalFactoryOptions.isUsbConnection()){
		Log.i("ActivityMain", "Connecting to USB");
		if(GlobalMiscellaneous.getBooleanSetting("DisplayToastMessages")){
		Toast.makeText(mainActivity, "MSG_HARDWARE_CONNECT", Toast.LENGTH_LONG).show();
		}
		sendIntMessageToService(MxService.MSG_HARDWARE_CONNECT, 0, 0); // hardware connect
	}
}
@SuppressLint("HandlerLeak")
class IncomingHandler extends Handler {
@Override
public void handleMessage(Message msg) {
    switch (msg.what) {
    case MxService.MSG_CLIENT_REGISTERED: // client registered
    	Log.i("ActivityMain", "Client Registered");
        // The service hands over its own instance in obj; deviceAttached needs it to be non-null.
        mxService = (MxService) (msg.obj);
        // Bluetooth is checked before USB, so if both options report true only Bluetooth is used.
        // In both branches the UI handler is sent first, and the connect request follows.
        if(GlobalFactoryOptions.isBluetoothConnection()) {
			Log.i("ActivityMain", "Connecting to BT");
			if(GlobalMiscellaneous.getBooleanSetting("DisplayToastMessages"))
				Toast.makeText(mainActivity, "MSG_USE_BLUETOOTH", Toast.LENGTH_LONG).show();
			sendObjMessageToService(MxService.MSG_SET_ACTIVITY, mainActivityHandler);
			sendObjMessageToService(MxService.MSG_USE_BLUETOOTH, btManager);
		} else if(GlobalFactoryOptions.isUsbConnection()){
			Log.i("ActivityMain", "Connecting to USB");
			if(GlobalMiscellaneous.getBooleanSetting("DisplayToastMessages"))
				Toast.makeText(mainActivity, "MSG_HARDWARE_CONNECT", Toast.LENGTH_LONG).show();
			sendObjMessageToService(MxService.MSG_SET_ACTIVITY, mainActivityHandler);
			sendIntMessageToService(MxService.MSG_HARDWARE_CONNECT, 0, 0);
		}
        break;
	// Switches to Bluetooth whatever the option says. Unlike the other cases, the Toast here
	// ignores the DisplayToastMessages setting.
	case MxService.MSG_USB_ERROR: // USB error, fall back to Bluetooth
		Log.i("ActivityMain", "MSG_USB_ERROR Connecting to BT");
		Toast.makeText(mainActivity, "MSG_USB_ERROR", Toast.LENGTH_LONG).show();
		sendObjMessageToService(MxService.MSG_USE_BLUETOOTH, btManager);
		break;

    case MxService.MSG_GET_SN: // serial number
    // The serial number arrives split into an int upper part and a long lower part. sn_answered
    // tells pollers that a reply has landed.
    sn_upper = msg.getData().getInt("sn_upper");
    sn_lower = msg.getData().getLong("sn_lower");
    sn_answered = true;
    break;
	case MxService.MSG_GET_APP_REVISION: // firmware version
		// Each revision reply overwrites the shared public arrays in place. Callers read them
		// after requesting them with getFirmwareRev and the related methods.
		app_code_rev[0]=msg.getData().getByte("major");
		app_code_rev[1]=msg.getData().getByte("minor");
		app_code_rev[2]=msg.getData().getByte("beta");
		break;
	case MxService.MSG_GET_BOOT_REVISION: // boot version
		boot_code_rev[0]=msg.getData().getByte("major");
		boot_code_rev[1]=msg.getData().getByte("minor");
		boot_code_rev[2]=msg.getData().getByte("beta");
		break;
	case MxService.MSG_GET_FPGA_REVISION:
		fpga_rev[0] = msg.getData().getInt("fpga_rev");
		break;
	case MxService.MSG_GET_MB_REVISION:
		mb_rev[0] = msg.getData().getByte("mb_rev");
		break;
	case MxService.MSG_GET_EDGE_REVISION:
		edge_rev[0] = msg.getData().getByte("edge_rev");
		break;

	// While the activity is paused, count updates are dropped entirely, edge crossings included.
	case MxService.MSG_SET_COUNTS2: // encoder counts
		if(GlobalSetup.isActivityPaused())
			break;
	    // The service sends longs; the narrowing cast keeps only the low 32 bits of each count.
	    int x_raw = (int) msg.getData().getLong("x");
	    int y_raw = (int) msg.getData().getLong("y");
	    int z_raw = (int) msg.getData().getLong("z");
	    int q_raw = (int) msg.getData().getLong("z");
	    long encoder_error = msg.getData().getLong("error");
	    
	    // Errors stay unreported until g_encoder_errors_become_valid has passed. Bits 0, 1 and 2
	    // become three separate flags, so an error of 5 reports true, false, true.
	    if(encoder_error != 0) {
	   	    if(GetTickCount() > g_encoder_errors_become_valid)
	    	{
		    	GlobalRequirements.reportScaleError(((encoder_error&0x01) == 0x01),((encoder_error&0x02) == 0x02),((encoder_error&0x04) == 0x04));
		    	Log.i("ScaleError", "Reported:Time,"+GetTickCount()+",valid time" + g_encoder_errors_become_valid + ",error," + encoder_error);
	    	}
			else {
				Log.i("ScaleError", "Unreported:Time,"+GetTickCount()+",valid time" + g_encoder_errors_become_valid + ",error," + encoder_error);
			}
		}
	    // Counts for axes the board lacks are forced to zero before they are stored, so later
	    // consumers never see values for them.
	    if(!GlobalBoardOptions.is_zAxis())
	    	z_raw = 0;
	    if(!GlobalBoardOptions.is_qAxis())
	    	q_raw = 0;
		GlobalAxes.setRawCounts(x_raw, y_raw, z_raw, q_raw);

	    // Routes the live position by probe. Optical-edge probes update only Q, and only on
	    // qualifying hardware; Crosshair stores the full position with zero velocities, time and
	    // status.
	    switch(GlobalProbe.getCurrentProbe()){
	    case AutoOpticalEdge:
	    case ManualOpticalEdge:
	    	if(GlobalBoardOptions.is_valid() && GlobalBoardOptions.is_m1() && GlobalBoardOptions.is_opticalEdge() && GlobalFactoryOptions.isOpticalEdge()){
	    		GlobalReferenceFrame.setLiveQ(q_raw, 0);
	    	}
	    	break;
	    case Crosshair:
			if(GlobalBoardOptions.is_valid() && GlobalBoardOptions.is_m1()){
				GlobalReferenceFrame.setLiveLatchedInfo(x_raw, y_raw, z_raw, q_raw, 0, 0, 0, 0, 0, 0);
	    	}
	    	break;
	    default:
	    	break;
	    }
	    
		// An edge crossing latched by the hardware rides in the same message as the counts.
		if(msg.getData().getBoolean("edge_occurred")) {
		    int edge_x = (int) msg.getData().getLong("edge_x");
		    int edge_y = (int) msg.getData().getLong("edge_y");
		    int edge_zq = (int) msg.getData().getLong("edge_zq");
		    int edge_vel_x = (int) msg.getData().getLong("edge_vel_x");
		    int edge_vel_y = (int) msg.getData().getLong("edge_vel_y");
		    int edge_vel_z = (int) msg.getData().getLong("edge_vel_zq");
		    int edge_vel_q = (int) msg.getData().getLong("edge_vel_zq");
		    int edge_time = (int) msg.getData().getLong("edge_time");
		    int edge_status = (int) msg.getData().getLong("edge_status");
		    // Without a Z axis, both the Z edge position and the Z velocity are cleared; without a
		    // Q axis, only the Q velocity is.
		    if(!GlobalBoardOptions.is_zAxis()) {
		    	edge_vel_z = 0;
		    	edge_zq = 0;
		    }
		    if(!GlobalBoardOptions.is_qAxis())
		    	edge_vel_q = 0;
			// compensate the latched edge position for the axis velocity
			edge_x -= (int) (GlobalMagnifications.getVelocityCorrection()*edge_vel_x * 1.0 / 10000.0);
			// Uses the same scaling as X. With a correction of 50 and a velocity of 2000,
			// 50*2000/10000 gives 10 counts subtracted, and the int cast truncates toward zero.
			edge_y -= (int) (GlobalMagnifications.getVelocityCorrection()*edge_vel_y * 1.0 / 10000.0);
		    
			//Edge crossed during shape cal teach
			if(GlobalOpticalEdge.keepEdgesForShapeCalTeach()){
				// During a shape-cal teach the edge is latched only on qualifying hardware, but
				// grabShapeCalTeachEdge runs in every case and no point is queued or held.
				if(GlobalBoardOptions.is_valid() && GlobalBoardOptions.is_m1() && GlobalBoardOptions.is_opticalEdge() && GlobalFactoryOptions.isOpticalEdge())
					//		  x,   y,    z,    q,x_vel,y_vel,z_vel,q_vel,time,status
					GlobalReferenceFrame.setEdgeLatchedInfo(edge_x, edge_y, edge_zq, q_raw, edge_vel_x, edge_vel_y, edge_vel_z, edge_vel_q, edge_time, edge_status);
				GlobalOpticalEdge.grabShapeCalTeachEdge();
		    	if((mainActivity != null) && GlobalMiscellaneous.getBooleanSetting("DisplayToastMessages")) 
		    		Toast.makeText(mainActivity, "Edge crossing", Toast.LENGTH_SHORT).show();
			} else {
    			//This edge crossing is not part of the shape calibration teach
				
		    switch(GlobalProbe.getCurrentProbe()){
		    case AutoOpticalEdge:
		    case ManualOpticalEdge:
		    	GlobalSounds.makeNormalClick();
		    	if(	GlobalBoardOptions.is_valid() && GlobalBoardOptions.is_m1() && GlobalBoardOptions.is_opticalEdge() && GlobalFactoryOptions.isOpticalEdge())
			    	GlobalReferenceFrame.setEdgeLatchedInfo(edge_x, edge_y, edge_zq, q_raw, edge_vel_x, edge_vel_y, edge_vel_z, edge_vel_q, edge_time, edge_status);
		    	break;
		    default:
		    	break;
		    }
		    // In measuring mode the auto probe queues a point and the manual probe holds one.
		    // Outside measuring mode only the auto probe queues, so a manual crossing there just
		    // clicks and latches.
		    if(GlobalManager.isMeasuringMode()){
				switch(GlobalProbe.getCurrentProbe()){
				case AutoOpticalEdge:
					GlobalManager.queuePoint();
					break;
				case ManualOpticalEdge:
					GlobalManager.holdPoint();
					break;
				default:
					break;
				}
		    } else {
				switch(GlobalProbe.getCurrentProbe()){
				case AutoOpticalEdge:
					GlobalManager.queuePoint();
					break;
				default:
					break;
				}
		    }
		}
        }
		break;

	// Reference-mark replies are also dropped while the activity is paused.
	case MxService.MSG_GET_REFERENCE_MARKS: // reference marks
		if(GlobalSetup.isActivityPaused())
			break;
	    int ref1_raw = msg.getData().getInt("ref1");
	    int ref2_raw = msg.getData().getInt("ref2");
	    int ref_count_raw = msg.getData().getInt("count");
	    // The axis index comes back as the service reports it; getReferenceMarks sends axis 3 as 2
	    // when requesting.
	    int ref_axis = msg.getData().getInt("axis");
		GlobalAxes.setReferenceMarkCounts(ref_axis, ref1_raw, ref2_raw, ref_count_raw);
	    break;

    case MxService.MSG_SET_VERSION: // version text, to the log
    	GlobalLog.add(msg.getData().getString("verstr"), true);
    	break;

    // The screen gain and pot are stored as the target result, and the reference gain and pot as
    // the actual result. The next install-info request is then queued.
    case MxService.MSG_OE_GET_MAN_EDGE_INSTALL: { // optical edge install result
	    int scr_gain = (int) msg.getData().getLong("scr_gain");
	    int ref_gain = (int) msg.getData().getLong("ref_gain");
	    int scr_pot = (int) msg.getData().getLong("scr_pot");
	    int ref_pot = (int) msg.getData().getLong("ref_pot");
	    GlobalOpticalEdge.setInstallTargetReferenceResult(scr_gain, scr_pot);
	    GlobalOpticalEdge.setInstallActualReferenceResult(ref_gain, ref_pot);
	    GlobalOpticalEdge.sendNextRequestForInstallInfoWhenPossible();
	    break;
    }
    // Each calibration reply advances the teach phase, so the teach sequence depends on getting
    // exactly one reply per request.
    case MxService.MSG_OE_GET_MAN_EDGE_CAL_DARK: // optical edge dark calibration result
	    GlobalOpticalEdge.setEdgeCalDarkResult((int) msg.getData().getLong("scr_offset"), (int) msg.getData().getLong("error"));
	    GlobalOpticalEdge.advanceToNextTeachPhase();
	    break;
    case MxService.MSG_OE_GET_MAN_EDGE_CAL_LIGHT: // optical edge light calibration result
	    GlobalOpticalEdge.setEdgeCalLightResult((int) msg.getData().getLong("scr_gain"),
	    		(int) msg.getData().getLong("ref_gain"),
	    		(int) msg.getData().getLong("scr_pot"),
	    		(int) msg.getData().getLong("ref_pot"),
	    		(int) msg.getData().getLong("error"));
	    GlobalOpticalEdge.advanceToNextTeachPhase();
	    break;

	// Only the first counts message acts, requesting the revision once; later ones find gotRev
	// already set.
	case MxService.MSG_SET_COUNTS: // first reply from the hardware
    	if(!gotRev){
    		gotRev =true;
    		sendIntMessageToService(MxService.MSG_GET_REV, 0, 0);
    	}
	break;

    default:
        // Unknown codes fall through to the base Handler.
        super.handleMessage(msg);
}
}
}
	
/**
 * Callbacks for the bindService call made in doBindService.
 */
private ServiceConnection mConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        Log.i("ActivityMain", "onServiceConnected registering");
        // With connection option 0 no messenger is created, so every later send stays a no-op.
        if(GlobalFactoryOptions.getConnection() != 0){
	        mService = new Messenger(service);
	        
	        try {
	            Message msg = Message.obtain(null, MxService.MSG_REGISTER_CLIENT); // register client
	            msg.replyTo = mMessenger;
	            mService.send(msg);
	        } catch (RemoteException e) {
	        }
        }
    }
    @Override
    public void onServiceDisconnected(ComponentName className) {
        // Only the messenger is cleared, while mIsBound stays true, so onTimerTick will not try to
        // bind again.
        mService = null;
    }
};
/**
 * Shared by all three send helpers, so a change in connection state is logged only once, by
 * whichever helper notices it first.
 */
private boolean isConnected_last = false;
// messages above 100 may be sent without connected hardware
private boolean sendObjMessageToService(int what, Object obj) {
	if (GlobalFactoryOptions.getConnection() == 0)
		return (false);
	boolean isConnected_now = isConnected();
	if(isConnected_last != isConnected_now){
		isConnected_last = isConnected_now;
		Log.i("MLX_isConnected", "isConnected returned " + isConnected_last);
	}
	if((what > 100) || isConnected_now){
        if (mIsBound && (mService != null)) {
            try {
                Message msg = Message.obtain(null, what, obj);
                msg.replyTo = mMessenger;
                mService.send(msg);
                return true;
            } catch (RemoteException e) {
            }
        }
	}
	return false;
}
/**
 * Uses the same gating and result as sendObjMessageToService, with the payload carried in arg1 and
 * arg2.
 */
private boolean sendIntMessageToService(int what, int arg1, int arg2) {
	if (GlobalFactoryOptions.getConnection() == 0)
		return (false);
	boolean isConnected_now = isConnected();
	if(isConnected_last != isConnected_now){
		isConnected_last = isConnected_now;
		Log.i("MLX_isConnected", "isConnected returned " + isConnected_last);
	}
	if((what > 100) || isConnected_now){
        if (mIsBound && (mService != null)) {
            try {
                Message msg = Message.obtain(null, what, arg1, arg2);
                msg.replyTo = mMessenger;
                mService.send(msg);
                return true;
            } catch (RemoteException e) {
            }
        }
	}
	return false;
}
/**
 * Uses the same gating and result as the other helpers, with the payload attached through setData.
 */
private boolean sendBundleMessageToService(int what, Bundle bun) {
	if (GlobalFactoryOptions.getConnection() == 0)
		return (false);
	boolean isConnected_now = isConnected();
	if(isConnected_last != isConnected_now){
		isConnected_last = isConnected_now;
		Log.i("MLX_isConnected", "isConnected returned " + isConnected_last);
	}
	if((what > 100) || isConnected_now){
        if (mIsBound && (mService != null)) {
            try {
                Message msg = Message.obtain(null, what);
                msg.replyTo = mMessenger;
                msg.setData(bun);
                mService.send(msg);
                return true;
            } catch (RemoteException e) {
            }
        }
	}
	return false;
}

/**
 * The result reflects only whether the message was sent, not whether the hardware applied it.
 */
public boolean edgeSetEnableOE(boolean enabled){
 
	Bundle tmp = new Bundle();
	tmp.putBoolean("enable",enabled); 
	return (sendBundleMessageToService(MxService.MSG_OE_SET_ENABLE_OE,tmp));
 
}
public boolean setUARTConfig(long baudrate, long stop_bits, long parity){
	 
	Bundle tmp = new Bundle();
	tmp.putLong("baudrate",baudrate);
	tmp.putLong("stopbits",stop_bits);
	tmp.putLong("parity",parity);
	return (sendBundleMessageToService(MxService.MSG_SET_UART_CONFIG,tmp));
 
}
public boolean sendUartString(String str) {
	Bundle tmp = new Bundle();
	tmp.putString("print_string",str);
	return (sendBundleMessageToService(MxService.MSG_SEND_UART_STRING,tmp));
 }
/**
 * Passes the mask through unchanged as a single byte under enable_mask.
 */
public boolean enableRefrenceMarks(byte ref_enable){

    Bundle tmp = new Bundle();
    tmp.putByte("enable_mask",ref_enable);

    return (sendBundleMessageToService(MxService.MSG_SET_ENABLE_REFERENCE_MARKS,tmp));
 
 
} 
public boolean configureRefrenceMarks( byte ref_config){

    Bundle tmp = new Bundle();
    tmp.putByte("configure_mask",ref_config);

    return (sendBundleMessageToService(MxService.MSG_SET_CONFIGURE_REFERENCE_MARKS,tmp));
 
}

/**
 * Axis 3 is sent as 2, and every other value passes through unchanged.
 */
public boolean getReferenceMarks(int axis){

    Bundle tmp = new Bundle();
    if(axis ==3)
      axis =2;
    tmp.putInt("axis",axis);
    return (sendBundleMessageToService(MxService.MSG_GET_REFERENCE_MARKS,tmp));
 
}

/**
 * Starts at Long.MAX_VALUE, so encoder errors are never reported until setEncoderConfig has run at
 * least once.
 */
private long g_encoder_errors_become_valid = Long.MAX_VALUE;
/**
 * Returns wall-clock milliseconds, so a change to the system clock moves the error window.
 */
private long GetTickCount() {
	return(System.currentTimeMillis());
}
/**
 * Requests all five revisions first; their replies later fill the public arrays. Each array must
 * hold at least four entries, ordered x, y, z, q. If called at t=10000, errors are ignored until
 * 10500, even if the send itself fails.
 */
public  boolean setEncoderConfig(byte[] clamp, byte[] itpol, byte[] ttl){
	getFirmwareRev();
	getBootRev();
	getFpgaRev();
	getMbRev();
	getEdgeRev();

    Bundle tmp = new Bundle();
    tmp.putByte("x_gain",clamp[0]);
    tmp.putByte("y_gain",clamp[1]);
    tmp.putByte("z_gain",clamp[2]);
    tmp.putByte("q_gain",clamp[3]);
    
    tmp.putByte("x_interp",itpol[0]);
    tmp.putByte("y_interp",itpol[1]);
    tmp.putByte("z_interp",itpol[2]);
    tmp.putByte("q_interp",itpol[3]);
    
    tmp.putByte("x_ttl",ttl[0]);
    tmp.putByte("y_ttl",ttl[1]);
    tmp.putByte("z_ttl",ttl[2]);
    tmp.putByte("q_ttl",ttl[3]);
    g_encoder_errors_become_valid = GetTickCount() + 500L; //ignore errors for 500 msec after change the config
    return (sendBundleMessageToService(MxService.MSG_SET_CONFIG_ENCODERS,tmp));
} 
/**
 * The enabled argument goes under the key source and threshold under type.
 */
public  boolean axisSetConfigureEdge( long enabled, long threshold){
    Bundle tmp = new Bundle();
    tmp.putLong("source",enabled);
    tmp.putLong("type",threshold);
    return (sendBundleMessageToService(MxService.MSG_OE_SET_CONFIGURE_EDGE,tmp));
}
public boolean getFirmwareRev(){
	return (sendIntMessageToService(MxService.MSG_GET_APP_REVISION, 0, 0));
}
public boolean getBootRev(){
	return (sendIntMessageToService(MxService.MSG_GET_BOOT_REVISION, 0, 0));
}
public boolean getFpgaRev(){
	return (sendIntMessageToService(MxService.MSG_GET_FPGA_REVISION, 0, 0));
}
public boolean getMbRev(){
	return (sendIntMessageToService(MxService.MSG_GET_MB_REVISION, 0, 0));
}
public boolean getEdgeRev(){
	return (sendIntMessageToService(MxService.MSG_GET_EDGE_REVISION, 0, 0));
}
	
/**
 * Each int argument is widened to a long in the bundle. The reply to this request is not handled
 * by IncomingHandler.
 */
public boolean axisSetConfigureOE( int scr_gain, int ref_gain, int dc_level, int scr_offset__dark, int scr_pot, int ref_pot, int configure){
	Bundle tmp = new Bundle();
	tmp.putLong("OE_screen_gain",scr_gain);
	tmp.putLong("OE_ref_gain",ref_gain);
	tmp.putLong("OE_dc_level",dc_level);
	tmp.putLong("OE_screen_offset",scr_offset__dark);
	tmp.putLong("OE_screen_pot",scr_pot);
	tmp.putLong("OE_ref_pot",ref_pot);
	tmp.putLong("OE_selector",configure);
    return (sendBundleMessageToService(MxService.MSG_OE_SET_CONFIGURE_OE, tmp));
}
public boolean axisGetManEdgeInstall(){
	return (sendIntMessageToService(MxService.MSG_OE_GET_MAN_EDGE_INSTALL, 0, 0));
}
public boolean axisGetManEdgeCalDark(){
	return (sendIntMessageToService(MxService.MSG_OE_GET_MAN_EDGE_CAL_DARK, 0, 0));
}
/**
 * The two light calibration requests differ only in the seeded value, 0 here and 1 in
 * axisGetManEdgeCalLight2.
 */
public boolean axisGetManEdgeCalLight1(){
	Bundle tmp = new Bundle();
	tmp.putLong("seeded",0);
    return (sendBundleMessageToService(MxService.MSG_OE_GET_MAN_EDGE_CAL_LIGHT, tmp));
}
public boolean axisGetManEdgeCalLight2(){
	Bundle tmp = new Bundle();
    tmp.putLong("seeded",1);
    return (sendBundleMessageToService(MxService.MSG_OE_GET_MAN_EDGE_CAL_LIGHT, tmp));
}
long testCrash(){
	long junk;
	long crash = 10;
	long oops = 0;
	junk = crash/oops;
	return(junk);
}
	/**
	 * Sends a request with no payload; any result comes back only through the send helper's
	 * boolean.
	 */
	public  boolean readOptionsFile(){
		return (sendIntMessageToService(MxService.MSG_READ_OPTIONS_FILE, 0, 0));
	}
	public  boolean writeOptionsFile(){
		return (sendIntMessageToService(MxService.MSG_WRITE_OPTIONS_FILE, 0, 0));
	}
public boolean getSerialNumber() {
	// The answer arrives later through MxService.MSG_GET_SN, and sn_answered flags it.
	return (sendIntMessageToService(MxService.MSG_GET_SN, 0, 0));
}
/**
 * Filled asynchronously by IncomingHandler and zero until a reply arrives; index 0 is major, 1
 * minor, 2 beta.
 */
public byte[] app_code_rev = new byte[3];
public byte[] boot_code_rev = new byte[3];
public int[] fpga_rev = new int[1];
public byte[] mb_rev = new byte[1];
public byte[] edge_rev = new byte[1];
/**
 * Set true by the MSG_GET_SN reply; nothing here resets it, so it stays true after the first
 * answer.
 */
public boolean sn_answered = false;
public int sn_upper;
public long sn_lower;
/**
 * Binds through the application context with auto-create, and marks itself bound immediately,
 * before onServiceConnected fires.
 */
void doBindService() {
	mainActivity.getApplicationContext().bindService(new Intent(mainActivity,MxService.class), mConnection, Context.BIND_AUTO_CREATE);
	mIsBound = true;
}
/**
 * Cancels the timer first so no rebind can follow. With connection option 0 it stops there without
 * unbinding; otherwise it unregisters the reply messenger before unbinding.
 */
public void doUnbindService() {
	timer.cancel();
	if(GlobalFactoryOptions.getConnection() == 0)
		return;
	if (mIsBound) {
        // If we have received the service, and hence registered with it, then now is the time to unregister.
        if (mService != null) {
            try {
                Message msg = Message.obtain(null, MxService.MSG_UNREGISTER_CLIENT); // unregister client
                msg.replyTo = mMessenger;
                mService.send(msg);
            } catch (RemoteException e) {
            }
        }
        // Detach our existing connection.
        mainActivity.getApplicationContext().unbindService(mConnection);
        mIsBound = false;
    }
}
/**
 * Always starts the service, but binds at once only if it already reports running; otherwise the
 * timer tick binds later.
 */
private void CheckIfServiceIsRunning() {
    mainActivity.startService(new Intent(mainActivity,MxService.class));
    if (MxService.isRunning()) {
        doBindService();
    }
}
/**
 * Catches Throwable because a java.util.Timer whose task throws is cancelled, which would stop the
 * retries.
 */
private void onTimerTick() {
    try {
 
        if (MxService.isRunning() && !mIsBound) {
            Log.i("MainTimerTick", "Binding...");
            doBindService();

        }
    }
    catch (Throwable t) { Log.e("MainTimerTick", "Timer Tick Failed.", t); }
}
}
