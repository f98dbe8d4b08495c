package com.lanbetor.m1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbetor.m1.globals.GlobalBoardOptions;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalHardwareLayer;
import com.lanbetor.m1.mainviews.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import board.Board;
import host.BoardHost;

/**
 * The app's start (README): launches ActivityMain as Android does, with the measuring board's
 * stand-in attached to the host (USB accessory and paired Bluetooth device), lets its 60 ms loop
 * run for a few seconds, writes a PNG of the window to target/start.png and prints the texts on
 * screen. Tests start the app through {@link #launch()} and {@link #run(long)} the same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        ActivityMain activity = launch();
        run(3000);
        View window = activity.getWindow().getDecorView();
        screenshot(window, "target/start.png");
        System.out.println("Screen texts: " + texts(window));
    }

    /**
     * Set by launch and used by stop, view, assertShown and the helpers built on them; before the
     * first launch it is null, so those throw NullPointerException.
     */
    private static ActivityController<ActivityMain> controller;
    private static ServiceController<MxService> service;
    /** The measuring board's stand-in that the host has attached. */
    public static Board board;

    /**
     * Attaches the board to the host, then creates, starts and resumes ActivityMain, as Android
     * does at launch, and creates the service it starts (Robolectric only records the request).
     */
    public static ActivityMain launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Plugged before the activity is set up, so the accessory and the bonded device are
        // already there; the board is kept so tests can move it and read its UART.
        board = BoardHost.plug(app);
        controller = Robolectric.buildActivity(ActivityMain.class).setup();
        // Takes the start request the activity made during setup; if it made none, this is null
        // and the next lines fail.
        Intent started = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(MxService.class, started);
        // Registers the service's binder for its component, so a bindService from the activity is
        // answered with it.
        shadowOf(app).setComponentNameAndServiceForBindService(started.getComponent(), service.get().onBind(started));
        service.create();
        return controller.get();
    }

    /**
     * Sets the connection factory option to USB and starts the app anew, as a user does, with the
     * settings it saved; returns once the app can talk to the board.
     */
    public static ActivityMain relaunchOverUsb() throws InterruptedException {
        GlobalFactoryOptions.setConnection(1);
        stop();
        ActivityMain activity = launch();
        runUntil(() -> GlobalHardwareLayer.getServiceHandler().isReadyToUse());
        return activity;
    }

    /**
     * Pauses, stops and destroys the launched ActivityMain, which ends its worker thread and its
     * service binding, destroys the service, which ends the link to the board, and detaches the
     * board. What the app has posted is handled first, as Android does before the activity ends,
     * so no callback of this launch reaches the next. The app's statics outlive a test, so those
     * of the hardware path are cleared as for a new process.
     */
    public static void stop() {
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
        service.destroy();
        BoardHost.unplug();
        MxService.allowCounting = false;
        BluetoothManager.mChatService = null;
        // The field is private, so it is cleared by reflection; renaming the field makes this line
        // throw.
        ReflectionHelpers.setStaticField(BluetoothManager.class, "mBluetoothAdapter", null);
        ReflectionHelpers.setStaticField(GlobalHardwareLayer.class, "m_needsFirstTimeSetup", 0);
        GlobalBoardOptions.set_valid(false);
        GlobalBoardOptions.set_m1(false);
    }

    /** Lets the app run for the given time, handling what its threads post to the UI thread. */
    public static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // A do-while, so even run(0) handles one step. Looper time moves 20 ms per step while wall
        // time moves at least 20 ms plus the handling, so run(3000) with 25 ms steps gives 120
        // steps and 2400 ms of looper time.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The sleep lets the app's worker thread and the board's link threads go on, since
            // they run in real time, not on the looper's clock.
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Lets the app run until the condition holds; fails after 20 s. */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            run(20);
        }
    }

    /** The first view in the tree, depth first, that matches; null if none does. */
    public static View find(View view, Predicate<View> match) {
        // Pre-order: a group is tested before its children, so a match on a layout returns the
        // layout itself.
        if (match.test(view)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        return null;
    }

    /** The launched activity's view with the given id, waiting for the page that shows it. */
    public static View view(int id) throws InterruptedException {
        Activity activity = controller.get();
        // Up to 200 waits of 50 ms, at least 10 s, for a page that holds the id to be built; an id
        // already shown returns with no wait.
        for (int i = 0; i < 200 && activity.findViewById(id) == null; i++) run(50);
        assertNotNull("view " + id, activity.findViewById(id));
        return activity.findViewById(id);
    }

    /** The setup row (title and value) whose title view has the given id. */
    public static View row(int titleId) throws InterruptedException {
        // Takes the title view's direct parent as the row; a parent that is not a View makes the
        // cast throw.
        return (View) view(titleId).getParent();
    }

    /** Clicks the setup row, then the item of the list it shows. */
    public static void choose(int titleId, int item) throws InterruptedException {
        row(titleId).performClick();
        // Clicks the item by its zero-based index in the latest dialog shown, so the row's click
        // must be what shows it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Clicks the setup row whose title view has the given id, and lets the next page build. */
    public static void clickRow(int titleId) throws InterruptedException {
        row(titleId).performClick();
        run(300);
    }

    /** Clicks the view once the screen showing it is built, and lets the app answer. */
    public static void click(int id) throws InterruptedException {
        view(id).performClick();
        run(300);
    }

    /** Lets the app run until the view shows the text (without outer blanks); fails after 5 s. */
    public static void assertShows(int id, String expected) throws InterruptedException {
        // Up to 100 waits of 50 ms; each shownText call may itself wait for the view, as view
        // does, before its text is compared.
        for (int i = 0; i < 100 && !expected.equals(shownText(id)); i++) run(50);
        assertEquals(expected, shownText(id));
    }

    private static String shownText(int id) throws InterruptedException {
        return ((TextView) view(id)).getText().toString().trim();
    }

    /** Lets the app run until the screen shows each text; fails with the texts shown after 20 s. */
    public static void assertShown(String... shown) throws InterruptedException {
        String texts = "";
        // The texts are read anew each step; contains matches substrings of the joined string, so
        // "0.0" is found in "0.000", and a text may span a " | " join.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; run(50)) {
            texts = texts(controller.get().getWindow().getDecorView());
            if (Arrays.stream(shown).allMatch(texts::contains)) return;
        }
        fail(texts);
    }

    /** Types into the latest dialog's field and presses OK. */
    public static void type(String value) throws InterruptedException {
        // Takes the latest dialog shown and expects its set view to be the EditText itself, not a
        // layout holding it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(100);
    }

    public static void screenshot(View view, String file) throws Exception {
        // Sized from the laid-out view; a view with zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Some views set their looks while they draw; on a device the next frame shows it.
        view.draw(new Canvas(bitmap));
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if the folder does not exist,
        // FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The texts of the shown text views (buttons included), in view order, joined by " | ". */
    public static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        // Hidden and invisible views end the walk there, so the texts of their children are left
        // out too.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and edit fields are TextViews too; empty texts are skipped, so no blank entry
        // sits between two separators.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.append(texts.length() > 0 ? " | " : "").append(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
