/*
 * Drives the editing screen through Robolectric to check the pictures and texts placed on a page.
 * Each test starts the activity and adds an element through the toolbar and its popup. It then
 * changes the element by taps, drags or popup controls and checks the view, the element's data and
 * what the page saves. The static helpers from Editor, such as click, popup, touch and idle, carry
 * every step, and idle advances the main looper so that posted work and animations run.
 */
package com.lannefen.gatherpieces.make;

import static com.lannefen.gatherpieces.make.Editor.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.bean.Image;
import com.lannefen.gatherpieces.bean.Page;
import com.lannefen.gatherpieces.util.CommonUtil;
import com.lannefen.gatherpieces.work.MakeWorkActivity;
import com.lannefen.gatherpieces.work.bean.Data;
import com.lannefen.gatherpieces.work.bean.ImageData;
import com.lannefen.gatherpieces.work.data.Anims;
import com.lannefen.gatherpieces.work.view.ImageEditDialog;
import com.lannefen.gatherpieces.work.view.MoveScaleRotateImageView;
import com.lannefen.gatherpieces.work.view.MoveScaleRotateTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ElementTest {

    /**
     * Adds a picture the way a user does: the page image button, then a shape button in the popup
     * it opens, then a picked picture of one colour. The newest image element on the canvas is
     * returned, so callers get the one just added.
     */
    private static MoveScaleRotateImageView addPicture(MakeWorkActivity a, int shapeButton) throws Exception {
        click(a.getWindow().getDecorView(), R.id.btn_page_image);
        click(popup(), shapeButton);
        pickPicture(a, 0x336699);
        return last(a, MoveScaleRotateImageView.class);
    }

    @Test
    public void border() throws Exception {
        MakeWorkActivity a = start();
        // btn_2 picks the shape; the border test only needs a picture that accepts a border.
        tap(addPicture(a, R.id.btn_2).targetView); // a tap on the picture opens its popup
        click(popup(), R.id.tab_border);
        ((CheckBox) popup().findViewById(R.id.checkbox)).performClick();
        ((SeekBar) popup().findViewById(R.id.seekbar)).setProgress(20);
        ((ColorPicker) popup().findViewById(R.id.picker)).setColor(Color.BLUE);
        // The values are read after the popup closes because the element is rebuilt from its data
        // then, and the asserts check the rebuilt view.
        dismissPopup();

        MoveScaleRotateImageView image = last(a, MoveScaleRotateImageView.class);
        // The view draws the width in pixels while the data keeps the slider's 20, so both sides
        // of the dp conversion are checked.
        assertEquals("kept in dp, drawn in px", CommonUtil.dp2px(20), image.targetView.getBorderWidth());
        assertEquals(20, image.getImageData().getBorderWidth());
        assertEquals(Color.BLUE, image.getImageData().getBorderColor());
        // saveData writes the elements into the page, and parseDatas reads them back as beans, so
        // the border must survive that round trip.
        a.getMakePageFragment().saveData();
        Page page = a.getMakePageFragment().getPage();
        page.parseDatas();
        Image saved = page.getImages().get(0);
        assertEquals(20, saved.getBorderWidth());
        assertEquals(Color.BLUE, saved.getBorderColor());
    }

    @Test
    public void moveAndRotate() throws Exception {
        MakeWorkActivity a = start();
        MoveScaleRotateImageView image = addPicture(a, R.id.btn_1);
        // Lets the new picture lay out before its start position is read; otherwise the drag would
        // be measured from a stale position.
        idle(100);
        Data before = image.getCompleteData();
        float x = before.getX(), y = before.getY();
        // Positions are stored in hundredths of the canvas size, so pixel moves are divided by
        // this. On a 720 px wide canvas one unit is 7.2 px, and the 40 px drag adds about 5.56 to
        // x.
        float percent = canvas(a).getWidth() / 100f;

        // drag the picture 40 px right and 30 px down
        int[] at = new int[2];
        image.targetView.getLocationOnScreen(at);
        // Touches start at the picture's centre on screen so the down event lands inside the
        // picture.
        int sx = at[0] + image.targetView.getWidth() / 2, sy = at[1] + image.targetView.getHeight() / 2;
        touch(image.targetView, MotionEvent.ACTION_DOWN, sx, sy);
        touch(image.targetView, MotionEvent.ACTION_MOVE, sx + 20, sy + 15);
        touch(image.targetView, MotionEvent.ACTION_MOVE, sx + 40, sy + 30);
        touch(image.targetView, MotionEvent.ACTION_UP, sx + 40, sy + 30);
        idle(100);

        // turn the corner button a quarter round the centre
        View turn = image.getChildAt(2); // frame, delete button, scale/rotate button
        // The rotation centre is the middle of the whole element, and the corner button's centre
        // gives the starting vector (bx - cx, by - cy) from it.
        image.getLocationOnScreen(at);
        float cx = at[0] + image.getWidth() / 2f, cy = at[1] + image.getHeight() / 2f;
        turn.getLocationOnScreen(at);
        float bx = at[0] + turn.getWidth() / 2f, by = at[1] + turn.getHeight() / 2f;
        touch(turn, MotionEvent.ACTION_DOWN, bx, by);
        // A midway point turned by 45 degrees, since 0.7 is close to cos 45 and sin 45. The final
        // point (cx - dy, cy + dx) turns the vector by 90 degrees, which is clockwise on screen
        // because y grows downward.
        touch(turn, MotionEvent.ACTION_MOVE, cx - (by - cy) * 0.7f + (bx - cx) * 0.7f, cy + (bx - cx) * 0.7f + (by - cy) * 0.7f);
        touch(turn, MotionEvent.ACTION_MOVE, cx - (by - cy), cy + (bx - cx));
        touch(turn, MotionEvent.ACTION_UP, cx - (by - cy), cy + (bx - cx));
        idle(100);

        // The view's rotation and the saved angle both have to show the quarter turn.
        assertEquals(90f, image.getRotation(), 0.01);
        a.getMakePageFragment().saveData();
        ImageData data = (ImageData) a.getMakePageFragment().getPage().getDatas().get(0);
        assertEquals(90f, data.getAngle(), 0.01);
        // The tolerance of half a unit covers the rounding of the pixel positions.
        assertEquals(x + 40 / percent, data.getX(), 0.5);
        assertEquals(y + 30 / (canvas(a).getHeight() / 100f), data.getY(), 0.5);
    }

    @Test
    public void playPageAnimations() throws Exception {
        MakeWorkActivity a = start();
        click(a.getWindow().getDecorView(), R.id.btn_page_text);
        ((EditText) popup().findViewById(R.id.et_content)).setText("渐显");
        click(popup(), R.id.tab_anim);
        EditTextTest.item(R.id.text_anim_recycler_view, Anims.FadeIn).performClick();
        ((SeekBar) popup().findViewById(R.id.text_anim_seekbar_delay)).setProgress(1);
        dismissPopup();
        MoveScaleRotateTextView text = last(a, MoveScaleRotateTextView.class);
        // Slider step 1 is stored as a delay of 500 ms.
        assertEquals(500, (int) text.getTextData().getAminDelay());
        MoveScaleRotateImageView still = addPicture(a, R.id.btn_1);

        a.findViewById(R.id.btn_page_play).performClick();
        // Playing hides the animated text at once, while the picture without an animation stays
        // visible.
        idle(0);
        assertEquals("a picture without animation shows at once", View.VISIBLE, still.getVisibility());
        assertEquals(View.INVISIBLE, text.getVisibility());
        // 400 ms is still inside the 500 ms delay. After the next 250 ms (650 ms in all) the fade
        // has begun, so the text is visible with its alpha still low.
        idle(400);
        assertEquals("hidden during its delay", View.INVISIBLE, text.getVisibility());
        idle(250);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertTrue("fading in: " + text.getAlpha(), text.getAlpha() < 0.5f);
        // 2000 ms more lets the fade finish at full alpha.
        idle(2000);
        assertEquals(1f, text.getAlpha(), 0.01);
    }

    @Test
    public void popupDragsFromWhereItIsAndDialogPanelsReplaceEachOther() throws Exception {
        MakeWorkActivity a = start();
        MoveScaleRotateImageView image = addPicture(a, R.id.btn_1);
        tap(image.targetView);
        View content = popup();
        // The popup's window parameters hold its position, and a drag on the content has to move
        // them by the same distance.
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) content.getRootView().getLayoutParams();
        int x = p.x, y = p.y;
        // Only the difference between down and move counts: a 10 px, 20 px move shifts the window
        // by the same amount wherever it started.
        touch(content, MotionEvent.ACTION_DOWN, 300, 300);
        touch(content, MotionEvent.ACTION_MOVE, 310, 320);
        assertEquals(x + 10, p.x);
        assertEquals(y + 20, p.y);
        dismissPopup();

        image = last(a, MoveScaleRotateImageView.class);
        ImageEditDialog.showDialog(image, image.targetView);
        View dialog = popup();
        FrameLayout panels = (FrameLayout) dialog.findViewById(R.id.image_container);
        // image_anim is clicked twice so that reopening the same tab also leaves exactly one panel
        // in the container.
        for (int tab : new int[]{R.id.image_filter, R.id.image_anim, R.id.image_anim}) {
            click(dialog, tab);
            assertEquals(1, panels.getChildCount());
        }
    }
}
