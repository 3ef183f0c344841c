/*
 * Drives the settings screen reached from the main screen's fifth tab: the cache size label, the
 * update-check toast, the change-password launch and logout. Each test signs up a fresh account,
 * named with System.nanoTime() so repeated runs do not collide. The second test clears the static
 * opener field by reflection, to show that logout still works when no main screen is behind
 * settings.
 */
package com.lannefen.gatherpieces.main;

import static com.lannefen.gatherpieces.main.Fixture.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.activity.LoginActivity;
import com.lannefen.gatherpieces.activity.MainActivity;
import com.lannefen.gatherpieces.activity.SettingActivity;
import com.lannefen.gatherpieces.activity.UserPasswordActivity;
import com.lannefen.gatherpieces.util.FileUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

/** Settings from the me tab: the cache size before and after clearing, update check, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @After
    public void tearDown() {
        // Runs after each test so that no activity from one test stays alive into the next.
        Fixture.destroyAll();
    }

    @Test
    public void settingsClearCacheCheckUpdateAndLogOut() throws IOException {
        Fixture.signUp("set" + System.nanoTime(), "secret1", "设置者");
        // Puts 4096 bytes in the upgrade folder before the screen opens, so the cache size read on
        // start is above zero and the label is not "0B".
        try (FileOutputStream out = new FileOutputStream(new File(FileUtil.getFolderUpgrade(), "old.apk"))) {
            out.write(new byte[4096]);
        }
        MainActivity main = Fixture.startMain();
        click(main, R.id.tab5);
        click(main, R.id.btn_setting);
        SettingActivity setting = Fixture.start(main);
        TextView cacheSize = (TextView) setting.findViewById(R.id.tv_cache_size);
        assertEquals("设置", ((TextView) setting.findViewById(R.id.navbar_title)).getText().toString());
        assertNotEquals("0B", cacheSize.getText().toString());
        click(setting, R.id.btn_clear_cache);
        // Clearing must update the same TextView to "0B" without reopening the screen.
        assertEquals("0B", cacheSize.getText().toString());

        click(setting, R.id.btn_check_update);
        // The toast uses its own layout, so its text is read from the tv_msg view inside it.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg);
        assertEquals("当前已是最新版本!", toast.getText().toString());

        click(setting, R.id.btn_change_password);
        assertEquals(UserPasswordActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        click(setting, R.id.btn_logout);
        // Logout asks for confirmation first, and only the positive button goes on; idle then lets
        // the queued work run before the checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Fixture.idle();
        assertNull(AVUser.getCurrentUser());
        // Logging out finishes both the main screen and settings, not just the screen the button
        // is on.
        assertTrue(main.isFinishing() && setting.isFinishing());
        Intent login = shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // the login screen shows its form again
        LoginActivity again = Fixture.build(LoginActivity.class, login);
        assertTrue(again.findViewById(R.id.btn_login) != null && !again.isFinishing());
    }

    /** Settings that the system brought back in a new process has no opener to close. */
    @Test
    public void logoutFromSettingsRestoredWithoutItsOpener() throws Exception {
        Fixture.signUp("set" + System.nanoTime(), "secret1", "设置者");
        // mainActivity is a static field, hence set(null, null); clearing it stands for a process
        // the system restored with no main screen behind settings.
        Field opener = SettingActivity.class.getDeclaredField("mainActivity");
        opener.setAccessible(true);
        opener.set(null, null);
        SettingActivity setting = Fixture.build(SettingActivity.class, null);
        click(setting, R.id.btn_logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Fixture.idle();
        assertNull(AVUser.getCurrentUser());
        assertTrue(setting.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }
}
