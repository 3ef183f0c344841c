/*
 * Checks the start path. The launcher intent for the app's own package resolves to the login
 * screen, and the screen size globals are set. Once an account is signed up, login finishes itself
 * and starts the main screen.
 */
package com.lannefen.gatherpieces.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lannefen.gatherpieces.App;
import com.lannefen.gatherpieces.activity.LoginActivity;
import com.lannefen.gatherpieces.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts at its launcher; a signed-in user goes straight on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        Fixture.destroyAll();
    }

    @Test
    public void launcherOpensMainScreenForSignedInUser() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(App.sContext.getPackageName());
        assertEquals(LoginActivity.class.getName(),
                App.sContext.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name);
        assertTrue(App.screenWidth > 0 && App.screenHeight > 0);

        Fixture.signUp("start@mail.com", "secret1", "起点");
        LoginActivity login = Fixture.build(LoginActivity.class, launch);
        // Right after being built, login is already finishing because a user is signed in, so it
        // never shows its form.
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
