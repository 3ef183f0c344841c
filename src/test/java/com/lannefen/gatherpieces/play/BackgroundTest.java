/*
 * Checks that the play screen of a published work still gets its pages for each background kind:
 * an uploaded picture URL, a colour written as a decimal int string, no background, and a mostly
 * transparent colour returned by the colour chooser. pagesShown publishes a two-page work through
 * Play, starts WorkActivity on it, waits for the pager adapter and returns its page count, so
 * every case expects 2.
 */
package com.lannefen.gatherpieces.play;

import static com.lannefen.gatherpieces.play.Play.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.work.WorkActivity;
import com.lannefen.gatherpieces.work.activity.ChooseColorActivity;
import com.larswerkman.holocolorpicker.OpacityBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The background kinds a published work's pages load with (WorkActivity.loadWorkBackground). */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /** The page count a published work with this background plays, once its pages are in. */
    private static int pagesShown(AVUser user, String background) throws InterruptedException {
        // Play.publish always makes two pages, so a fully loaded work shows 2.
        String id = Play.publish(user, "背景", background, null).getObjectId();
        ActivityController<WorkActivity> play = Robolectric.buildActivity(WorkActivity.class, Play.withId(WorkActivity.class, id)).setup();
        ViewPager pager = play.get().findViewById(R.id.viewpager);
        // a picture background is fetched on a thread of its own before the pages are asked for
        for (int i = 0; i < 50 && pager.getAdapter() == null; i++) {
            // Waits at most 50 × 100 ms = 5 s of real time. Each idle runs whatever the background
            // fetch has posted to the main thread by then.
            Thread.sleep(100);
            idle();
        }
        // Returns 0 when the adapter never appeared, so the assertion fails on the count instead
        // of on a null adapter.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        // Tears the screen down so the next call starts from a fresh activity.
        play.pause().stop().destroy();
        return count;
    }

    @Test
    public void pagesLoadWithAPictureAColourOrNoBackground() throws Exception {
        AVUser user = Play.login();
        // The save callback is empty; the idle below lets the upload finish, and the URL check
        // confirms it did.
        AVFile picture = AVFile.withAbsoluteLocalPath("bg.png", Play.png("bg.png", Color.YELLOW));
        picture.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
            }
        });
        idle();
        assertTrue(picture.getUrl().startsWith("http"));
        assertEquals(2, pagesShown(user, picture.getUrl()));
        // A colour background is stored as the decimal string of the colour int.
        assertEquals(2, pagesShown(user, "" + Color.BLUE));
        assertEquals(2, pagesShown(user, null));
    }

    @Test
    public void aMostlyTransparentColourIsStillAColour() throws Exception {
        Activity chooser = Robolectric.buildActivity(ChooseColorActivity.class,
                new Intent().putExtra("color", "" + Color.RED)).setup().get();
        ((OpacityBar) chooser.findViewById(R.id.opacitybar)).setOpacity(0x40);
        chooser.findViewById(R.id.btn_complete).performClick();
        ShadowActivity shadow = shadowOf(chooser);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        int color = shadow.getResultIntent().getIntExtra("color", 0);
        // The returned int is negative, so the stored string starts with "-" and must still be
        // read as a colour.
        assertTrue(("" + color).startsWith("-"));
        assertEquals(2, pagesShown(Play.login(), "" + color));
    }
}
