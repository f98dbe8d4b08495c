/*
 * Runs the app against the board from BoardHost, linked through the connection type stored in
 * GlobalFactoryOptions, and checks what the board's data does on screen. connect stores the
 * connection and the board's address, then runs the app until MxService reports a connection. The
 * shared helpers then check the About rows, or follow counts from Start.board through GlobalAxes
 * to the DRO texts. Views are found through the decor view by type or by row title, and each click
 * is followed by 100 ms of run time so the UI settles before the next read.
 */
package com.lanbetor.m1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.lanbetor.m1.displayable.DisplayableButtonInchMM;
import com.lanbetor.m1.displayable.DisplayableButtonSetup;
import com.lanbetor.m1.displayable.DisplayableButtonZeroAxis;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalBoardOptions;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalSetup;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.mainviews.ActivityMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import host.BoardHost;

/** The board's jobs over USB (connection 1) and Bluetooth (connection 2), from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class BoardTest {
    /**
     * The values passed to GlobalFactoryOptions.setConnection, as the class comment gives them.
     */
    private static final int USB = 1, BLUETOOTH = 2;
    private ActivityMain activity;

    @After
    public void stop() {
        // A test that has already stopped the app sets activity to null, so the app is not stopped
        // twice.
        if (activity != null)
            Start.stop();
    }

    @Test
    public void usbAboutShowsTheBoardsRevisionsAndSerialNumber() throws Exception {
        connect(USB);
        assertAboutShowsTheBoard();
    }

    @Test
    public void usbCountsMoveRawCountsAndBehindTheBoardCheckTheDro() throws Exception {
        connect(USB);
        assertCountsReachRawCountsAndTheDro();
    }

    @Test
    public void stopEndsTheUsbLinkWithoutHanging() throws Exception {
        connect(USB);
        // Cleared first so that the @After method does not stop the app a second time.
        activity = null;
        long start = System.currentTimeMillis();
        Start.stop(); // the activity's pause, stop and destroy, then the service's destroy
        assertTrue(System.currentTimeMillis() - start < 2000); // MxHardware.onPause sleeps 2 s while the link is open
        // Once stop returns, neither the hardware's nor the service's attached flag may still be
        // up.
        assertFalse(MxHardware.deviceAttached || MxService.isAttached);
        // The board side sees the link close in its own time, so the test waits for that instead
        // of checking once.
        Start.runUntil(() -> !Start.board.linked());
    }

    @Test
    public void bluetoothListShowsPairedDevicesAndStoresTheChosenOne() throws Exception {
        activity = Start.launch();
        // Bluetooth is chosen and supervisor mode is set before Setup is opened, so the pages the
        // clicks walk through are built with them.
        GlobalFactoryOptions.setConnection(BLUETOOTH);
        GlobalSetup.setSupervisorMode(true);
        click(find(DisplayableButtonSetup.class));
        click(row(GlobalText.get(R.string.setup)));
        click(row(GlobalText.get(R.string.setting_axes)));
        click(row(GlobalText.get(R.string.bluetooth_list)));
        AlertDialog list = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Only one device is paired, so the list has exactly one row, titled with its name, while
        // the stored value is its address.
        assertEquals(1, list.getListView().getCount());
        assertEquals(BoardHost.NAME, list.getListView().getItemAtPosition(0));
        shadowOf(list.getListView()).performItemClick(0);
        Start.run(100);
        assertEquals(BoardHost.ADDRESS, GlobalFactoryOptions.getBluetoothConnectionName());
        assertTrue(texts().contains(GlobalText.get(R.string.bluetooth_connection_name) + " | " + BoardHost.ADDRESS));
    }

    @Test
    public void bluetoothConnectsToTheStoredDeviceAndAboutShowsTheBoard() throws Exception {
        connect(BLUETOOTH);
        assertTrue(ShadowToast.showedToast(GlobalText.get(R.string.bt_connected_to) + " " + BoardHost.NAME));
        assertAboutShowsTheBoard();
    }

    @Test
    public void bluetoothCountsMoveRawCountsAndBehindTheBoardCheckTheDro() throws Exception {
        connect(BLUETOOTH);
        assertCountsReachRawCountsAndTheDro();
    }

    @Test
    public void lostBluetoothConnectionShowsItsErrorAndReconnects() throws Exception {
        connect(BLUETOOTH);
        Start.board.drop();
        // The lost-connection error shows first as a toast; the link and the service then come
        // back without any click.
        Start.runUntil(() -> ShadowToast.showedToast("ERROR: " + BluetoothManager.BT_DEV_CONN_LOST));
        Start.runUntil(() -> Start.board.linked() && MxService.isConnected());
        Start.board.moveTo(4321, 0, 0);
        // A move after the reconnect reaching the raw counts shows that data flows over the new
        // link.
        Start.runUntil(() -> GlobalAxes.getRawCounts(0) == 4321);
    }

    private void connect(int connection) throws InterruptedException {
        activity = Start.launch();
        GlobalFactoryOptions.setConnection(connection);
        GlobalFactoryOptions.setBluetoothConnectionName(BoardHost.ADDRESS);
        Start.runUntil(MxService::isConnected);
    }

    /** The Firmware row asks the board's revisions when it is built; they show when About is built again. */
    private void assertAboutShowsTheBoard() throws InterruptedException {
        String serialNumber = GlobalText.get(R.string.serial_number) + " | 1234-00AB-00CD";
        String firmware = GlobalText.get(R.string.firmware) + " | APP:4.5.6 ";
        View setup = find(DisplayableButtonSetup.class);
        String about = "";
        // Each pass opens and closes Setup and reads the About texts in between; there are at most
        // 50 passes, stopping early once both rows show the board's values.
        for (int i = 0; i < 50 && !(about.contains(serialNumber) && about.contains(firmware)); i++) {
            click(setup);
            about = texts();
            click(setup);
        }
        // The failure message is the last About text read, so a failure shows what was on screen.
        assertTrue(about, about.contains(serialNumber) && about.contains(firmware));
    }

    private void assertCountsReachRawCountsAndTheDro() throws InterruptedException {
        // Waiting for zero first makes the snapshot below the DRO as it stood before any move.
        Start.runUntil(() -> GlobalAxes.getRawCounts(0) == 0);
        String dro = texts();
        Start.board.moveTo(12345, -6789, 0);
        Start.runUntil(() -> GlobalAxes.getRawCounts(0) == 12345 && GlobalAxes.getRawCounts(1) == -6789);
        // The board's option check fails (the stand-in holds no key), so the DRO does not follow.
        assertEquals(dro, texts());
        // With the options valid and m1 on, the latched counts follow the raw ones, and the DRO
        // follows them.
        GlobalBoardOptions.set_valid(true);
        GlobalBoardOptions.set_m1(true);
        Start.runUntil(() -> GlobalAxes.getLatchedCounts(0) == 12345);
        click(find(DisplayableButtonZeroAxis.class));
        // Zeroing X at 12345 counts makes the readout 0.000; a further 12345 counts then reads
        // 12.345, as one count is 0.001 mm.
        Start.runUntil(() -> texts().contains("X | 0.000 "));
        Start.board.moveBy(12345, 0, 0);
        Start.runUntil(() -> texts().contains("X | 12.345 "));
        click(find(DisplayableButtonInchMM.class));
        // In inches: 12.345 / 25.4 = 0.48602, shown to four places as 0.4860.
        Start.runUntil(() -> texts().contains("X | 0.4860 "));
    }

    private static void click(View view) throws InterruptedException {
        view.performClick();
        Start.run(100);
    }

    private String texts() {
        return Start.texts(activity.getWindow().getDecorView());
    }

    private View find(Class<?> type) {
        return Start.find(activity.getWindow().getDecorView(), type::isInstance);
    }

    /** The setting row with the given title. */
    private View row(String title) {
        // The click goes to the parent because the title is a TextView inside the clickable row.
        return (View) Start.find(activity.getWindow().getDecorView(),
                view -> view instanceof TextView && ((TextView) view).getText().toString().equals(title)).getParent();
    }
}
