/*
 * Exercises text editing in three ways. The popup opened by the text button sets content, colour,
 * shadow, size, alignment, font and animation, and both the element and the saved page must carry
 * each value. TextEditDialog on an existing element must show one panel at a time and apply a
 * chosen font. AutoResizeTextView must shrink, rather than hang, in a box one pixel wide. The item
 * helper lays out the popup at a fixed size so that RecyclerView rows can be found and clicked.
 */
package com.lannefen.gatherpieces.make;

import static com.lannefen.gatherpieces.make.Editor.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.bean.Page;
import com.lannefen.gatherpieces.bean.Text;
import com.lannefen.gatherpieces.work.MakeWorkActivity;
import com.lannefen.gatherpieces.work.anim.Techniques;
import com.lannefen.gatherpieces.work.bean.TextData;
import com.lannefen.gatherpieces.work.data.Anims;
import com.lannefen.gatherpieces.work.data.font.Fonts;
import com.lannefen.gatherpieces.work.view.AutoResizeTextView;
import com.lannefen.gatherpieces.work.view.MoveScaleRotateTextView;
import com.lannefen.gatherpieces.work.view.TextEditDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditTextTest {

    @Test
    public void contentColourSizeAlignmentShadowFontAndAnimation() {
        MakeWorkActivity a = start();
        click(a.getWindow().getDecorView(), R.id.btn_page_text);
        ((EditText) popup().findViewById(R.id.et_content)).setText("你好世界");

        // The colour picker is fetched again after each tab click, so the red goes to the text
        // colour and the blue to the shadow colour.
        click(popup(), R.id.tab_color);
        ((ColorPicker) popup().findViewById(R.id.picker)).setColor(Color.RED);
        click(popup(), R.id.tab_shadow_color);
        click(popup(), R.id.checkbox_shadow);
        click(popup(), R.id.shadow_center);
        ((ColorPicker) popup().findViewById(R.id.picker)).setColor(Color.BLUE);

        click(popup(), R.id.tab_style);
        ((SeekBar) popup().findViewById(R.id.seekbar_size)).setProgress(30);
        click(popup(), R.id.gravity_center);
        item(R.id.recycler_view_font, Fonts.huawencaiyun).performClick();

        click(popup(), R.id.tab_anim);
        item(R.id.text_anim_recycler_view, Anims.FadeIn).performClick();
        ((SeekBar) popup().findViewById(R.id.text_anim_seekbar_duration)).setProgress(3);
        dismissPopup();

        // the element is rebuilt from its data when the popup closes
        MoveScaleRotateTextView view = last(a, MoveScaleRotateTextView.class);
        AutoResizeTextView tv = view.targetView;
        TextData data = view.getTextData();
        assertEquals("你好世界", tv.getText().toString());
        assertEquals(Color.RED, tv.getCurrentTextColor());
        assertEquals(Gravity.CENTER, tv.getGravity());
        assertSame(Fonts.getTypeFace(a, Fonts.huawencaiyun), tv.getTypeface());
        assertEquals(Color.BLUE, tv.getShadowColor());
        // A centre shadow has no horizontal offset, and the data records it as shadow gravity 2.
        assertEquals("centre shadow", 0f, tv.getShadowDx(), 0.01);
        assertEquals(30 + AutoResizeTextView.mMinTextSize, data.getTextSize(), 0.01);
        assertEquals(2, data.getShadowGravity());
        assertEquals(Techniques.FadeIn, Anims.techniquesMap.get(data.getAnimType()));
        assertEquals(1500, (int) data.getAnimDuration());

        // saveData writes the elements into the page and parseDatas rebuilds its Text list, so the
        // values are checked again after that round trip.
        a.getMakePageFragment().saveData();
        Page page = a.getMakePageFragment().getPage();
        page.parseDatas();
        Text text = page.getTexts().get(0);
        assertEquals("你好世界", text.getContent());
        assertEquals(Color.RED, (int) text.getTextColor());
        assertEquals(Gravity.CENTER, (int) text.getGravity());
        assertEquals(Fonts.huawencaiyun, (int) text.getFontType());
        assertEquals(Color.BLUE, (int) text.getShadowColor());
    }

    @Test
    public void textDialogPanelsSizeBarAndFont() {
        MakeWorkActivity a = start();
        click(a.getWindow().getDecorView(), R.id.btn_page_text);
        ((EditText) popup().findViewById(R.id.et_content)).setText("你好");
        dismissPopup();
        MoveScaleRotateTextView view = last(a, MoveScaleRotateTextView.class);
        TextEditDialog.showDialog(view, view.targetView);
        View dialog = popup();
        FrameLayout panels = (FrameLayout) dialog.findViewById(R.id.text_container);
        // each panel replaces the one shown before
        for (int tab : new int[]{R.id.text_settings, R.id.text_color, R.id.text_color, R.id.text_anim, R.id.text_anim}) {
            click(dialog, tab);
            assertEquals(1, panels.getChildCount());
        }
        click(dialog, R.id.text_settings);
        // The new element's size of 50 shows on the bar as 50 - mMinTextSize, the same offset the
        // popup uses.
        assertEquals("size 50 sits at 50 - min", 50 - (int) AutoResizeTextView.mMinTextSize,
                ((SeekBar) dialog.findViewById(R.id.seekbar_size)).getProgress());
        click(dialog, R.id.text_font);
        item(R.id.text_font_recycler_view, Fonts.huawencaiyun).performClick();
        assertSame("the row's font", Fonts.getTypeFace(a, Fonts.huawencaiyun), view.targetView.getTypeface());
    }

    @Test(timeout = 30000)
    public void textInABoxNarrowerThanItsPaddingDoesNotHang() throws InterruptedException {
        final AutoResizeTextView tv = new AutoResizeTextView(RuntimeEnvironment.getApplication());
        tv.setText("你好");
        // A 200 by 80 box gives the starting size that the shrunken size is compared against.
        tv.layout(0, 0, 200, 80);
        float size = tv.getTextSize();
        // on a thread of its own: the timeout interrupts the join, as a busy loop never looks
        Thread resize = new Thread(() -> tv.layout(0, 0, 1, 70));
        resize.setDaemon(true);
        resize.start();
        resize.join();
        // A width of 1 leaves no room inside the padding; the test only needs the layout to return
        // and the size to drop.
        assertTrue(tv.getTextSize() < size);
    }

    /** The row of a list in the popup, laid out as the popup shows it. */
    static View item(int listId, int position) {
        // The first measure and layout give the list a size, since RecyclerView applies
        // scrollToPosition only on its next layout pass.
        View content = popup();
        content.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 720, 3000);
        RecyclerView list = (RecyclerView) content.findViewById(listId);
        list.scrollToPosition(position);
        // The second pass performs that scroll and binds the row, so
        // findViewHolderForAdapterPosition finds it; a position never laid out would give null.
        content.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 720, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
