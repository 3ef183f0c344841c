/*
 * Checks that page elements turned into Text and Image backend rows by parseDatas, then saved,
 * queried back and rebuilt by transformDatas, keep every field they were given. It also checks
 * that texts with no stored style come back visible. pageOf builds the rows, reload sends each row
 * through the backend, and save idles the main looper after each asynchronous call so the
 * callbacks have run before it returns.
 */
package com.lannefen.gatherpieces.makecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.GetCallback;
import com.lannefen.gatherpieces.bean.Image;
import com.lannefen.gatherpieces.bean.Page;
import com.lannefen.gatherpieces.bean.Text;
import com.lannefen.gatherpieces.work.bean.Data;
import com.lannefen.gatherpieces.work.bean.ImageData;
import com.lannefen.gatherpieces.work.bean.TextData;
import com.lannefen.gatherpieces.work.data.Anims;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A page's elements go to Text/Image rows (parseDatas), are saved, reloaded from the backend and
 * turned back into elements (transformDatas).
 */
@RunWith(RobolectricTestRunner.class)
public class PageDataConversionTest {

    @Test
    public void elementsSurviveTheRoundTripThroughTheBackend() {
        // Of these constructor values, the test later reads back only the first as x and the last
        // as angle.
        TextData text = new TextData(10, 20, 30, 5, 45);
        text.setContent("你好");
        text.setFontType(2);
        text.setTextColor(Color.RED);
        text.setTextSize(36f);
        text.setBackgroundColor(Color.YELLOW);
        text.setIsBold(true);
        text.setGravity(Gravity.CENTER);
        text.setAlpha(0.5f);
        text.setShadowGravity(1);
        text.setShadowColor(Color.BLUE);
        text.setAnimType(Anims.RubberBand);
        text.setAnimDuration(1500);
        text.setAminDelay(500);
        ImageData image = new ImageData();
        image.setX(1);
        image.setAngle(-30);
        image.setPath("/sdcard/a.png");
        image.setShapeType(4);
        image.setBorderWidth(12);
        image.setBorderColor(Color.WHITE);
        image.setAnimType(6);

        // The text is given before the image, so the order checked below comes from the rebuild,
        // not from the input.
        Page page = reload(pageOf(text, image));
        List<Data> datas = page.getDatas();
        assertEquals(2, datas.size());
        // The rebuilt list holds image elements before text elements, so index 0 is the image even
        // though it was added second.
        ImageData i = (ImageData) datas.get(0); // images come first
        assertEquals(1f, i.getX(), 0.001);
        assertEquals(-30f, i.getAngle(), 0.001);
        assertEquals("/sdcard/a.png", i.getPath());
        assertEquals(4, i.getShapeType());
        assertEquals(12, i.getBorderWidth());
        assertEquals(Color.WHITE, i.getBorderColor());
        assertEquals(6, (int) i.getAnimType());
        // The image never set a duration or delay, yet it comes back with 1000 and 0, so something
        // along the save and rebuild path fills these in.
        assertEquals(1000, (int) i.getAnimDuration());
        assertEquals(0, (int) i.getAminDelay());
        TextData t = (TextData) datas.get(1);
        assertEquals(10f, t.getX(), 0.001);
        assertEquals(45f, t.getAngle(), 0.001);
        assertEquals("你好", t.getContent());
        assertEquals(2, (int) t.getFontType());
        assertEquals(Color.RED, (int) t.getTextColor());
        assertEquals(36f, t.getTextSize(), 0.001);
        assertEquals(Color.YELLOW, (int) t.getBackgroundColor());
        assertTrue(t.isBold());
        assertEquals(Gravity.CENTER, (int) t.getGravity());
        assertEquals(0.5f, t.getAlpha(), 0.001);
        assertEquals(1, t.getShadowGravity());
        assertEquals(Color.BLUE, (int) t.getShadowColor());
        // Anim type, duration and delay set on the text must survive as given and not be replaced
        // by the values the image received.
        assertEquals(Anims.RubberBand, (int) t.getAnimType());
        assertEquals(1500, (int) t.getAnimDuration());
        assertEquals(500, (int) t.getAminDelay());
    }

    @Test
    public void freshAndUnstyledTextsComeBackVisible() {
        // A text with only its content, as added on the canvas, and a template text row that
        // stores no style at all.
        TextData fresh = new TextData();
        fresh.setContent("新文字");
        // fresh has only its content set, so its row is saved with whatever the conversion writes
        // for the unset style fields.
        Page page = reload(pageOf(fresh));
        Text bare = new Text();
        bare.setIndex(2);
        bare.setContent("模板文字");
        // The bare row goes through the backend like the others and is added next to the reloaded
        // rows. transformDatas is then called again so the element list is rebuilt from both rows.
        page.getTexts().add(save(bare));
        page.transformDatas();

        for (Data data : page.getDatas()) {
            TextData t = (TextData) data;
            assertEquals(1f, t.getAlpha(), 0.001);
            // Color.alpha takes the top byte of the colour int, so 0xFF means the text colour is
            // fully opaque and not left at 0.
            assertEquals(0xFF, Color.alpha(t.getTextColor()));
            assertTrue(t.getTextSize() > 0);
            assertEquals(0, t.getShadowGravity());
        }
    }

    /**
     * The array is wrapped in an ArrayList because Arrays.asList returns a fixed-size list.
     * parseDatas then fills the page's text and image rows from the elements.
     */
    private static Page pageOf(Data... datas) {
        Page page = new Page();
        page.setDatas(new ArrayList<>(Arrays.asList(datas)));
        page.parseDatas();
        return page;
    }

    /** Saves the page's rows, loads them back and rebuilds the elements from them. */
    private static Page reload(Page page) {
        // The loaded page is given only the saved-and-queried rows, so every value checked
        // afterwards must have gone through the stored fields.
        List<Text> texts = new ArrayList<>();
        for (Text text : page.getTexts()) {
            texts.add(save(text));
        }
        List<Image> images = new ArrayList<>();
        for (Image image : page.getImages()) {
            images.add(save(image));
        }
        Page loaded = new Page();
        loaded.setTexts(texts);
        loaded.setImages(images);
        loaded.transformDatas();
        return loaded;
    }

    @SuppressWarnings("unchecked")
    private static <T extends AVObject> T save(T row) {
        // The first idle lets the save finish so getObjectId below has a value to query by.
        row.saveInBackground();
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array lets the anonymous callback hand back its result, because it cannot
        // assign a local variable. If the query reports an error, the array keeps null and save
        // returns null.
        final Object[] loaded = new Object[1];
        AVQuery.getQuery((Class<T>) row.getClass()).getInBackground(row.getObjectId(), new GetCallback<T>() {
            @Override
            public void done(T object, AVException e) {
                loaded[0] = object;
            }
        });
        // The second idle delivers the query callback before the array is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (T) loaded[0];
    }
}
