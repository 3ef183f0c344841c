/*
 * Sets a page background of each kind through the background chooser screen: a colour, a picture
 * from the web and a picture from the device. For each kind it checks the string the page stores
 * and what the canvas draws. served publishes a one-colour picture under a URL, and save stores
 * beans that cleanUp removes after each test. The private helpers open the chooser, pick a kind
 * and confirm.
 */
package com.lannefen.gatherpieces.make;

import static com.lannefen.gatherpieces.make.Editor.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.bean.BackgroundImage;
import com.lannefen.gatherpieces.work.MakeWorkActivity;
import com.lannefen.gatherpieces.work.activity.ChooseBackgroundActivity;
import com.lannefen.gatherpieces.work.activity.ChooseColorActivity;
import com.lannefen.gatherpieces.work.activity.ChoosePictureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageBackgroundTest {

    @After
    public void tearDown() {
        cleanUp();
    }

    @Test
    public void colourWebPictureAndLocalPictureAsPageBackground() throws Exception {
        BackgroundImage web = new BackgroundImage();
        // The stored web background is a blue picture, so its download can be recognised later by
        // one pixel.
        web.setFile(served("sky.png", 0x0000FF));
        save(web);
        MakeWorkActivity a = start();

        // The three kinds are the entries of the chooser's dialog, picked by their label text.
        Activity choose = chooser(a, "颜色");
        Activity colour = open(choose, ChooseColorActivity.class);
        ((ColorPicker) colour.findViewById(R.id.picker)).setColor(Color.GREEN);
        click(colour.getWindow().getDecorView(), R.id.btn_complete);
        back(choose, colour);
        complete(a, choose);
        // A colour background is kept as the decimal string of its int value.
        assertEquals(String.valueOf(Color.GREEN), background(a));
        assertEquals(Color.GREEN, ((ColorDrawable) canvas(a).getBackground()).getColor());

        choose = chooser(a, "网络图片");
        Activity pictures = open(choose, ChoosePictureActivity.class);
        ((SuperRecyclerView) pictures.findViewById(R.id.recycler_view)).getRecyclerView()
                .findViewHolderForAdapterPosition(0).itemView.performClick();
        back(choose, pictures);
        complete(a, choose);
        assertEquals(web.getFile().getUrl(), background(a));
        // The bitmap arrives after a download on another thread. The loop polls for up to 100
        // rounds of 50 ms, about five seconds, and lets the main looper deliver the result each
        // time.
        for (int i = 0; i < 100 && !(canvas(a).getBackground() instanceof BitmapDrawable); i++) {
            Thread.sleep(50); // downloaded off the main thread
            idle(10);
        }
        // Masking with 0xFFFFFF drops the alpha byte, so only the colour is compared.
        assertEquals(0x0000FF, ((BitmapDrawable) canvas(a).getBackground()).getBitmap().getPixel(5, 5) & 0xFFFFFF);

        choose = chooser(a, "本地图片");
        String path = pickPicture(choose, 0xEE8822);
        complete(a, choose);
        assertEquals(path, background(a));
        // A device picture is kept as its file path, here one written by pickPicture.
        assertTrue(path, path.contains("Picture"));
        assertEquals(0xEE8822, ((BitmapDrawable) canvas(a).getBackground()).getBitmap().getPixel(5, 5) & 0xFFFFFF);
    }

    /** Opens the page background screen and picks a kind of background in its dialog. */
    private static Activity chooser(MakeWorkActivity a, String kind) {
        click(a.getWindow().getDecorView(), R.id.btn_page_background);
        Activity choose = open(a, ChooseBackgroundActivity.class);
        // The chooser shows either a picture preview or a text entry, depending on whether a
        // background is set already; the test clicks whichever one is shown to open the kind
        // dialog.
        click(choose.getWindow().getDecorView(), choose.findViewById(R.id.iv_picture).isShown() ? R.id.iv_picture : R.id.tv_picture);
        dialogItem(choose, kind);
        return choose;
    }

    /**
     * Confirms the chooser and returns its result to the editing activity.
     */
    private static void complete(MakeWorkActivity a, Activity choose) {
        click(choose.getWindow().getDecorView(), R.id.btn_complete);
        back(a, choose);
    }

    /**
     * Reads the background string stored on the current page.
     */
    private static String background(MakeWorkActivity a) {
        return a.getMakePageFragment().getPage().getBackground();
    }
}
