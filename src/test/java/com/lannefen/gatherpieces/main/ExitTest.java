/*
 * Checks the two ways out of the app: pressing back twice within two seconds on the main screen,
 * and confirming the exit dialog in settings. The app leaves by calling System.exit, so each test
 * installs ExitTrap just before the step that should exit. Without the trap, that call would end
 * the test JVM. The trap turns the call into a SecurityException whose message carries the status.
 * The finally blocks and tearDown remove the trap again, and tearDown then ends the test's screens
 * through Fixture.
 */
package com.lannefen.gatherpieces.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.activity.MainActivity;
import com.lannefen.gatherpieces.activity.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

/** Back twice within 2 s leaves the app (a press after the window only warns again); so does settings' exit. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    /** Turns the app's System.exit into an exception the test can see. */
    static class ExitTrap extends SecurityManager {
        /**
         * Every other permission check is allowed, so installing the trap and the rest of the test
         * run as before.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        /**
         * Runs on any System.exit call before the JVM stops, which lets the test catch the exit
         * and go on.
         */
        @Override
        public void checkExit(int status) {
            // The status is put in the message, so the tests can tell that the app exited with 0.
            throw new SecurityException("exit " + status);
        }
    }

    @After
    public void tearDown() {
        // Removes the trap even when a test ends before reaching its own finally block, so later
        // tests and the runner can exit normally.
        System.setSecurityManager(null);
        Fixture.destroyAll();
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        // A user is signed up first, so the main screen is built with one, as after a real login.
        Fixture.signUp("exit@mail.com", "secret1", "退出");
        MainActivity main = Fixture.build(MainActivity.class, null);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // 2500 ms is half a second past the 2 s window, so the next press counts as a first press
        // again and only warns.
        Thread.sleep(2500); // the app re-arms with a java.util.Timer, in real time
        // Clears the earlier toast, so the check below can only pass on a toast shown by the
        // second press.
        ShadowToast.reset();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // The trap goes in only now, because this third press comes within 2 s of the second and
        // is the one expected to exit.
        System.setSecurityManager(new ExitTrap());
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
            // Reached only if onKeyDown returns without exiting. An AssertionError is not a
            // SecurityException, so it is not caught below and fails the test.
            throw new AssertionError("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // The activity was already finishing when exit was called, so the screen is closed before
        // the process ends.
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsExitLeavesAfterConfirm() {
        Fixture.signUp("exit2@mail.com", "secret1", "退出");
        MainActivity main = Fixture.build(MainActivity.class, null);
        // Starts settings from the main screen. The next line takes that started intent from the
        // shadow and builds the settings screen with it.
        SettingActivity.toActivity(main);
        SettingActivity setting = Fixture.build(SettingActivity.class, shadowOf(main).getNextStartedActivity());
        Fixture.click(setting, R.id.btn_exit_app);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only closes the dialog, so settings stays open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(setting.isFinishing());

        // Opens a fresh exit dialog. The latest dialog below is this new one, not the one already
        // dismissed.
        Fixture.click(setting, R.id.btn_exit_app);
        System.setSecurityManager(new ExitTrap());
        try {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs any work the positive button posted, so an exit made from a posted callback
            // rather than from the click itself is also caught.
            Fixture.idle();
            throw new AssertionError("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // Both the main screen under settings and settings itself must be finishing, so the exit
        // closes the whole stack of screens.
        assertTrue(main.isFinishing() && setting.isFinishing());
    }
}
