/*
 * Holds the factory-set options as static fields: which motion axes exist, optical edge, demo
 * stage, RS-232, and the USB or Bluetooth connection choice with its device name. load reads each
 * option from a SettingsSource with defaults matching the field initializers and then calls
 * enforceOptionCombinations, while save writes the same keys back without enforcing anything.
 * setFromBoardOptions can only switch Z, Q and optical edge off, never on, and only when the board
 * options are valid.
 */
package com.lanbetor.m1.globals;

import com.lanbetor.m1.SettingsSource;

import java.io.IOException;

public class GlobalFactoryOptions {

	private static boolean features = true; // true by default.
	private static boolean yAxis = true;
	private static boolean zAxis = false;
	private static boolean qAxis = true;
	private static boolean opticalEdge = false;
	private static boolean demoStage = false;
	private static boolean rs232 = false; 

	private static String bluetoothConnectionName = "";
	
	public static boolean isyAxis() {return yAxis;}
	public static void setyAxis(boolean cyAxis_) {yAxis = cyAxis_;}
	public static boolean iszAxis() {return zAxis;}
	public static void setzAxis(boolean czAxis_) {zAxis = czAxis_;}
	public static boolean isqAxis() {return qAxis;}
	public static void setqAxis(boolean cqAxis_) {qAxis = cqAxis_;}

	/**
	 * Codes compared against connection by isUsbConnection and isBluetoothConnection.
	 */
	private static int connectionUSB = 1;
	private static int connectionBLUETOOTH = 2;
	
	private static int connection = 0; // 0 means not set, 1 means USB, 2 means Bluetooth

	public static int getConnection() {
		return connection;
	}

	public static void setConnection(int connection) {
		GlobalFactoryOptions.connection = connection;
	}

	public static boolean isUsbConnection() { 
		return (connection == connectionUSB); 
	}

	public static boolean isBluetoothConnection() { 
		return (connection == connectionBLUETOOTH); 
	}
	
	public static boolean isFeatures() {
		return features;
	}

	// features cannot be turned off through this setter
	public static void setFeatures(boolean features) {
		GlobalFactoryOptions.features = true;
	}

	/**
	 * True only when X is the sole axis, with Y, Z and Q all off.
	 */
	public static boolean isOneAxisSystem() {
		return ((!isyAxis() && !iszAxis() && !isqAxis())) ;
	}

	public static boolean isXYNonMeasuringAxisSystem() { // to wit - a Y axis exists, but 'features' are disabled
		return (isyAxis() && !isFeatures());
	}

	public static boolean isOpticalEdge() {return opticalEdge;}
	public static void setOpticalEdge(boolean opticalEdge_) {opticalEdge = opticalEdge_;}

	public static void setFromBoardOptions()
	{
		// look at the motion axis and optical edge "options" configured by the
		// board. To wit if the board says "no Z", Z is turned off here.
		if (GlobalBoardOptions.is_valid()) {
			// Each option is narrowed only if it is already on: Z on with the board saying no Z
			// becomes off, but Z off stays off whatever the board says.
			if (zAxis) {zAxis = GlobalBoardOptions.is_zAxis();}
			if (qAxis) {qAxis = GlobalBoardOptions.is_qAxis();}		
			if (opticalEdge) {opticalEdge = GlobalBoardOptions.is_opticalEdge();}
		}
	}
		
	public static void load(SettingsSource source) {
		
		features = source.getBoolean("features", true);
		yAxis = source.getBoolean("yAxis", true);
		zAxis = source.getBoolean("zAxis", false);
		qAxis = source.getBoolean("qAxis", true);
		opticalEdge = source.getBoolean("opticalEdge", false);
		demoStage = source.getBoolean("demoStage", false);
		rs232 = source.getBoolean("rs232", false);
		// Any other stored number leaves both isUsbConnection and isBluetoothConnection false.
		connection = source.getInt("connection", 0);
		bluetoothConnectionName = source.getString("bluetoothConnectionName", "");
		
		// Setters do not call this, so combinations set through them are not corrected until the
		// next load or an explicit call.
		enforceOptionCombinations();
	}
		
	public static void save(SettingsSource source) throws IOException {
		
		source.putBoolean("features", features);
		source.putBoolean("yAxis", yAxis);
		source.putBoolean("zAxis", zAxis);
		source.putBoolean("qAxis", qAxis);	
		source.putBoolean("opticalEdge", opticalEdge);
		source.putBoolean("demoStage", demoStage);
		source.putBoolean("rs232", rs232);
		source.putInt("connection", connection);
		source.putString("bluetoothConnectionName", bluetoothConnectionName);
	}

	public static void enforceOptionCombinations() {
				
		// Z is checked first, so if both Z and Q are on, Z wins: Q is cleared and the second test
		// is skipped.
		if (zAxis) {
			qAxis = false;
		}
		if (qAxis) {
			zAxis = false;
		}
		// Features imply a Y axis; without features, optical edge is forced off.
		if (features) {
			yAxis = true;
		} else {
			opticalEdge = false;
		}
	}

	public static boolean isDemoStage() {
		return demoStage;
	}

	public static void setDemoStage(boolean demoStage) {
		GlobalFactoryOptions.demoStage = demoStage;
	}

	public static boolean isRs232() {
		return rs232;
	}

	public static void setRs232(boolean rs232) {
		GlobalFactoryOptions.rs232 = rs232;
	}

	public static String getBluetoothConnectionName() {
		return bluetoothConnectionName;
	}

	public static void setBluetoothConnectionName(String bluetoothConnectionName) {
		GlobalFactoryOptions.bluetoothConnectionName = bluetoothConnectionName;
	}
}
