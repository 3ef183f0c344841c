/*
 * Rebuilds picture and text elements on a canvas directly from their data, as happens when an edit
 * popup closes or a page is played. It checks that the rebuilt view draws what the data holds. The
 * xhdpi qualifier gives a density of 2, so a width stored in dp differs from the same number in
 * pixels. The canvas helper gives each test a laid-out canvas.
 */
package com.lannefen.gatherpieces.makecore;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;

import com.lannefen.gatherpieces.util.CommonUtil;
import com.lannefen.gatherpieces.work.bean.ImageData;
import com.lannefen.gatherpieces.work.bean.TextData;
import com.lannefen.gatherpieces.work.view.CanvasLayout;
import com.lannefen.gatherpieces.work.view.MoveScaleRotateImageView;
import com.lannefen.gatherpieces.work.view.MoveScaleRotateTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An element is rebuilt from its data when its edit popup closes and when a page is played:
 * the rebuilt view must show the border and shadow chosen in the popup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ElementRebuildTest {

    @Test
    public void rebuiltPictureDrawsItsBorderWidthInPixels() {
        ImageData data = new ImageData();
        data.setShapeType(MoveScaleRotateImageView.SHAPE_TYPE_CIRCULAR);
        data.setPath("/no/such/picture.png");
        data.setWidth(40);
        data.setHeight(30);
        data.setBorderWidth(10); // dp, as the popup stores it
        data.setBorderColor(Color.WHITE);
        // The picture path does not exist; only the border is checked, so no image has to load.
        CanvasLayout canvas = canvas();
        canvas.addImageView(data);

        MoveScaleRotateImageView view = (MoveScaleRotateImageView) canvas.list.get(0);
        // The data keeps 10 dp, and the view must draw dp2px(10), not 10 px.
        assertEquals(CommonUtil.dp2px(10), view.targetView.getBorderWidth());
    }

    @Test
    public void rebuiltTextKeepsItsShadowSide() {
        int[] dx = {0, -5, 0, 5}; // shadowGravity 1 left, 2 centre, 3 right
        CanvasLayout canvas = canvas();
        for (int gravity = 1; gravity <= 3; gravity++) {
            // All three texts share the same box and differ only in their shadow gravity.
            TextData data = new TextData(10, 10, 30, 10, 0);
            data.setContent("阴影");
            data.setShadowGravity(gravity);
            data.setShadowColor(Color.BLACK);
            canvas.addTextView(data);

            // The canvas list grows in the order elements are added, so gravity n is at index n -
            // 1.
            MoveScaleRotateTextView view = (MoveScaleRotateTextView) canvas.list.get(gravity - 1);
            assertEquals("gravity " + gravity, dx[gravity], view.targetView.getShadowDx(), 0.001);
        }
    }

    private static CanvasLayout canvas() {
        // The canvas is measured and laid out at 1080 by 1920 px so that elements placed from
        // their data get a real size.
        CanvasLayout canvas = new CanvasLayout(RuntimeEnvironment.getApplication());
        canvas.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        canvas.layout(0, 0, 1080, 1920);
        return canvas;
    }
}
