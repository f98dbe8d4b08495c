/*
 * Each setting lives in a static field with a default. load reads every key with that same
 * default, so a key missing from the source gives the field's initial value, and save writes the
 * same nine keys back. Only the baud rate, stop bits and parity reach the board, through
 * firstTimeHardwareSetup, which GlobalRequirements runs at each board set-up. eol and
 * fieldDelimiter turn the stored indices into the characters that senders put at line ends and
 * between fields.
 */
package com.lanbetor.m1.globals;

import com.lanbetor.m1.SettingsSource;

import java.io.IOException;

/**
 * RS-232 port settings and the sending of data through the measuring board's UART, held
 * statically and persisted through SettingsSource. Parity is an index (0 none, 1 even, 2 odd), as
 * are stop bits (0 one, 1 two), the end of line (0 none, 1 CR, 2 LF, 3 CR LF) and the field
 * delimiter (0 none, 1 tab, 2 comma). Send mode is a runtime toggle and is not stored.
 */
public class GlobalRS232 {

	private static int baudRate = 9600;
	private static int parity = 0;
	private static int stopBits = 0;
	private static int byteSize = 8;
	private static int portNumber = 1;
	private static boolean sendLabel = false;
	private static boolean sendUnits = false;
	private static int sendEol = 3;
	private static int fieldDelimiter = 2;
	/**
	 * Not part of load or save, so every process starts with send mode off.
	 */
	private static boolean sendMode = false;

	/**
	 * Leaves sendMode as it is.
	 */
	public static void load(SettingsSource settings) {
		baudRate = settings.getInt("baudRate", 9600);
		parity = settings.getInt("parity", 0);
		stopBits = settings.getInt("stopBits", 0);
		byteSize = settings.getInt("byteSize", 8);
		portNumber = settings.getInt("portNumber", 1);
		sendLabel = settings.getBoolean("sendLabel", false);
		sendUnits = settings.getBoolean("sendUnits", false);
		sendEol = settings.getInt("sendEol", 3);
		fieldDelimiter = settings.getInt("fieldDelimiter", 2);
	}

	/**
	 * An IOException from the source stops saving at the failed key and passes to the caller.
	 */
	public static void save(SettingsSource settings) throws IOException {
		settings.putInt("baudRate", baudRate);
		settings.putInt("parity", parity);
		settings.putInt("stopBits", stopBits);
		settings.putInt("byteSize", byteSize);
		settings.putInt("portNumber", portNumber);
		settings.putBoolean("sendLabel", sendLabel);
		settings.putBoolean("sendUnits", sendUnits);
		settings.putInt("sendEol", sendEol);
		settings.putInt("fieldDelimiter", fieldDelimiter);
	}

	/**
	 * Sends the UART configuration to the board. The stop bits and parity go as their indices.
	 */
	public static void firstTimeHardwareSetup() {
		// A setter change reaches the board only at the next set-up; the setters send nothing.
		GlobalHardwareLayer.getServiceHandler().setUARTConfig(baudRate, stopBits, parity);
	}

	/**
	 * Sends the text through the board's UART and returns it without CR and LF, for the callers to
	 * show after "Sent".
	 */
	public static String sendData(String data) {
		GlobalHardwareLayer.getServiceHandler().sendUartString(data);
		// Only the returned copy is stripped: for example, "12.5\r\n" is sent whole and "12.5" is
		// returned.
		return data.replace("\r", "").replace("\n", "");
	}

	public static String eol() {
		// Any index outside 1 to 3 gives no line end, the same as 0.
		switch (sendEol) {
			case 1:
				return "\r";
			case 2:
				return "\n";
			case 3:
				return "\r\n";
			default:
				return "";
		}
	}

	/**
	 * A char can't be empty, so "none" gives a space.
	 */
	public static char fieldDelimiter() {
		// For example, index 2 gives ','; index 0 or any unknown index, such as 5, gives a space.
		switch (fieldDelimiter) {
			case 1:
				return '\t';
			case 2:
				return ',';
			default:
				return ' ';
		}
	}

	public static boolean isSendMode() {
		return sendMode;
	}

	public static void setSendMode(boolean sendMode) {
		GlobalRS232.sendMode = sendMode;
	}

	public static boolean isSendLabel() {
		return sendLabel;
	}

	public static void setSendLabel(boolean sendLabel) {
		GlobalRS232.sendLabel = sendLabel;
	}

	public static boolean isSendUnits() {
		return sendUnits;
	}

	public static void setSendUnits(boolean sendUnits) {
		GlobalRS232.sendUnits = sendUnits;
	}

	public static int getBaudRate() {
		return baudRate;
	}

	public static void setBaudRate(int baudRate) {
		GlobalRS232.baudRate = baudRate;
	}

	public static int getParity() {
		return parity;
	}

	public static void setParity(int parity) {
		GlobalRS232.parity = parity;
	}

	public static int getStopBits() {
		return stopBits;
	}

	public static void setStopBits(int stopBits) {
		GlobalRS232.stopBits = stopBits;
	}

	public static int getByteSize() {
		return byteSize;
	}

	public static void setByteSize(int byteSize) {
		GlobalRS232.byteSize = byteSize;
	}

	public static int getPortNumber() {
		return portNumber;
	}

	public static void setPortNumber(int portNumber) {
		GlobalRS232.portNumber = portNumber;
	}

	public static int getSendEol() {
		return sendEol;
	}

	public static void setSendEol(int sendEol) {
		GlobalRS232.sendEol = sendEol;
	}

	public static int getFieldDelimiter() {
		return fieldDelimiter;
	}

	public static void setFieldDelimiter(int fieldDelimiter) {
		GlobalRS232.fieldDelimiter = fieldDelimiter;
	}

}
