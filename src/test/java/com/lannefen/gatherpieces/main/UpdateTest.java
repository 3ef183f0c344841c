/*
 * Checks the start-up version check against AppVersion rows saved to the backend. A row with the
 * app's own versionCode shows no dialog, while a higher one shows its name and log. Confirming
 * starts UpgradeService, whose download must write the exact bytes of the stored file. Each saved
 * row is kept so that tearDown can delete it.
 */
package com.lannefen.gatherpieces.main;

import static com.lannefen.gatherpieces.main.Fixture.click;
import static com.lannefen.gatherpieces.main.Fixture.save;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.DeleteCallback;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.activity.MainActivity;
import com.lannefen.gatherpieces.bean.AppVersion;
import com.lannefen.gatherpieces.util.FileUtil;
import com.lannefen.gatherpieces.work.service.UpgradeService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The version check at start: a dialog only for a higher versionCode, and its download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Rows saved by this test, filled by version() and deleted in tearDown.
     */
    private final List<AppVersion> versions = new ArrayList<>();

    @After
    public void tearDown() {
        Fixture.destroyAll();
        // later tests start without an update waiting
        for (AppVersion version : versions) {
            version.deleteInBackground(new DeleteCallback() {
                @Override
                public void done(AVException e) {
                }
            });
        }
        // Idles so that the queued deletes run before the next test starts.
        Fixture.idle();
    }

    /**
     * Builds and saves one row whose versionName is the code plus ".0", so code 2 gives "2.0",
     * which the dialog shows as "v2.0". The row is recorded before saving, so tearDown deletes it
     * even if save throws.
     */
    private AppVersion version(int code, AVFile file) {
        AppVersion version = new AppVersion();
        version.setVersionCode(code);
        version.setVersionName(code + ".0");
        version.setTargetSize("20KB");
        version.setUpdateLog("修复了一些问题");
        version.setFile(file);
        versions.add(version);
        return save(version);
    }

    @Test
    public void updateDialogOnlyForAHigherVersionAndTheDownloadWritesTheFile() throws Exception {
        Fixture.signUp("up" + System.nanoTime(), "secret1", "");
        version(1, null); // the manifest's own versionCode
        // No update dialog means there is no btn_ok on the main screen.
        assertNull(Fixture.startMain().findViewById(R.id.btn_ok));

        byte[] apk = new byte[20000];
        for (int i = 0; i < apk.length; i++) {
            // The bytes count 0 to 255 and wrap, so a dropped, repeated or shifted block shows up
            // in the final array comparison.
            apk[i] = (byte) i;
        }
        version(2, new AVFile("app.apk", apk));
        MainActivity main = Fixture.startMain();
        assertEquals("v2.0", ((TextView) main.findViewById(R.id.tv_version_name)).getText().toString());
        assertEquals("修复了一些问题", ((TextView) main.findViewById(R.id.tv_update_log)).getText().toString());
        click(main, R.id.btn_ok);

        Intent start = shadowOf(main).getNextStartedService();
        assertEquals(UpgradeService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(UpgradeService.class, start).create().startCommand(0, 1);
        File file = new File(FileUtil.getFolderUpgrade(), main.getString(R.string.app_name) + ".apk");
        // Polls up to 100 times at 50 ms, about 5 seconds, until the file reaches 20000 bytes. It
        // idles the looper each round so that work posted to the main thread runs.
        for (int i = 0; i < 100 && file.length() < apk.length; i++) {
            Thread.sleep(50);
            Fixture.idle();
        }
        Thread.sleep(100);
        Fixture.idle();
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }
}
