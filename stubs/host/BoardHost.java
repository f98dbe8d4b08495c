/*
 * Each plug makes a new Board, grants the accessory's USB permission and Bluetooth connect at
 * once, and offers one fixed address as already bonded.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;

import board.Board;

import java.util.Collections;

/**
 * Host side of the board stand-in: attaches it where Android hands the app its devices. The board
 * is attached as a USB accessory whose use the user allowed, and paired over Bluetooth, which is
 * on. ShadowBoardUsbManager and ShadowBoardBluetoothSocket serve the links to it.
 */
public final class BoardHost {
    public static final String ADDRESS = "00:06:66:4D:31:01";
    public static final String NAME = "M1 board";
    static Board board;

    private BoardHost() {
    }

    public static Board plug(Application app) {
        board = new Board();
        UsbManager usbManager = app.getSystemService(UsbManager.class);
        UsbAccessory accessory = new UsbAccessory("Lanbetor", "M1", "Measuring board", "1.0", "", "1");
        shadowOf(usbManager).setAttachedUsbAccessory(accessory);
        shadowOf(usbManager).grantPermission(accessory);

        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        return board;
    }

    /** Detaches the board; the app ends its link when it closes it. */
    public static void unplug() {
        board = null;
    }
}
