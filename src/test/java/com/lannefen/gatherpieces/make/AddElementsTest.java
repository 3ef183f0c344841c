/*
 * Adds two text elements and one picture for each of the eleven shape buttons to a new page. It
 * then checks the canvas views, the files behind the pictures and the page data they save to. Text
 * goes in through the content popup, and pictures go through Editor.pickPicture, which plays the
 * gallery, the crop and the result screen. After saveData the page holds 13 data entries, which
 * parseDatas splits into 2 texts and 11 images.
 */
package com.lannefen.gatherpieces.make;

import static com.lannefen.gatherpieces.make.Editor.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.bean.Page;
import com.lannefen.gatherpieces.work.MakeWorkActivity;
import com.lannefen.gatherpieces.work.bean.Data;
import com.lannefen.gatherpieces.work.bean.ImageData;
import com.lannefen.gatherpieces.work.bean.TextData;
import com.lannefen.gatherpieces.work.view.MoveScaleRotateImageView;
import com.lannefen.gatherpieces.work.view.MoveScaleRotateTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddElementsTest {

    @Test
    public void twoTextsAndPicturesOfEachShape() throws Exception {
        MakeWorkActivity a = start();
        for (String content : new String[]{"第一行", "第二行"}) {
            click(a.getWindow().getDecorView(), R.id.btn_page_text);
            ((EditText) popup().findViewById(R.id.et_content)).setText(content);
            dismissPopup();
            // Each new element is appended to the canvas list, so the last entry is the one just
            // added.
            assertEquals(content, last(a, MoveScaleRotateTextView.class).targetView.getText().toString());
        }
        int[] buttons = {R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_7,
                R.id.btn_8, R.id.btn_9, R.id.btn_10, R.id.btn_11};
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < buttons.length; i++) {
            click(a.getWindow().getDecorView(), R.id.btn_page_image);
            click(popup(), buttons[i]);
            // Each picture gets its own colour, 0x102030 for the first, 0x204060 for the second
            // and so on, so the files can be told apart by content.
            paths.add(pickPicture(a, 0x102030 * (i + 1)));
            MoveScaleRotateImageView image = last(a, MoveScaleRotateImageView.class);
            // Button i sets shape type i + 1, so btn_1 gives 1 and btn_11 gives 11.
            assertEquals(i + 1, image.getImageData().getShapeType());
            assertEquals(paths.get(i), image.getImageData().getPath());
        }
        assertEquals("CommonShaderImageView CircularImageView RoundedRectangleImageView HeartImageView StarImageView"
                + " TriangleImageView DiamondImageView PentagonImageView HexagonImageView OctagonImageView"
                + " MarshmallowImageView", shapeNames(a));
        // each picture keeps its own file, though every crop went to the same cache file
        assertNotEquals(paths.get(0), paths.get(1));
        // The first picture still holds its own colour, though ten later crops overwrote the
        // shared cache file.
        assertArrayEquals(png(0x102030), Files.readAllBytes(Paths.get(paths.get(0))));

        a.getMakePageFragment().saveData();
        Page page = a.getMakePageFragment().getPage();
        List<String> kinds = new ArrayList<>();
        for (Data d : page.getDatas()) {
            kinds.add(d instanceof TextData ? ((TextData) d).getContent() : "shape" + ((ImageData) d).getShapeType());
        }
        assertTrue(kinds.toString(), kinds.containsAll(java.util.Arrays.asList("第一行", "第二行", "shape1", "shape6", "shape11")));
        // 13 is the 2 texts plus the 11 pictures; the check above only shows that a few kinds are
        // present.
        assertEquals(13, kinds.size());
        page.parseDatas();
        assertEquals(2, page.getTexts().size());
        assertEquals(11, page.getImages().size());
    }

    /**
     * Lists the simple class names of the shaped views inside picture elements, in canvas order
     * and separated by spaces; text elements are skipped.
     */
    private static String shapeNames(MakeWorkActivity a) {
        StringBuilder s = new StringBuilder();
        for (Object v : canvas(a).list) {
            if (v instanceof MoveScaleRotateImageView) {
                s.append(s.length() == 0 ? "" : " ").append(((MoveScaleRotateImageView) v).targetView.getClass().getSimpleName());
            }
        }
        return s.toString();
    }
}
